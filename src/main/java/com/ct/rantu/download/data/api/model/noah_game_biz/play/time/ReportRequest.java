/*
 * Request model that reports play time. Data holds a list of RequestPlaygametimelist entries, and
 * each entry pairs a game id with a play duration. toString joins the API path, a fixed version
 * string and the flattened list. Both nested classes implement Parcelable, and each Parcel
 * constructor mirrors the write order of its writeToParcel.
 */
package com.ct.rantu.download.data.api.model.noah_game_biz.play.time;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.maso.annotation.ModelRef;
import cn.brivovia.maso.base.model.NGRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏时长上报
 */
@ModelRef
public class ReportRequest extends NGRequest<ReportRequest.Data> {

    /**
     * No separators are used, so the list text comes right after "?ver=1.0.0".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("/api/noah_game_biz.play.time.report");
        builder.append("?ver=1.0.0");
        builder.append(data.toString());
        return builder.toString();
    }

    /**
     * data is created here, so toString can use it on a fresh instance.
     */
    public ReportRequest() {
        data = new Data();
    }

    /**
     * 参数
     */
    @ModelRef
    public static class Data implements Parcelable {
        //上报数据列表
        public List<RequestPlaygametimelist> playGameTimeList = new ArrayList<RequestPlaygametimelist>();

        /**
         * The whole parameter string is the list flattened by NGRequest.aryToStr.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(NGRequest.aryToStr(playGameTimeList));
            return builder.toString();
        }

        public Data() {
        }

        /**
         * Fills the list already created by the field initializer, in place.
         */
        Data(Parcel in) {
            in.readTypedList(playGameTimeList, RequestPlaygametimelist.CREATOR);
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
            dest.writeTypedList(playGameTimeList);
        }
    }

    /**
     * 上报数据列表
     */
    @ModelRef
    public static class RequestPlaygametimelist implements Parcelable {
        //游戏id
        public Integer gameId;
        //上报时长
        public Long playTime;

        /**
         * gameId and playTime are joined with no separator, so 12 and 300 give "12300".
         */
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(gameId);
            builder.append(playTime);
            return builder.toString();
        }

        public RequestPlaygametimelist() {
        }

        /**
         * Reads gameId as an int, then playTime as a long, matching writeToParcel.
         */
        RequestPlaygametimelist(Parcel in) {
            gameId = in.readInt();
            playTime = in.readLong();
        }

        public static final Creator<RequestPlaygametimelist> CREATOR = new Creator<RequestPlaygametimelist>() {
            public RequestPlaygametimelist createFromParcel(Parcel source) {
                return new RequestPlaygametimelist(source);
            }

            public RequestPlaygametimelist[] newArray(int size) {
                return new RequestPlaygametimelist[size];
            }
        };

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(gameId);
            dest.writeLong(playTime);
        }
    }

}
