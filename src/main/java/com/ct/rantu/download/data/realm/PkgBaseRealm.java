package com.ct.rantu.download.data.realm;

import com.ct.rantu.business.download.model.pojo.PkgBase;

import io.realm.annotations.d;
import io.realm.bk;
import io.realm.cl;

/**
 * 服务器数据类
 */
public class PkgBaseRealm extends cl implements bk {

    @d
    public int pkgId;
    /**
     * 安装包的下载地址
     */
    public String downloadUrl;
    /**
     * 安装包类型
     */
    public int pkgType;
    /**
     * 安装包的版本名称
     */
    public String versionName;
    /**
     * 安装包的版本号
     */
    public int versionCode;
    /**
     * 安装包名称
     */
    public String pkgName;
    /**
     * 安装包大小
     */
    public long fileSize;
    /**
     * 安装包md5
     */
    public String md5;
    /**
     * 安装包状态
     */
    public int status;

    /**
     * 最低SDK支持版本号
     */
    public int minSdk;

    public PkgBaseRealm() {
    }

    @Override
    public int a() {
        return pkgId;
    }

    @Override
    public void a(int pkgId) {
        this.pkgId = pkgId;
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
    public int c() {
        return pkgType;
    }

    @Override
    public void b(int pkgType) {
        this.pkgType = pkgType;
    }

    @Override
    public long e() {
        return fileSize;
    }

    @Override
    public void a(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String d() {
        return versionName;
    }

    @Override
    public void b(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public int f() {
        return versionCode;
    }

    @Override
    public void c(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public int g() {
        return status;
    }

    @Override
    public void d(int status) {
        this.status = status;
    }

    @Override
    public String h() {
        return downloadUrl;
    }

    @Override
    public void c(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String i() {
        return md5;
    }

    @Override
    public void d(String md5) {
        this.md5 = md5;
    }

    @Override
    public int j() {
        return minSdk;
    }

    @Override
    public void e(int minSdk) {
        this.minSdk = minSdk;
    }

    /**
     * 从 PkgBase 转换到 PkgBaseRealm
     */
    public static PkgBaseRealm fromPkgBase(PkgBase pkgBase) {
        PkgBaseRealm pkgBaseRealm = new PkgBaseRealm();
        pkgBaseRealm.a(pkgBase.pkgId);
        pkgBaseRealm.a(pkgBase.pkgName);
        pkgBaseRealm.b(pkgBase.pkgType);
        pkgBaseRealm.b(pkgBase.versionName);
        pkgBaseRealm.a(pkgBase.fileSize);
        pkgBaseRealm.c(pkgBase.versionCode);
        pkgBaseRealm.d(pkgBase.status);
        pkgBaseRealm.c(pkgBase.downloadUrl);
        pkgBaseRealm.d(pkgBase.md5);
        pkgBaseRealm.e(pkgBase.minSdk);
        return pkgBaseRealm;
    }
}
