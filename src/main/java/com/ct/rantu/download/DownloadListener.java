/*
 * Callbacks for one download task: start, progress with speed, error code, completion with elapsed
 * seconds and final URL, and the record being tracked.
 */
package com.ct.rantu.download;

import com.ct.rantu.download.data.pojo.DownloadRecord;

interface DownloadListener {

    void onStart();

    void onError(long downloadedBytes, int errorCode);

    void onProgressUpdate(long downloadedBytes, long totalBytes, long speed);

    void onComplete(long downloadedBytes, long totalBytes, long elapsedSeconds, String downloadUrl);

    void setRecord(DownloadRecord record);
}
