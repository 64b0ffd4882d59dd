/*
 * Parcelable creator that rebuilds TaskInfo objects from a Parcel; its untyped interface methods
 * delegate to typed ones.
 */
package cn.uc.downloadlib.parameter;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskInfoCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel src) {
		return this.createTask(src);
	}
	public final Object[] newArray(int size) {
		return this.newTaskArray(size);
	}
	public final TaskInfo createTask(Parcel src) {
		return new TaskInfo(src);
	}
	public final TaskInfo[] newTaskArray(int size) {
		return new TaskInfo[size];
	}
}
