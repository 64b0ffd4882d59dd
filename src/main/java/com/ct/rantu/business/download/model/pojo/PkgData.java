/*
 * Describes one game data package (id, sizes, check strings and an extract path) and moves it
 * through a Parcel. Its Builder fills a single owned PkgData, and build returns that same
 * instance, so later setter calls still change it. The seven values are written and read in one
 * fixed order that writeToParcel and the Parcel constructor must share.
 */
package com.ct.rantu.business.download.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏数据包信息
 */
public class PkgData implements Parcelable {

    public int pkgId;
    public long bigFileSize;
    public int fileSize;
    public int hashSize;
    public String headMd5;
    public String tailCrc;
    public String extractPath;

    public PkgData() {
    }

    public static class Builder {
        /**
         * build performs no checks, so unset fields keep Java defaults: 0 for numbers and null for
         * strings.
         */
        private final PkgData data = new PkgData();

        public Builder setPkgId(int pkgId) {
            data.pkgId = pkgId;
            return this;
        }

        public Builder setBigFileSize(long bigFileSize) {
            data.bigFileSize = bigFileSize;
            return this;
        }

        public Builder setFileSize(int fileSize) {
            data.fileSize = fileSize;
            return this;
        }

        public Builder setHashSize(int hashSize) {
            data.hashSize = hashSize;
            return this;
        }

        public Builder setHeadMd5(String headMd5) {
            data.headMd5 = headMd5;
            return this;
        }

        public Builder setTailCrc(String tailCrc) {
            data.tailCrc = tailCrc;
            return this;
        }

        public Builder setExtractPath(String extractPath) {
            data.extractPath = extractPath;
            return this;
        }

        public PkgData build() {
            return data;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // extractPath is written last. A field added anywhere needs the matching read at the same
        // position in the Parcel constructor.
        dest.writeInt(pkgId);
        dest.writeLong(bigFileSize);
        dest.writeInt(fileSize);
        dest.writeInt(hashSize);
        dest.writeString(headMd5);
        dest.writeString(tailCrc);
        dest.writeString(extractPath);
    }

    /**
     * Mirrors writeToParcel: int, long, int, int, then three strings.
     */
    protected PkgData(Parcel in) {
        pkgId = in.readInt();
        bigFileSize = in.readLong();
        fileSize = in.readInt();
        hashSize = in.readInt();
        headMd5 = in.readString();
        tailCrc = in.readString();
        extractPath = in.readString();
    }

    public static final Creator<PkgData> CREATOR = new Creator<PkgData>() {
        @Override
        public PkgData createFromParcel(Parcel source) {
            return new PkgData(source);
        }

        @Override
        public PkgData[] newArray(int size) {
            return new PkgData[size];
        }
    };
}
