/*
 * Response model for the switch-setting call. Result holds the call state and a ResponseData that
 * carries no fields.
 */
package com.ct.rantu.download.data.api.model.noah_admin.config.switchs;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.maso.annotation.ModelRef;
import cn.brivovia.maso.base.model.NGResponse;
import cn.brivovia.maso.base.model.NGState;

/**
 * 设置开关配置
 */
@ModelRef
public class SetResponse extends NGResponse<SetResponse.Result> {
    /**
     * result is created up front, so it is non-null on a fresh response.
     */
    public SetResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result {
        public NGState state;
        public ResponseData data;
    }

    @ModelRef
    public static class ResponseData implements Parcelable {
        /**
         * ResponseData has no fields, so its Parcel constructor reads nothing and writeToParcel
         * writes nothing, keeping the two consistent.
         */
        public ResponseData() {
        }

        ResponseData(Parcel in) {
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
        }
    }

}
