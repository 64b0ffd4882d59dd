/*
 * Parcelable pair of one game's package data and its display data; it is the element type of the
 * download list query.
 */
package com.ct.rantu.business.download.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏包信息与页面展示数据
 */
public class DownloadGameData implements Parcelable {

    public DownloadGameUIData uiData;
    public GamePkg gamePkg;

    public DownloadGameData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uiData, flags);
        dest.writeParcelable(gamePkg, flags);
    }

    /**
     * Reads in write order. Each class loader lets the Parcel find that type's CREATOR, and a
     * field written as null comes back null.
     */
    protected DownloadGameData(Parcel in) {
        uiData = in.readParcelable(DownloadGameUIData.class.getClassLoader());
        gamePkg = in.readParcelable(GamePkg.class.getClassLoader());
    }

    public static final Creator<DownloadGameData> CREATOR = new Creator<DownloadGameData>() {
        @Override
        public DownloadGameData createFromParcel(Parcel source) {
            return new DownloadGameData(source);
        }

        @Override
        public DownloadGameData[] newArray(int size) {
            return new DownloadGameData[size];
        }
    };
}
