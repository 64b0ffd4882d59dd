/*
 * Holds the fields the download management page shows for a game, written into a Parcel one field
 * at a time. The Parcel constructor reads exactly the eleven values writeToParcel writes, a mix of
 * int, String and long, in the same sequence. Adding, removing or reordering a field therefore
 * needs the same change in both places, or every later field is read from the wrong position.
 * CREATOR hands the Parcel to that constructor.
 */
package com.ct.rantu.business.download.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载管理页展示的已安装游戏数据
 */
public class InstallGameUIData implements Parcelable {

    public int gameId;
    public String pkgName;
    public String gameName;
    public String iconUrl;
    /** 本机已装版本 */
    public String versionName;
    public String newVersionName;
    public long fileSize;
    public long pkgSize;
    /** 安装状态，见 DownloadUtils.getInstallStatus */
    public int status;
    public long lastUpdateTime;
    public String description;

    public InstallGameUIData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go through writeString, which accepts null, so a null text field arrives as null
        // on the other side.
        dest.writeInt(gameId);
        dest.writeString(pkgName);
        dest.writeString(gameName);
        dest.writeString(iconUrl);
        dest.writeString(versionName);
        dest.writeString(newVersionName);
        dest.writeLong(fileSize);
        dest.writeLong(pkgSize);
        dest.writeInt(status);
        dest.writeLong(lastUpdateTime);
        dest.writeString(description);
    }

    /**
     * Each read mirrors one write in type and position. For example, fileSize is the seventh value
     * and must be read with readLong; reading it as an int would shift every field after it.
     */
    protected InstallGameUIData(Parcel in) {
        gameId = in.readInt();
        pkgName = in.readString();
        gameName = in.readString();
        iconUrl = in.readString();
        versionName = in.readString();
        newVersionName = in.readString();
        fileSize = in.readLong();
        pkgSize = in.readLong();
        status = in.readInt();
        lastUpdateTime = in.readLong();
        description = in.readString();
    }

    public static final Creator<InstallGameUIData> CREATOR = new Creator<InstallGameUIData>() {
        @Override
        public InstallGameUIData createFromParcel(Parcel source) {
            return new InstallGameUIData(source);
        }

        @Override
        public InstallGameUIData[] newArray(int size) {
            return new InstallGameUIData[size];
        }
    };
}
