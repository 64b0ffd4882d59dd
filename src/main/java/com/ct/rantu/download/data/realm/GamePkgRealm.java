package com.ct.rantu.download.data.realm;

import android.text.TextUtils;

import com.ct.rantu.business.download.model.pojo.GamePkg;

import io.realm.ad;
import io.realm.annotations.d;
import io.realm.cl;

/**
 * GamePkg 对应的 Realm 存储类
 */
public class GamePkgRealm extends cl implements ad {

    /**
     * 本地数据库myId
     */
    @d
    public int gamePkgId;

    public String pkgName;

    public String gameName;

    public PkgBaseRealm pkgBase;

    public PkgDataRealm pkgData;

    public GamePkgRealm() {

    }

    @Override
    public int a() {
        return gamePkgId;
    }

    @Override
    public void a(int id) {
        this.gamePkgId = id;
    }

    @Override
    public String b() {
        return pkgName;
    }

    @Override
    public void a(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public void b(String gameName) {
        this.gameName = gameName;
    }

    @Override
    public String c() {
        return gameName;
    }


    @Override
    public PkgBaseRealm d() {
        return pkgBase;
    }

    @Override
    public PkgDataRealm e() {
        return pkgData;
    }

    @Override
    public void a(PkgBaseRealm pkgBase) {
        this.pkgBase = pkgBase;
    }

    @Override
    public void a(PkgDataRealm pkgData) {
        this.pkgData = pkgData;
    }

    /**
     * 从GamePkg转换到GamePkgRealm
     */
    public static GamePkgRealm fromGamePkg(GamePkg gamePkg) {
        if (gamePkg == null || TextUtils.isEmpty(gamePkg.getPkgName())) {
            return null;
        }

        GamePkgRealm gamePkgRealm = new GamePkgRealm();

        gamePkgRealm.a(gamePkg.id);
        gamePkgRealm.a(gamePkg.pkgName);
        gamePkgRealm.b(gamePkg.gameName);
        gamePkgRealm.a(PkgBaseRealm.fromPkgBase(gamePkg.pkgBase));
        gamePkgRealm.a(PkgDataRealm.fromPkgDataList(gamePkg.pkgDataList));

        return gamePkgRealm;
    }

}
