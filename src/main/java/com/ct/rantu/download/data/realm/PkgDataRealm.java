/*
 * Realm row for a game's data package, keyed by pkgId, with int and long sizes, head MD5, tail
 * CRC, segment hash count and extract path. fromPkgDataList builds it from the first element of a
 * PkgData list and returns null for a null or empty list. GamePkgRealm.fromGamePkg stores the
 * result in its pkgDataRealm link. The accessors read and write the public fields directly.
 */
package com.ct.rantu.download.data.realm;

import com.ct.rantu.business.download.model.pojo.PkgData;

import io.realm.annotations.PrimaryKey;
import io.realm.PkgDataRealmRealmProxyInterface;
import io.realm.RealmObject;

import java.util.List;

/**
 * 服务器数据类
 */
public class PkgDataRealm extends RealmObject implements PkgDataRealmRealmProxyInterface {
    /**
     * 数据包ID
     */
    @PrimaryKey
    public int pkgId;
    /**
     * 分段校验数
     */
    public int hashSize;
    /**
     * fileSize is an int and bigFileSize a long. Both are copied as given, and neither is derived
     * from the other.
     */
    public int fileSize;
    public String tailCrc;
    public String headMd5;
    public long bigFileSize;
    public String extractPath;

    public PkgDataRealm() {

    }

    @Override
    public int realmGet$pkgId() {
        return pkgId;
    }

    @Override
    public void realmSet$pkgId(int id) {
        this.pkgId = id;
    }

    @Override
    public long realmGet$bigFileSize() {
        return bigFileSize;
    }

    @Override
    public void realmSet$bigFileSize(long bigFileSize) {
        this.bigFileSize = bigFileSize;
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
    public String realmGet$extractPath() {
        return extractPath;
    }

    @Override
    public void realmSet$extractPath(String extractPath) {
        this.extractPath = extractPath;
    }

    /**
     * 从PkgDataList转换到PkgDataRealm
     */
    public static PkgDataRealm fromPkgDataList(List<PkgData> pkgDataList) {
        // For a null or empty list no row is built, and the caller's link stays null.
        if (pkgDataList == null || pkgDataList.size() <= 0) {
            return null;
        }

        PkgDataRealm pkgDataRealm = new PkgDataRealm();
        // Only element 0 is kept. From a two-element list, only the first entry's pkgId, sizes,
        // checksums and path are stored.
        PkgData pkgData = pkgDataList.get(0);
        pkgDataRealm.realmSet$pkgId(pkgData.pkgId);
        pkgDataRealm.realmSet$bigFileSize(pkgData.bigFileSize);
        pkgDataRealm.realmSet$fileSize(pkgData.fileSize);
        pkgDataRealm.realmSet$hashSize(pkgData.hashSize);
        pkgDataRealm.realmSet$headMd5(pkgData.headMd5);
        pkgDataRealm.realmSet$tailCrc(pkgData.tailCrc);
        pkgDataRealm.realmSet$extractPath(pkgData.extractPath);
        return pkgDataRealm;
    }

}
