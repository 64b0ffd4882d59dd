/*
 * Realm row describing a game's server package, keyed by gameId, with its name, icon URL and links
 * to a PkgBaseRealm and a PkgDataRealm row. fromGamePkg builds an unmanaged instance from a
 * GamePkg. It converts the base through PkgBaseRealm.fromPkgBase and only the first data entry
 * through PkgDataRealm.fromPkgDataList. InstallGameRealm.fromInstallGameRecord uses the result for
 * its gamePkg link.
 */
package com.ct.rantu.download.data.realm;

import android.text.TextUtils;

import com.ct.rantu.business.download.model.pojo.GamePkg;

import io.realm.GamePkgRealmRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.RealmObject;

/**
 * GamePkg 对应的 Realm 存储类
 */
public class GamePkgRealm extends RealmObject implements GamePkgRealmRealmProxyInterface {

    /**
     * 游戏ID
     */
    @PrimaryKey
    public int gameId;

    public String iconUrl;

    public String gameName;

    /**
     * Both links point to rows of classes keyed by their own pkgId.
     */
    public PkgBaseRealm pkgBaseRealm;

    public PkgDataRealm pkgDataRealm;

    public GamePkgRealm() {

    }

    @Override
    public int realmGet$gameId() {
        return gameId;
    }

    @Override
    public void realmSet$gameId(int id) {
        this.gameId = id;
    }

    @Override
    public String realmGet$iconUrl() {
        return iconUrl;
    }

    @Override
    public void realmSet$iconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public void realmSet$gameName(String gameName) {
        this.gameName = gameName;
    }

    @Override
    public String realmGet$gameName() {
        return gameName;
    }


    @Override
    public PkgBaseRealm realmGet$pkgBaseRealm() {
        return pkgBaseRealm;
    }

    @Override
    public PkgDataRealm realmGet$pkgDataRealm() {
        return pkgDataRealm;
    }

    @Override
    public void realmSet$pkgBaseRealm(PkgBaseRealm pkgBaseRealm) {
        this.pkgBaseRealm = pkgBaseRealm;
    }

    @Override
    public void realmSet$pkgDataRealm(PkgDataRealm pkgDataRealm) {
        this.pkgDataRealm = pkgDataRealm;
    }

    /**
     * 从GamePkg转换到GamePkgRealm
     */
    public static GamePkgRealm fromGamePkg(GamePkg gamePkg) {
        // TextUtils.isEmpty is true for both null and "". A package without a name therefore
        // yields null, and the owning InstallGameRealm gets no gamePkg link.
        if (gamePkg == null || TextUtils.isEmpty(gamePkg.getPkgName())) {
            return null;
        }

        GamePkgRealm gamePkgRealm = new GamePkgRealm();

        gamePkgRealm.realmSet$gameId(gamePkg.gameId);
        gamePkgRealm.realmSet$gameName(gamePkg.gameName);
        gamePkgRealm.realmSet$iconUrl(gamePkg.iconUrl);
        // gamePkg.pkgBase must be non-null, because fromPkgBase reads its fields without a check.
        gamePkgRealm.realmSet$pkgBaseRealm(PkgBaseRealm.fromPkgBase(gamePkg.pkgBase));
        // This link is null when pkgDataList is null or empty.
        gamePkgRealm.realmSet$pkgDataRealm(PkgDataRealm.fromPkgDataList(gamePkg.pkgDataList));

        return gamePkgRealm;
    }

}
