package com.ct.rantu.download.data.realm;

import com.ct.rantu.download.data.pojo.InstallGameRecord;

import io.realm.annotations.d;
import io.realm.as;
import io.realm.cl;

public class InstallGameRealm extends cl implements as {

    public int installId;

    /**
     * 包名，是本地已安装游戏的唯一标识
     */
    @d
    public String pkgName;
    /**
     * 游戏名 或APP应用名称
     */
    public String appName;
    /**
     * 应用的图标
     */
    public String iconUrl;
    /**
     * 应用的版本号
     */
    public int versionCode;
    public long fileSize;
    /**
     * 游戏md5值，用于记录安装包md5值
     */
    public String md5;
    /**
     * 游戏文件存放路径
     */
    public String filePath;
    /**
     * 安装时间，存储时间戳
     */
    public long installTime;
    /**
     * 更新时间，存储时间戳
     */
    public long lastUpdate;
    /**
     * 游戏对应的服务器包信息
     */
    public GamePkgRealm pkgInfo;
    /**
     * 渠道id
     */
    public String channel;

    @Override
    public int a() {
        return installId;
    }

    @Override
    public void a(int id) {
        this.installId = id;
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
    public String c() {
        return appName;
    }

    @Override
    public void b(String appName) {
        this.appName = appName;
    }

    @Override
    public String d() {
        return iconUrl;
    }

    @Override
    public void c(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public int e() {
        return versionCode;
    }

    @Override
    public void b(int version) {
        this.versionCode = version;
    }

    @Override
    public long i() {
        return fileSize;
    }

    @Override
    public void c(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String j() {
        return md5;
    }

    @Override
    public void e(String md5) {
        this.md5 = md5;
    }

    @Override
    public String f() {
        return filePath;
    }

    @Override
    public void d(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public long g() {
        return installTime;
    }

    @Override
    public void a(long installTime) {
        this.installTime = installTime;
    }

    @Override
    public long h() {
        return lastUpdate;
    }

    @Override
    public void b(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public GamePkgRealm k() {
        return pkgInfo;
    }

    @Override
    public void a(GamePkgRealm GamePkg) {
        this.pkgInfo = GamePkg;
    }

    @Override
    public String l() {
        return channel;
    }

    @Override
    public void f(String channel) {
        this.channel = channel;
    }

    public static InstallGameRealm fromInstallGameRecord(InstallGameRecord installGameRecord) {
        InstallGameRealm installGameRealm = new InstallGameRealm();
        installGameRealm.a(installGameRecord.gameId);
        installGameRealm.a(installGameRecord.packageName);
        installGameRealm.b(installGameRecord.iconUrl);
        installGameRealm.c(installGameRecord.localPath);
        installGameRealm.b(installGameRecord.versionCode);
        installGameRealm.d(installGameRecord.versionName);
        installGameRealm.a(installGameRecord.installTime);
        installGameRealm.f(installGameRecord.extraInfo);
        installGameRealm.b(installGameRecord.updateTime);
        installGameRealm.c(installGameRecord.fileSize);
        installGameRealm.e(installGameRecord.signature);
        installGameRealm.a(GamePkgRealm.fromGamePkg(installGameRecord.gamePkg));

        return installGameRealm;
    }
}
