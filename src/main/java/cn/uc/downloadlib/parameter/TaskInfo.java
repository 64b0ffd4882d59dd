/*
 * Parcelable snapshot of one download task's path, URL, sizes, speed, status and error code.
 */
package cn.uc.downloadlib.parameter;

import android.os.Parcel;
import android.os.Parcelable;

/** 下载任务信息 */
public class TaskInfo implements Parcelable {

	/**
	 * Raw-typed CREATOR, which Android's Parcel looks up by this field name when it rebuilds a
	 * TaskInfo.
	 */
	public static final Parcelable.Creator CREATOR = new TaskInfoCreator();

	public long taskId;
	public String filePath;
	public String url;
	public long fileSize;
	public long downloadBytes;
	public long downloadSpeed;
	/** 0 空闲，1 下载中，2 完成，3 出错，4 停止 */
	public int taskStatus;
	public int errorCode;
	/** 下载耗时（秒） */
	public long downloadDuration;

	public TaskInfo() {
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them. A field added to one method
	 * must be added at the same place in the other, or every later value is read from the wrong
	 * offset.
	 */
	public TaskInfo(Parcel src) {
		taskId = src.readLong();
		filePath = src.readString();
		url = src.readString();
		fileSize = src.readLong();
		downloadBytes = src.readLong();
		downloadSpeed = src.readLong();
		taskStatus = src.readInt();
		errorCode = src.readInt();
		downloadDuration = src.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(taskId);
		dest.writeString(filePath);
		dest.writeString(url);
		dest.writeLong(fileSize);
		dest.writeLong(downloadBytes);
		dest.writeLong(downloadSpeed);
		dest.writeInt(taskStatus);
		dest.writeInt(errorCode);
		dest.writeLong(downloadDuration);
	}
}
