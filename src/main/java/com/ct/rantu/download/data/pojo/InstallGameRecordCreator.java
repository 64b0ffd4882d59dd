/*
 * Supplies the factory behind InstallGameRecord.CREATOR: it rebuilds records through the Parcel
 * constructor and allocates typed arrays for unparceling.
 */
package com.ct.rantu.download.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class InstallGameRecordCreator implements Parcelable.Creator<InstallGameRecord> {
    @Override
    public InstallGameRecord createFromParcel(Parcel source) {
        return new InstallGameRecord(source);
    }

    @Override
    public InstallGameRecord[] newArray(int size) {
        return new InstallGameRecord[size];
    }
}
