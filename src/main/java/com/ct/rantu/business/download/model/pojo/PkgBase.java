/*
 * Describes a game's main package (ids, version, sizes and check strings) and carries it across a
 * Parcel. The Builder fills one PkgBase through chained setters, each writing straight into the
 * single instance it owns. build returns that same object, not a copy. writeToParcel and the
 * Parcel constructor share one fixed order of ten values, which CREATOR relies on.
 */
package com.ct.rantu.business.download.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏主包信息
 */
public class PkgBase implements Parcelable {

    public int pkgId;
    public String pkgName;
    public int versionCode;
    public String versionName;
    public long bigFileSize;
    public int fileSize;
    public int hashSize;
    public String headMd5;
    public String tailCrc;
    public int chId;

    public PkgBase() {
    }

    public static class Builder {
        /**
         * This is the one instance each Builder fills. Because build returns it directly, setters
         * called after build still change the built object, and calling build twice yields the
         * same reference.
         */
        private final PkgBase base = new PkgBase();

        public Builder setPkgId(int pkgId) {
            base.pkgId = pkgId;
            return this;
        }

        public Builder setPkgName(String pkgName) {
            base.pkgName = pkgName;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            base.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            base.versionName = versionName;
            return this;
        }

        public Builder setBigFileSize(long bigFileSize) {
            base.bigFileSize = bigFileSize;
            return this;
        }

        public Builder setFileSize(int fileSize) {
            base.fileSize = fileSize;
            return this;
        }

        public Builder setHashSize(int hashSize) {
            base.hashSize = hashSize;
            return this;
        }

        public Builder setHeadMd5(String headMd5) {
            base.headMd5 = headMd5;
            return this;
        }

        public Builder setTailCrc(String tailCrc) {
            base.tailCrc = tailCrc;
            return this;
        }

        public Builder setChId(int chId) {
            base.chId = chId;
            return this;
        }

        /**
         * No checks happen here. Unset fields keep Java defaults: 0 for numbers and null for
         * strings.
         */
        public PkgBase build() {
            return base;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order from pkgId to chId is the contract with the Parcel constructor. bigFileSize is
        // the only long and must stay paired with readLong at the same position.
        dest.writeInt(pkgId);
        dest.writeString(pkgName);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeLong(bigFileSize);
        dest.writeInt(fileSize);
        dest.writeInt(hashSize);
        dest.writeString(headMd5);
        dest.writeString(tailCrc);
        dest.writeInt(chId);
    }

    /**
     * Reads the ten values in the order writeToParcel wrote them. A mismatch in position or type
     * shifts every later field.
     */
    protected PkgBase(Parcel in) {
        pkgId = in.readInt();
        pkgName = in.readString();
        versionCode = in.readInt();
        versionName = in.readString();
        bigFileSize = in.readLong();
        fileSize = in.readInt();
        hashSize = in.readInt();
        headMd5 = in.readString();
        tailCrc = in.readString();
        chId = in.readInt();
    }

    public static final Creator<PkgBase> CREATOR = new Creator<PkgBase>() {
        @Override
        public PkgBase createFromParcel(Parcel source) {
            return new PkgBase(source);
        }

        @Override
        public PkgBase[] newArray(int size) {
            return new PkgBase[size];
        }
    };
}
