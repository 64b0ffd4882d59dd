/*
 * Realm row for one download task, keyed by pkgId. It holds the package identity (gameId, pkgName,
 * versionCode, pkgType), progress (status, speed, downloadedBytes, errorStatus), file paths,
 * integrity values and timestamps. fromRecord copies a DownloadRecord field by field into a new
 * unmanaged instance, which DownloadDaoImpl then passes to copyToRealmOrUpdate. The reverse
 * direction is DownloadRecord.fromRealm. Each of the 22 fields has a realmGet$ and realmSet$ pair
 * that reads or writes the public field directly.
 */
package com.ct.rantu.download.data.realm;

import com.ct.rantu.download.data.pojo.DownloadRecord;

import io.realm.annotations.PrimaryKey;
import io.realm.RealmObject;
import io.realm.DownloadRecordRealmRealmProxyInterface;

public class DownloadRecordRealm extends RealmObject implements DownloadRecordRealmRealmProxyInterface {

    /**
     * pkgId is the primary key, so saving a record with an existing pkgId replaces that row.
     * Several rows may share one gameId and pkgName, for example a full package and a patch.
     */
    @PrimaryKey
    public int pkgId;

    /**
     * Holds one of the DownloadRecord STATUS_ constants, which DownloadDaoImpl filters on and
     * rewrites in bulk.
     */
    public int status;
    public long speed;
    public int hashSize;
    public long fileSize;
    public long completeTime;

    /**
     * gameId together with pkgName is the game key that DownloadDaoImpl counts and groups by.
     */
    public int gameId;
    public String pkgName;
    public int versionCode;
    public String gameName;
    public String versionName;
    public String downloadUrl;
    public String iconUrl;
    public long downloadedBytes;
    /**
     * Compared with DownloadRecord.TYPE_FULL and TYPE_PATCH in countGames and groupByGame, and
     * matched exactly in listByPkgType.
     */
    public int pkgType;

    public String localFilePath;
    public String extractPath;

    /**
     * headMD5, tailCrc and hashSize are copied unchanged from DownloadRecord; nothing in this
     * class computes or checks them.
     */
    public String headMD5;
    public String tailCrc;

    /**
     * listFailed matches this field against ERROR_NETWORK_INTERRUPTED, together with
     * STATUS_PAUSED.
     */
    public int errorStatus;

    public long createTime;

    /**
     * Filled from DownloadRecord.channelId, the only field whose name differs between the two
     * classes.
     */
    public int chId;


    /**
     * Realm needs a public no-argument constructor, and fromRecord uses it to build unmanaged
     * instances.
     */
    public DownloadRecordRealm() {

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
    public int realmGet$pkgId() {
        return pkgId;
    }


    @Override
    public void realmSet$pkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public void realmSet$fileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public void realmSet$pkgId(int pkgId) {
        this.pkgId = pkgId;
    }

    @Override
    public void realmSet$gameId(int gameId) {
        this.gameId = gameId;
    }

    @Override
    public void realmSet$speed(long speed) {
        this.speed = speed;
    }

    @Override
    public void realmSet$versionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public void realmSet$downloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$errorStatus(int errorStatus) {
        this.errorStatus = errorStatus;
    }

    @Override
    public void realmSet$completeTime(long completeTime) {
        this.completeTime = completeTime;
    }

    @Override
    public void realmSet$pkgType(int pkgType) {
        this.pkgType = pkgType;
    }

    @Override
    public int realmGet$gameId() {
        return gameId;
    }

    @Override
    public String realmGet$pkgName() {
        return pkgName;
    }

    @Override
    public String realmGet$gameName() {
        return gameName;
    }

    @Override
    public int realmGet$versionCode() {
        return versionCode;
    }

    @Override
    public String realmGet$versionName() {
        return versionName;
    }

    @Override
    public String realmGet$downloadUrl() {
        return downloadUrl;
    }

    @Override
    public String realmGet$localFilePath() {
        return localFilePath;
    }

    @Override
    public String realmGet$iconUrl() {
        return iconUrl;
    }

    @Override
    public long realmGet$fileSize() {
        return fileSize;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public long realmGet$speed() {
        return speed;
    }

    @Override
    public long realmGet$downloadedBytes() {
        return downloadedBytes;
    }

    @Override
    public int realmGet$errorStatus() {
        return errorStatus;
    }

    @Override
    public long realmGet$createTime() {
        return createTime;
    }

    @Override
    public long realmGet$completeTime() {
        return completeTime;
    }

    @Override
    public int realmGet$pkgType() {
        return pkgType;
    }

    @Override
    public String realmGet$extractPath() {
        return extractPath;
    }

    @Override
    public int realmGet$hashSize() {
        return hashSize;
    }

    @Override
    public String realmGet$headMD5() {
        return headMD5;
    }

    @Override
    public void realmSet$headMD5(String headMD5) {
        this.headMD5 = headMD5;
    }

    @Override
    public void realmSet$hashSize(int hashSize) {
        this.hashSize = hashSize;
    }

    @Override
    public void realmSet$gameName(String gameName) {
        this.gameName = gameName;
    }

    @Override
    public void realmSet$versionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public void realmSet$downloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void realmSet$localFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    @Override
    public void realmSet$iconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public void realmSet$extractPath(String extractPath) {
        this.extractPath = extractPath;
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
     * 从 DownloadRecord 构建 DownloadRecordRealm
     */
    public static DownloadRecordRealm fromRecord(DownloadRecord downloadRecord) {
        // downloadRecord must be non-null, since its fields are read without a check. Every field
        // is copied, so storing the result overwrites the whole row, timestamps included.
        DownloadRecordRealm downloadRealmRecord = new DownloadRecordRealm();
        downloadRealmRecord.realmSet$pkgId(downloadRecord.pkgId);
        downloadRealmRecord.realmSet$gameId(downloadRecord.gameId);
        downloadRealmRecord.realmSet$pkgName(downloadRecord.pkgName);
        downloadRealmRecord.realmSet$gameName(downloadRecord.gameName);
        downloadRealmRecord.realmSet$versionCode(downloadRecord.versionCode);
        downloadRealmRecord.realmSet$versionName(downloadRecord.versionName);
        downloadRealmRecord.realmSet$downloadUrl(downloadRecord.downloadUrl);
        downloadRealmRecord.realmSet$localFilePath(downloadRecord.localFilePath);
        downloadRealmRecord.realmSet$iconUrl(downloadRecord.iconUrl);
        downloadRealmRecord.realmSet$fileSize(downloadRecord.fileSize);
        downloadRealmRecord.realmSet$status(downloadRecord.status);
        downloadRealmRecord.realmSet$speed(downloadRecord.speed);
        downloadRealmRecord.realmSet$downloadedBytes(downloadRecord.downloadedBytes);
        downloadRealmRecord.realmSet$errorStatus(downloadRecord.errorStatus);
        downloadRealmRecord.realmSet$createTime(downloadRecord.createTime);
        downloadRealmRecord.realmSet$completeTime(downloadRecord.completeTime);
        downloadRealmRecord.realmSet$pkgType(downloadRecord.pkgType);
        downloadRealmRecord.realmSet$extractPath(downloadRecord.extractPath);
        downloadRealmRecord.realmSet$hashSize(downloadRecord.hashSize);
        downloadRealmRecord.realmSet$headMD5(downloadRecord.headMD5);
        downloadRealmRecord.realmSet$tailCrc(downloadRecord.tailCrc);
        // channelId in DownloadRecord becomes chId here.
        downloadRealmRecord.realmSet$chId(downloadRecord.channelId);
        return downloadRealmRecord;
    }



}
