/*
 * Holds one package download as a Parcelable: identity, progress, status and error codes, and the
 * data used to check the file. A record can be built from a GamePkg at enqueue time, copied from a
 * Realm row, or rebuilt from a Parcel. Static helpers turn network codes, status values and error
 * codes into other codes or user messages. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.ct.rantu.download.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.ct.rantu.business.download.model.pojo.GamePkg;
import com.ct.rantu.download.data.realm.DownloadRecordRealm;

/**
 * 下载数据类
 */
public class DownloadRecord implements Parcelable {

    /**
     * The GamePkg constructor sets this value. mapStatusToCode reports it with the same code as
     * STATUS_PAUSED.
     */
    public static final int STATUS_INVALID = -1;       // 初始状态

    public static final int STATUS_WAITING = 0;
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_DOWNLOADED = 3;

    public static final int STATUS_DOWNLOAD_ERROR = 4;
    public static final int STATUS_UNZIP_ERROR = 5;
    public static final int STATUS_UNZIP_WAITING = 6;
    public static final int STATUS_UNZIPPING = 7;
    public static final int STATUS_INSTALLING = 8;
    public static final int STATUS_QUEUED = 9;
    public static final int STATUS_UNZIPPED = 10;

    /**
     * ERROR_NONE is the default from the GamePkg constructor, and getErrorMessage turns it into an
     * empty message. Of these error codes, mapErrorCode only ever returns ERROR_NO_SPACE,
     * ERROR_NO_NETWORK or ERROR_OTHER.
     */
    public static final int ERROR_NONE = 100;          // 无错误
    public static final int ERROR_NO_NETWORK = 201;    // 没有网络，请检查后重试
    public static final int ERROR_NO_SPACE = 202;      // 没有下载空间，请清理后重试
    public static final int ERROR_OTHER = 203;
    public static final int ERROR_NETWORK_INTERRUPTED = 204; // 网络中断

    public static final int ERROR_BAD_REQUEST = 400;
    public static final int ERROR_UNAUTHORIZED = 401;
    public static final int ERROR_SERVER = 501;
    public static final int ERROR_UNKNOWN = 900;


    /**
     * These values are stored in pkgType. Only TYPE_PATCH changes which package values the GamePkg
     * constructor copies; every other type takes the full-package values.
     */
    public static final int TYPE_FULL = 0;
    public static final int TYPE_PATCH = 1;
    public static final int TYPE_INCREMENTAL = 2;
    public static final int TYPE_OTHER = 3;


    public int pkgId;
    public int gameId;
    public String pkgName;
    public String gameName;
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public String localFilePath;
    public String iconUrl;

    /**
     * The GamePkg constructor leaves speed, downloadedBytes and completeTime at 0, so they only
     * hold other values once they are assigned later or copied from Realm or a Parcel.
     */
    public long fileSize;
    public int status;
    public long speed;
    public long downloadedBytes;
    public int errorStatus;
    public long createTime;
    public long completeTime;


    /**
     * hashSize, headMD5 and tailCrc come from either the patch or the full package, chosen by
     * pkgType. channelId is -1 for patches.
     */
    public int pkgType;
    public String extractPath;
    public int hashSize;
    public String headMD5;
    public String tailCrc;
    public int channelId;

    /**
     * Used by fromRealm, which then fills every field itself.
     */
    public DownloadRecord() {
    }

    /**
     * Assigns every argument unchanged, with no checks or defaults.
     */
    public DownloadRecord(int pkgId, int gameId, String pkgName, String gameName,
                          int versionCode, String versionName, String downloadUrl, String localFilePath,
                          String iconUrl, long fileSize,  int status, long speed,
                          long downloadedBytes, int errorStatus,
                          long createTime, long completeTime,
                          int pkgType, String extractPath,
                          int hashSize, String headMD5, String tailCrc, int channelId) {
        this.pkgId = pkgId;
        this.gameId = gameId;
        this.pkgName = pkgName;
        this.gameName = gameName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.downloadUrl = downloadUrl;
        this.localFilePath = localFilePath;
        this.iconUrl = iconUrl;

        this.fileSize = fileSize;
        this.status = status;
        this.speed = speed;
        this.downloadedBytes = downloadedBytes;
        this.errorStatus = errorStatus;
        this.createTime = createTime;
        this.completeTime = completeTime;

        this.pkgType = pkgType;  // 包资源类型
        this.extractPath = extractPath;
        this.hashSize = hashSize;
        this.headMD5 = headMD5;
        this.tailCrc = tailCrc;
        this.channelId = channelId;
    }

    /**
     * When type is TYPE_PATCH, the patch id, patch size and patch check values are used and
     * channelId becomes -1. Any other type, including TYPE_INCREMENTAL, uses the full package's
     * id, size, check values and channel. extractPath comes from the package for every type. pkg
     * must be non-null because it is read straight away.
     */
    public DownloadRecord(GamePkg pkg,String downloadUrl,String localFilePath,int type ) {
        // 需要区分资源包类型
        if (type == DownloadRecord.TYPE_PATCH) {
            this.pkgId = pkg.getPatchPkgId();
        } else {
            this.pkgId = pkg.getPkgId();
        }
        this.gameId = pkg.gameId;
        this.pkgName = pkg.getPkgName();
        this.gameName = pkg.gameName;
        this.versionCode = pkg.getVersionCode();
        this.versionName = pkg.getVersionName();
        this.downloadUrl = downloadUrl;
        this.localFilePath = localFilePath;
        this.iconUrl = pkg.iconUrl;

        if(type == DownloadRecord.TYPE_PATCH){
            this.fileSize = pkg.getPatchFileSize();
        }else{
            this.fileSize = pkg.getFileSize();
        }

        this.status = DownloadRecord.STATUS_INVALID;      // 默认-1
        this.errorStatus = DownloadRecord.ERROR_NONE;     // 默认100 表示无错误
        // The creation time is the wall clock in milliseconds at construction, not a time taken
        // from the package.
        this.createTime = System.currentTimeMillis();

        this.pkgType = type;
        this.extractPath = pkg.getExtractPath();
        if(type == DownloadRecord.TYPE_PATCH){
            this.hashSize = pkg.getPatchHashSize();
            this.headMD5 = pkg.getPatchHeadMD5();
            this.tailCrc = pkg.getPatchTailCrc();
            this.channelId = -1;
        }else{
            this.hashSize = pkg.getHashSize();
            this.headMD5 = pkg.getHeadMD5();
            this.tailCrc = pkg.getTailCrc();
            this.channelId = pkg.getChId();
        }
    }

    // 网络层错误码映射为下载错误码
    public static int mapErrorCode(int netCode) {
        // Only 307 and 311 get specific codes. Every other value, including 0, becomes
        // ERROR_OTHER, so this method never yields the 4xx, 5xx, 900 or network-interrupted codes.
        switch (netCode) {
            case 307:
                return ERROR_NO_SPACE;
            case 311:
                return ERROR_NO_NETWORK;
            default:
                return ERROR_OTHER;
        }

    }


    // 下载状态映射为状态码
    public static int mapStatusToCode(int status) {
        // Turns an internal status into a reporting code. For example, STATUS_UNZIPPING (7) gives
        // 16. STATUS_INVALID and STATUS_PAUSED share 12, and any status not listed gives 0.
        switch (status) {
            case DownloadRecord.STATUS_INVALID:
            case DownloadRecord.STATUS_PAUSED:
                return 12;
            case DownloadRecord.STATUS_WAITING:
                return 10;
            case DownloadRecord.STATUS_STARTED:
                return 11;
            case DownloadRecord.STATUS_DOWNLOADED:
                return 13;
            case DownloadRecord.STATUS_DOWNLOAD_ERROR:
                return 14;
            case DownloadRecord.STATUS_UNZIP_ERROR:
                return 17;
            case DownloadRecord.STATUS_UNZIP_WAITING:
                return 21;
            case DownloadRecord.STATUS_UNZIPPING:
                return 16;
            case DownloadRecord.STATUS_INSTALLING:
                return 18;
            case DownloadRecord.STATUS_QUEUED:
                return 19;
            case DownloadRecord.STATUS_UNZIPPED:
                return 20;
            default:
                return 0;
        }
    }

    public static String getErrorMessage(int errorStatus) {
        // Four error codes get specific text: ERROR_NONE gives an empty message, and
        // network-interrupted, no-network and no-space each get their own message. Every other
        // code gets the same generic retry message, including ERROR_OTHER, ERROR_SERVER,
        // ERROR_UNKNOWN and undefined values.
        switch (errorStatus) {
            case DownloadRecord.ERROR_NONE:
                return "";
            case DownloadRecord.ERROR_NETWORK_INTERRUPTED:
                return "下载暂停，网络中断";
            case DownloadRecord.ERROR_NO_NETWORK:
                return "没有网络，请检查后重试";
            case DownloadRecord.ERROR_NO_SPACE:
                return "没有下载空间，请清理后重试";
            default:
                return "下载异常，请稍后重试";
        }
    }

    /**
     * Copies every Realm column into a new detached record, so the result can be used after the
     * Realm is closed. The Realm column chId becomes channelId. realmRecord must be non-null.
     */
    public static DownloadRecord fromRealm(DownloadRecordRealm realmRecord) {
        DownloadRecord record = new DownloadRecord();
        record.pkgId = realmRecord.realmGet$pkgId();
        record.gameId = realmRecord.realmGet$gameId();
        record.pkgName = realmRecord.realmGet$pkgName();
        record.gameName = realmRecord.realmGet$gameName();
        record.versionCode = realmRecord.realmGet$versionCode();
        record.versionName = realmRecord.realmGet$versionName();
        record.downloadUrl = realmRecord.realmGet$downloadUrl();
        record.localFilePath = realmRecord.realmGet$localFilePath();
        record.iconUrl = realmRecord.realmGet$iconUrl();

        record.fileSize = realmRecord.realmGet$fileSize();
        record.status = realmRecord.realmGet$status();
        record.speed = realmRecord.realmGet$speed();
        record.downloadedBytes = realmRecord.realmGet$downloadedBytes();
        record.errorStatus = realmRecord.realmGet$errorStatus();
        record.createTime = realmRecord.realmGet$createTime();
        record.completeTime = realmRecord.realmGet$completeTime();

        record.pkgType = realmRecord.realmGet$pkgType();
        record.extractPath = realmRecord.realmGet$extractPath();
        record.hashSize = realmRecord.realmGet$hashSize();
        record.headMD5 = realmRecord.realmGet$headMD5();
        record.tailCrc = realmRecord.realmGet$tailCrc();
        record.channelId = realmRecord.realmGet$chId();
        return record;
    }

    @Override
    public String toString() {
        // Prints channelId under the label chId and inside quotes, unlike the other int fields.
        return "DownloadRecord{" +
                "pkgId=" + pkgId +
                ", gameId=" + gameId +
                ", pkgName='" + pkgName + '\'' +
                ", gameName='" + gameName + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", localFilePath='" + localFilePath + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", fileSize=" + fileSize +
                ", status=" + status +
                ", speed=" + speed +
                ", downloadedBytes=" + downloadedBytes +
                ", errorStatus=" + errorStatus +
                ", createTime=" + createTime +
                ", completeTime=" + completeTime +
                ", pkgType=" + pkgType +
                ", extractPath='" + extractPath + '\'' +
                ", hashSize=" + hashSize +
                ", headMD5='" + headMD5 + '\'' +
                ", tailCrc='" + tailCrc + '\'' +
                ", chId='" + channelId + '\'' +
                '}';
    }

    /***********Parcelable 必须实现接口***********/
    @Override
    public int describeContents() {
        // Returns 0 because the record parcels only primitives and strings, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in a fixed order that the Parcel constructor reads back one for one.
        // Adding, removing or reordering a field here without the same change there shifts every
        // later value.
        dest.writeInt(this.pkgId);
        dest.writeInt(this.gameId);
        dest.writeString(this.pkgName);
        dest.writeString(this.gameName);
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.localFilePath);
        dest.writeString(this.iconUrl);

        dest.writeLong(this.fileSize);
        dest.writeInt(this.status);
        dest.writeLong(this.speed);
        dest.writeLong(this.downloadedBytes);
        dest.writeInt(this.errorStatus);
        dest.writeLong(this.createTime);
        dest.writeLong(this.completeTime);

        dest.writeInt(this.pkgType);
        dest.writeString(this.extractPath);
        dest.writeInt(this.hashSize);
        dest.writeString(this.headMD5);
        dest.writeString(this.tailCrc);
        dest.writeInt(this.channelId);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Android reaches this through CREATOR.
     */
    protected DownloadRecord(Parcel in) {
        this.pkgId = in.readInt();
        this.gameId = in.readInt();
        this.pkgName = in.readString();
        this.gameName = in.readString();
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.downloadUrl = in.readString();
        this.localFilePath = in.readString();
        this.iconUrl = in.readString();

        this.fileSize = in.readLong();
        this.status = in.readInt();
        this.speed = in.readLong();
        this.downloadedBytes = in.readLong();
        this.errorStatus = in.readInt();
        this.createTime = in.readLong();
        this.completeTime = in.readLong();

        this.pkgType = in.readInt();
        this.extractPath = in.readString();
        this.hashSize = in.readInt();
        this.headMD5 = in.readString();
        this.tailCrc = in.readString();
        this.channelId = in.readInt();
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR field, and the field delegates to
     * DownloadRecordCreator.
     */
    public static final Creator<DownloadRecord> CREATOR = new DownloadRecordCreator();
}
