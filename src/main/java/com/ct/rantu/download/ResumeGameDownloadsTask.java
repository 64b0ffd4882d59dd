/*
 * Restarts every download row the database lists for one gameId and pkgName by passing each to the
 * service's startRecord. The database, not the service's in-memory lists, decides which rows are
 * included.
 */
package com.ct.rantu.download;

import com.ct.rantu.download.data.pojo.DownloadRecord;

import java.util.List;

class ResumeGameDownloadsTask implements Runnable {

    final MirrorDownloadService service;
    final int gameId;
    final String pkgName;

    ResumeGameDownloadsTask(MirrorDownloadService service, int gameId, String pkgName) {
        this.service = service;
        this.gameId = gameId;
        this.pkgName = pkgName;
    }

    @Override
    public void run() {
        List<DownloadRecord> gameDownloadList = service.database.listByGame(gameId, pkgName);
        for (DownloadRecord gameRecord : gameDownloadList) {
            service.startRecord(gameRecord);
        }
    }
}
