/*
 * Restarts every download record the database's listFailed returns, passing each to the service's
 * startRecord in list order. An empty result does nothing.
 */
package com.ct.rantu.download;

import com.ct.rantu.download.data.pojo.DownloadRecord;

import java.util.List;

class RestoreDownloadsTask implements Runnable {

    final MirrorDownloadService service;

    RestoreDownloadsTask(MirrorDownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        List<DownloadRecord> recordList = service.database.listFailed();
        for (DownloadRecord record : recordList) {
            service.startRecord(record);
        }
    }
}
