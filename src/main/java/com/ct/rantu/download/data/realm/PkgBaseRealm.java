/*
 * Realm row for a game's base installation package, keyed by pkgId. It carries version, name, int
 * and long sizes, head MD5, tail CRC, segment hash count and channel id. fromPkgBase copies every
 * field of a PkgBase into a new unmanaged instance through the realmSet$ accessors.
 * GamePkgRealm.fromGamePkg stores the result in its pkgBaseRealm link. The accessors read and
 * write the public fields directly.
 */
package com.ct.rantu.download.data.realm;

import com.ct.rantu.business.download.model.pojo.PkgBase;

import io.realm.annotations.PrimaryKey;
import io.realm.PkgBaseRealmRealmProxyInterface;
import io.realm.RealmObject;

/**
 * 服务器数据类
 */
public class PkgBaseRealm extends RealmObject implements PkgBaseRealmRealmProxyInterface {

    /**
     * copyToRealmOrUpdate updates a stored row with the same pkgId instead of adding a second one.
     */
    @PrimaryKey
    public int pkgId;
    /**
     * 安装包头部md5
     */
    public String headMd5;
    /**
     * 安装包的版本号
     */
    public int versionCode;
    /**
     * 安装包的版本名称
     */
    public String versionName;
    /**
     * 安装包大小
     */
    public int fileSize;
    /**
     * 安装包名称
     */
    public String pkgName;
    /**
     * 安装包大小(long)
     */
    public long bigFileSize;
    /**
     * 安装包尾部crc
     */
    public String tailCrc;
    /**
     * 分段校验数
     */
    public int hashSize;

    /**
     * 渠道id
     */
    public int chId;

    /**
     * Public no-argument constructor, as Realm requires.
     */
    public PkgBaseRealm() {
    }

    @Override
    public int realmGet$pkgId() {
        return pkgId;
    }

    @Override
    public void realmSet$pkgId(int pkgId) {
        this.pkgId = pkgId;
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
    public int realmGet$versionCode() {
        return versionCode;
    }

    @Override
    public void realmSet$versionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * bigFileSize is a long kept alongside the int fileSize. Both are copied as given, and nothing
     * here keeps them equal. An int stops at 2147483647 bytes, so only bigFileSize can hold a
     * larger size.
     */
    @Override
    public long realmGet$bigFileSize() {
        return bigFileSize;
    }

    @Override
    public void realmSet$bigFileSize(long bigFileSize) {
        this.bigFileSize = bigFileSize;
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
    public int realmGet$fileSize() {
        return fileSize;
    }

    @Override
    public void realmSet$fileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public int realmGet$hashSize() {
        return hashSize;
    }

    @Override
    public void realmSet$hashSize(int hashSize) {
        this.hashSize = hashSize;
    }

    @Override
    public String realmGet$headMd5() {
        return headMd5;
    }

    @Override
    public void realmSet$headMd5(String headMd5) {
        this.headMd5 = headMd5;
    }

    @Override
    public String realmGet$tailCrc() {
        return tailCrc;
    }

    @Override
    public void realmSet$tailCrc(String tailCrc) {
        this.tailCrc = tailCrc;
    }

    @Override
    public int realmGet$chId() {
        return chId;
    }

    @Override
    public void realmSet$chId(int chId) {
        this.chId = chId;
    }

    /**
     * 从 PkgBase 转换到 PkgBaseRealm
     */
    public static PkgBaseRealm fromPkgBase(PkgBase pkgBase) {
        // pkgBase must be non-null. Values are copied unchanged, with no check on sizes or
        // checksum strings.
        PkgBaseRealm pkgBaseRealm = new PkgBaseRealm();
        pkgBaseRealm.realmSet$pkgId(pkgBase.pkgId);
        pkgBaseRealm.realmSet$pkgName(pkgBase.pkgName);
        pkgBaseRealm.realmSet$versionCode(pkgBase.versionCode);
        pkgBaseRealm.realmSet$versionName(pkgBase.versionName);
        pkgBaseRealm.realmSet$bigFileSize(pkgBase.bigFileSize);
        pkgBaseRealm.realmSet$fileSize(pkgBase.fileSize);
        pkgBaseRealm.realmSet$hashSize(pkgBase.hashSize);
        pkgBaseRealm.realmSet$headMd5(pkgBase.headMd5);
        pkgBaseRealm.realmSet$tailCrc(pkgBase.tailCrc);
        pkgBaseRealm.realmSet$chId(pkgBase.chId);
        return pkgBaseRealm;
    }
}
