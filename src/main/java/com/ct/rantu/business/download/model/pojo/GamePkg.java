/*
 * Parcelable game package. Main-package getters read pkgBase directly and throw
 * NullPointerException when it is null. Data-package getters go through getPkgData, which
 * substitutes a fresh PkgData when the list is null or empty. Within this class only the first
 * data package is read. getFilePath derives the local apk path from the download directory and the
 * main package's name, version code and id.
 */
package com.ct.rantu.business.download.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.ct.rantu.download.DownloadUtils;

import java.util.List;

/**
 * 游戏包信息：主包 pkgBase，数据包 pkgDataList 的第一项
 */
public class GamePkg implements Parcelable {

    public int gameId;
    public String gameName;
    public String iconUrl;
    public PkgBase pkgBase;
    public List<PkgData> pkgDataList;

    public GamePkg() {
    }

    private PkgData getPkgData() {
        // With no data package, the getters below read the fields of a new PkgData from its no-arg
        // constructor instead of failing on get(0).
        return hasDataPkg() ? pkgDataList.get(0) : new PkgData();
    }

    public boolean hasDataPkg() {
        return pkgDataList != null && !pkgDataList.isEmpty();
    }

    /**
     * Uses the same test as hasDataPkg: a package counts as incremental exactly when it has a data
     * package, and the data-id and patch-id getters return the same value.
     */
    public boolean isIncremental() {
        return hasDataPkg();
    }

    public String getPkgName() {
        return pkgBase.pkgName;
    }

    public int getPkgId() {
        return pkgBase.pkgId;
    }

    public int getMainPkgId() {
        return pkgBase.pkgId;
    }

    public int getDataPkgId() {
        return getPkgData().pkgId;
    }

    public int getPatchPkgId() {
        return getPkgData().pkgId;
    }

    public int getVersionCode() {
        return pkgBase.versionCode;
    }

    public String getVersionName() {
        return pkgBase.versionName;
    }

    public long getFileSize() {
        return pkgBase.bigFileSize;
    }

    public long getPatchFileSize() {
        return getPkgData().bigFileSize;
    }

    public long getPkgSize() {
        // Adds the main and first data package sizes, for example 100,000,000 + 400,000,000 =
        // 500,000,000 bytes; without a data package, the second term comes from a fresh PkgData.
        return getFileSize() + getPatchFileSize();
    }

    public int getHashSize() {
        return pkgBase.hashSize;
    }

    public int getPatchHashSize() {
        return getPkgData().hashSize;
    }

    public String getHeadMD5() {
        return pkgBase.headMd5;
    }

    public String getPatchHeadMD5() {
        return getPkgData().headMd5;
    }

    public String getTailCrc() {
        return pkgBase.tailCrc;
    }

    public String getPatchTailCrc() {
        return getPkgData().tailCrc;
    }

    public int getChId() {
        return pkgBase.chId;
    }

    public String getExtractPath() {
        return getPkgData().extractPath;
    }

    /** 主包 apk 的本地路径 */
    public String getFilePath() {
        return DownloadUtils.buildApkFilePath(DownloadUtils.getDownloadDirPath(), getPkgName(), getVersionCode(), getMainPkgId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeString(gameName);
        dest.writeString(iconUrl);
        dest.writeParcelable(pkgBase, flags);
        // A null list is written as -1 and read back as null by createTypedArrayList, so the
        // null-or-empty check in hasDataPkg still holds after parceling.
        dest.writeTypedList(pkgDataList);
    }

    protected GamePkg(Parcel in) {
        gameId = in.readInt();
        gameName = in.readString();
        iconUrl = in.readString();
        pkgBase = in.readParcelable(PkgBase.class.getClassLoader());
        pkgDataList = in.createTypedArrayList(PkgData.CREATOR);
    }

    public static final Creator<GamePkg> CREATOR = new Creator<GamePkg>() {
        @Override
        public GamePkg createFromParcel(Parcel source) {
            return new GamePkg(source);
        }

        @Override
        public GamePkg[] newArray(int size) {
            return new GamePkg[size];
        }
    };
}
