/*
 * Realm row for one installed app, keyed by pkgName. It holds the game id, name, icon, version,
 * APK path and size, install and update times, description, and an optional link to a
 * GamePkgRealm. fromInstallGameRecord copies an InstallGameRecord into a new unmanaged instance.
 * Along the way it renames gameIcon, description and apkPath to gameIconUrl, desc and apkFilePath,
 * and converts gamePkg through GamePkgRealm.fromGamePkg. The realmGet$ and realmSet$ pairs read
 * and write the public fields directly.
 */
package com.ct.rantu.download.data.realm;

import com.ct.rantu.download.data.pojo.InstallGameRecord;

import io.realm.annotations.PrimaryKey;
import io.realm.InstallGameRecordRealmRealmProxyInterface;
import io.realm.RealmObject;

/**
 * No constructor is declared, so Java supplies the public no-argument one that Realm and
 * fromInstallGameRecord rely on.
 */
public class InstallGameRealm extends RealmObject implements InstallGameRecordRealmRealmProxyInterface {

    /**
     * gameId is not a key, so several installed packages may carry the same gameId.
     */
    public int gameId;

    /**
     * 包名，是本地已安装游戏的唯一标识
     */
    @PrimaryKey
    public String pkgName;
    /**
     * 游戏名 或APP应用名称
     */
    public String gameName;
    /**
     * 应用的图标
     */
    public String gameIconUrl;
    /**
     * 应用的版本号
     */
    public int versionCode;
    public long lastUpdateTime;
    /**
     * 安装包文件路径
     */
    public String apkFilePath;
    /**
     * 应用的版本名称
     */
    public String versionName;
    /**
     * 安装包大小
     */
    public long fileSize;
    /**
     * 首次安装时间，存储时间戳
     */
    public long firstInstallTime;
    /**
     * 游戏对应的服务器包信息
     */
    public GamePkgRealm gamePkg;
    /**
     * 游戏描述
     */
    public String desc;

    @Override
    public int realmGet$gameId() {
        return gameId;
    }

    @Override
    public void realmSet$gameId(int id) {
        this.gameId = id;
    }

    @Override
    public String realmGet$pkgName() {
        return pkgName;
    }

    @Override
    public void realmSet$pkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public String realmGet$gameName() {
        return gameName;
    }

    @Override
    public void realmSet$gameName(String gameName) {
        this.gameName = gameName;
    }

    @Override
    public String realmGet$gameIconUrl() {
        return gameIconUrl;
    }

    @Override
    public void realmSet$gameIconUrl(String gameIconUrl) {
        this.gameIconUrl = gameIconUrl;
    }

    @Override
    public int realmGet$versionCode() {
        return versionCode;
    }

    @Override
    public void realmSet$versionCode(int version) {
        this.versionCode = version;
    }

    @Override
    public long realmGet$lastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public void realmSet$lastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public String realmGet$apkFilePath() {
        return apkFilePath;
    }

    @Override
    public void realmSet$apkFilePath(String apkFilePath) {
        this.apkFilePath = apkFilePath;
    }

    @Override
    public String realmGet$versionName() {
        return versionName;
    }

    @Override
    public void realmSet$versionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public long realmGet$fileSize() {
        return fileSize;
    }

    @Override
    public void realmSet$fileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public long realmGet$firstInstallTime() {
        return firstInstallTime;
    }

    @Override
    public void realmSet$firstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    @Override
    public GamePkgRealm realmGet$gamePkg() {
        return gamePkg;
    }

    /**
     * gamePkg may be null, for example when fromGamePkg rejected a record whose package had no
     * name.
     */
    @Override
    public void realmSet$gamePkg(GamePkgRealm gamePkg) {
        this.gamePkg = gamePkg;
    }

    @Override
    public String realmGet$desc() {
        return desc;
    }

    @Override
    public void realmSet$desc(String desc) {
        this.desc = desc;
    }

    /**
     * installGameRecord must be non-null. Fields are copied as given, except gamePkg, which goes
     * through fromGamePkg and so can become null.
     */
    public static InstallGameRealm fromInstallGameRecord(InstallGameRecord installGameRecord) {
        InstallGameRealm installGameRealm = new InstallGameRealm();
        installGameRealm.realmSet$gameId(installGameRecord.gameId);
        installGameRealm.realmSet$pkgName(installGameRecord.pkgName);
        installGameRealm.realmSet$gameName(installGameRecord.gameName);
        installGameRealm.realmSet$gameIconUrl(installGameRecord.gameIcon);
        installGameRealm.realmSet$versionCode(installGameRecord.versionCode);
        installGameRealm.realmSet$versionName(installGameRecord.versionName);
        installGameRealm.realmSet$fileSize(installGameRecord.fileSize);
        installGameRealm.realmSet$desc(installGameRecord.description);
        installGameRealm.realmSet$firstInstallTime(installGameRecord.firstInstallTime);
        installGameRealm.realmSet$lastUpdateTime(installGameRecord.lastUpdateTime);
        installGameRealm.realmSet$apkFilePath(installGameRecord.apkPath);
        installGameRealm.realmSet$gamePkg(GamePkgRealm.fromGamePkg(installGameRecord.gamePkg));

        return installGameRealm;
    }
}
