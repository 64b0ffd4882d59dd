/*
 * Request model for setting switch values. Its Data carries a device id, a user id and a list of
 * RequestList entries, and each entry holds an optType/optValue pair. toString joins the API path,
 * a fixed version string and the parameter values. Data and RequestList implement Parcelable, so
 * each class's Parcel constructor has to read fields in exactly the order its writeToParcel writes
 * them.
 */
package com.ct.rantu.download.data.api.model.noah_admin.config.switchs;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.maso.annotation.ModelRef;
import cn.brivovia.maso.base.model.NGRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置开关配置
 */
@ModelRef
public class SetRequest extends NGRequest<SetRequest.Data> {

    /**
     * Path, version and data are joined with no separators, so the parameter values come right
     * after "?ver=1.0.0".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("/api/noah_admin.config.switchs.set");
        builder.append("?ver=1.0.0");
        builder.append(data.toString());
        return builder.toString();
    }

    /**
     * data is created here, so toString can use it without a null check on a fresh instance.
     */
    public SetRequest() {
        data = new Data();
    }

    /**
     * 参数
     */
    @ModelRef
    public static class Data implements Parcelable {
        //设备ID
        public String deviceId;
        //用户的UCID
        public Long ucid;
        //接口所需list
        public List<RequestList> list = new ArrayList<RequestList>();

        /**
         * deviceId, ucid and the list string are appended with no separator, so deviceId "d1" and
         * ucid 5 give "d15" followed by the list text.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(deviceId);
            builder.append(ucid);
            builder.append(NGRequest.aryToStr(list));
            return builder.toString();
        }

        public Data() {
        }

        /**
         * Reads deviceId, then ucid, then the list, the same order writeToParcel uses.
         */
        Data(Parcel in) {
            deviceId = in.readString();
            ucid = in.readLong();
            in.readTypedList(list, RequestList.CREATOR);
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(deviceId);
            dest.writeLong(ucid);
            dest.writeTypedList(list);
        }
    }

    /**
     * 接口所需list
     */
    @ModelRef
    public static class RequestList implements Parcelable {
        //设置的开关类型
        public Integer optType;
        //开关状态
        public Integer optValue;

        /**
         * The two values are joined directly, so optType 3 and optValue 1 give "31".
         */
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(optType);
            builder.append(optValue);
            return builder.toString();
        }

        public RequestList() {
        }

        /**
         * Reads optType, then optValue, matching the order in writeToParcel.
         */
        RequestList(Parcel in) {
            optType = in.readInt();
            optValue = in.readInt();
        }

        public static final Creator<RequestList> CREATOR = new Creator<RequestList>() {
            public RequestList createFromParcel(Parcel source) {
                return new RequestList(source);
            }

            public RequestList[] newArray(int size) {
                return new RequestList[size];
            }
        };

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(optType);
            dest.writeInt(optValue);
        }
    }
}
