/*
 * Supplies the factory behind DownloadRecord.CREATOR: it rebuilds records through the Parcel
 * constructor and allocates typed arrays.
 */
package com.ct.rantu.download.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadRecordCreator implements Parcelable.Creator<DownloadRecord> {
    @Override
    public DownloadRecord createFromParcel(Parcel source) {
        return new DownloadRecord(source);
    }

    @Override
    public DownloadRecord[] newArray(int size) {
        return new DownloadRecord[size];
    }
}
