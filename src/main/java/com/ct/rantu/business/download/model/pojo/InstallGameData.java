/*
 * Bundles a game's page display data with its package description so both travel through one
 * Parcel. writeToParcel and the Parcel constructor must keep the same order: uiData first, then
 * gamePkg. CREATOR rebuilds instances through that constructor.
 */
package com.ct.rantu.business.download.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏包信息与页面展示数据
 */
public class InstallGameData implements Parcelable {

    public InstallGameUIData uiData;
    public GamePkg gamePkg;

    public InstallGameData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each nested object's class and accepts null, so either field may
        // be unset when written.
        dest.writeParcelable(uiData, flags);
        dest.writeParcelable(gamePkg, flags);
    }

    protected InstallGameData(Parcel in) {
        // The class loaders let the nested types be found on read. Swapping these two reads would
        // mismatch the written stream.
        uiData = in.readParcelable(InstallGameUIData.class.getClassLoader());
        gamePkg = in.readParcelable(GamePkg.class.getClassLoader());
    }

    public static final Creator<InstallGameData> CREATOR = new Creator<InstallGameData>() {
        @Override
        public InstallGameData createFromParcel(Parcel source) {
            return new InstallGameData(source);
        }

        @Override
        public InstallGameData[] newArray(int size) {
            return new InstallGameData[size];
        }
    };
}
