/*
 * Callback contract for one download: preparation, progress by download id, completion with size,
 * speed and md5, errors, and record updates.
 */
package com.ct.rantu.download;

import com.ct.rantu.download.data.pojo.DownloadRecord;

interface IDownloadListener {
    void onPrepare();

    void onProgressUpdate(long downloadId, long currentProgress, long maxProgress);

    void onComplete(long downloadId, long currentSize, long currentSpeed, String md5);

    void onError(long downloadId, int errorCode);

    void updateDownloadRecord(DownloadRecord downloadRecord);
}
