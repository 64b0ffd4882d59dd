/*
 * Parcelable row of the download manager page. It flattens one game's identity, version, status
 * code, progress, sizes, speed, network type, sub-package flag and message field by field in a
 * fixed order.
 */
package com.ct.rantu.business.download.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 下载管理页展示的游戏下载数据
 */
public class DownloadGameUIData implements Parcelable {

    /** 网络类型：0 无网络，1 wifi，2 移动网络 */
    @IntDef({0, 1, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkType {
    }

    public int gameId;
    public String pkgName;
    public String gameName;
    public String iconUrl;
    public String versionName;
    public int versionCode;
    /** 状态码，见 DownloadRecord.mapStatusToCode */
    public int status;
    public float progress;
    public float percent;
    public long totalSize;
    public long downloadedSize;
    public long speed;
    public long createTime;
    /**
     * NetworkType is source-retained, so the value is checked only at build time. Its 0/1/2 values
     * differ from FileUtil.getNetworkType, which returns -1 for none and ConnectivityManager
     * constants otherwise.
     */
    @NetworkType
    public int networkType;
    /** 有数据包，下载后需解压 */
    public boolean hasSubPackage;
    public String message;

    public DownloadGameUIData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeString(pkgName);
        dest.writeString(gameName);
        dest.writeString(iconUrl);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeInt(status);
        dest.writeFloat(progress);
        dest.writeFloat(percent);
        dest.writeLong(totalSize);
        dest.writeLong(downloadedSize);
        dest.writeLong(speed);
        dest.writeLong(createTime);
        dest.writeInt(networkType);
        // Stored as one byte, 1 or 0; the reading constructor treats any non-zero byte as true.
        dest.writeByte(hasSubPackage ? (byte) 1 : (byte) 0);
        dest.writeString(message);
    }

    /**
     * Must read each field with the matching type and in the same order as writeToParcel,
     * including the byte for hasSubPackage; a mismatch shifts every later field.
     */
    protected DownloadGameUIData(Parcel in) {
        gameId = in.readInt();
        pkgName = in.readString();
        gameName = in.readString();
        iconUrl = in.readString();
        versionName = in.readString();
        versionCode = in.readInt();
        status = in.readInt();
        progress = in.readFloat();
        percent = in.readFloat();
        totalSize = in.readLong();
        downloadedSize = in.readLong();
        speed = in.readLong();
        createTime = in.readLong();
        networkType = in.readInt();
        hasSubPackage = in.readByte() != 0;
        message = in.readString();
    }

    /**
     * Android's Parcel finds this CREATOR by field name when DownloadGameData reads its uiData.
     */
    public static final Creator<DownloadGameUIData> CREATOR = new Creator<DownloadGameUIData>() {
        @Override
        public DownloadGameUIData createFromParcel(Parcel source) {
            return new DownloadGameUIData(source);
        }

        @Override
        public DownloadGameUIData[] newArray(int size) {
            return new DownloadGameUIData[size];
        }
    };
}
