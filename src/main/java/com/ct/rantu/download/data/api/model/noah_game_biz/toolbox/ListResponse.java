/*
 * Response model for the tool list. Result holds the call state and a ResponseData whose list has
 * one entry per tool. Each entry nests package info, which nests package base details, alongside
 * the tool's own fields. Every nested class implements Parcelable, and each Parcel constructor
 * reads fields in the same order and with the same types that its writeToParcel writes them.
 */
package com.ct.rantu.download.data.api.model.noah_game_biz.toolbox;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.maso.annotation.ModelRef;
import cn.brivovia.maso.base.model.NGResponse;
import cn.brivovia.maso.base.model.NGState;
import cn.brivovia.maso.base.model.page.index.IndexPageResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具列表
 */
@ModelRef
public class ListResponse extends NGResponse<ListResponse.Result> {
    /**
     * result is created up front, so it is non-null on a fresh response.
     */
    public ListResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result {
        public NGState state;
        public ResponseData data;
    }

    /**
     * Only list goes into the parcel; this writeToParcel writes nothing from IndexPageResponse.
     */
    @ModelRef
    public static class ResponseData extends IndexPageResponse implements Parcelable {
        public List<ResponseDataList> list = new ArrayList<ResponseDataList>();

        public ResponseData() {
        }

        /**
         * Fills the list already created by the field initializer, in place.
         */
        ResponseData(Parcel in) {
            in.readTypedList(list, ResponseDataList.CREATOR);
        }

        public static final Creator<ResponseData> CREATOR = new Creator<ResponseData>() {
            public ResponseData createFromParcel(Parcel source) {
                return new ResponseData(source);
            }

            public ResponseData[] newArray(int size) {
                return new ResponseData[size];
            }
        };

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(list);
        }
    }

    /**
     * Pairs the package details with the tool record for one list entry.
     */
    @ModelRef
    public static class ResponseDataList implements Parcelable {
        public ResponseDataListPkginfo pkgInfo;
        public ResponseDataListTool tool;

        public ResponseDataList() {
        }

        /**
         * Reads pkgInfo first, then tool, each with its own class loader, matching the write
         * order.
         */
        ResponseDataList(Parcel in) {
            pkgInfo = in.readParcelable(ResponseDataListPkginfo.class.getClassLoader());
            tool = in.readParcelable(ResponseDataListTool.class.getClassLoader());
        }

        public static final Creator<ResponseDataList> CREATOR = new Creator<ResponseDataList>() {
            public ResponseDataList createFromParcel(Parcel source) {
                return new ResponseDataList(source);
            }

            public ResponseDataList[] newArray(int size) {
                return new ResponseDataList[size];
            }
        };

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable stores each nested object's class along with its data, which is why
            // readParcelable needs the matching class loader.
            dest.writeParcelable(pkgInfo, flags);
            dest.writeParcelable(tool, flags);
        }
    }

    @ModelRef
    public static class ResponseDataListTool implements Parcelable {
        public String description;
        public String guide;
        public String icon;
        public int id;
        public String name;
        public int type;

        public ResponseDataListTool() {
        }

        /**
         * The order is description, guide, icon, id, name, type: three strings, an int, a string,
         * then an int. Reordering either side breaks parcelling.
         */
        ResponseDataListTool(Parcel in) {
            description = in.readString();
            guide = in.readString();
            icon = in.readString();
            id = in.readInt();
            name = in.readString();
            type = in.readInt();
        }

        public static final Creator<ResponseDataListTool> CREATOR = new Creator<ResponseDataListTool>() {
            public ResponseDataListTool createFromParcel(Parcel source) {
                return new ResponseDataListTool(source);
            }

            public ResponseDataListTool[] newArray(int size) {
                return new ResponseDataListTool[size];
            }
        };

        public int describeContents() {
            return 0;
        }

        /**
         * This write sequence has to stay in step with the Parcel constructor above.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(description);
            dest.writeString(guide);
            dest.writeString(icon);
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeInt(type);
        }
    }

    /**
     * Wraps a single pkgBase, which is parcelled as a nested Parcelable.
     */
    @ModelRef
    public static class ResponseDataListPkginfo implements Parcelable {
        public ResponseDataListPkginfoPkgbase pkgBase;

        public ResponseDataListPkginfo() {
        }

        ResponseDataListPkginfo(Parcel in) {
            pkgBase = in.readParcelable(ResponseDataListPkginfoPkgbase.class.getClassLoader());
        }

        public static final Creator<ResponseDataListPkginfo> CREATOR = new Creator<ResponseDataListPkginfo>() {
            public ResponseDataListPkginfo createFromParcel(Parcel source) {
                return new ResponseDataListPkginfo(source);
            }

            public ResponseDataListPkginfo[] newArray(int size) {
                return new ResponseDataListPkginfo[size];
            }
        };

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(pkgBase, flags);
        }
    }

    /**
     * Package base details for a tool's package: file sizes, a channel id, hash values, a package
     * id and name, and version data.
     */
    @ModelRef
    public static class ResponseDataListPkginfoPkgbase implements Parcelable {
        public long bigFileSize;
        public int chId;
        public long fileSize;
        public int hashSize;
        public String headMd5;
        public int pkgId;
        public String pkgName;
        public String tailCrc;
        public int versionCode;
        public String versionName;

        public ResponseDataListPkginfoPkgbase() {
        }

        /**
         * Ten fields are read as long, int, long, int, string, int, string, string, int, string.
         * The types and order must match writeToParcel one for one.
         */
        ResponseDataListPkginfoPkgbase(Parcel in) {
            bigFileSize = in.readLong();
            chId = in.readInt();
            fileSize = in.readLong();
            hashSize = in.readInt();
            headMd5 = in.readString();
            pkgId = in.readInt();
            pkgName = in.readString();
            tailCrc = in.readString();
            versionCode = in.readInt();
            versionName = in.readString();
        }

        public static final Creator<ResponseDataListPkginfoPkgbase> CREATOR = new Creator<ResponseDataListPkginfoPkgbase>() {
            public ResponseDataListPkginfoPkgbase createFromParcel(Parcel source) {
                return new ResponseDataListPkginfoPkgbase(source);
            }

            public ResponseDataListPkginfoPkgbase[] newArray(int size) {
                return new ResponseDataListPkginfoPkgbase[size];
            }
        };

        public int describeContents() {
            return 0;
        }

        /**
         * Writes the same ten fields in the same order the Parcel constructor reads them.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(bigFileSize);
            dest.writeInt(chId);
            dest.writeLong(fileSize);
            dest.writeInt(hashSize);
            dest.writeString(headMd5);
            dest.writeInt(pkgId);
            dest.writeString(pkgName);
            dest.writeString(tailCrc);
            dest.writeInt(versionCode);
            dest.writeString(versionName);
        }
    }

}
