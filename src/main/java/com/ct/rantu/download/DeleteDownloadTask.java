/*
 * Removes every trace of one game package, keyed by gameId and pkgName. It stops and drops running
 * downloads, drops queued ones, deletes the database rows and their files, then clears the
 * notification and asks the service to refresh. It works directly on MirrorDownloadService's
 * downloader, record lists and database.
 */
package com.ct.rantu.download;

import com.vellatia.commonlibrary.util.log.AppLog;
import com.ct.rantu.download.data.pojo.DownloadRecord;

import java.util.List;

class DeleteDownloadTask implements Runnable {

    final MirrorDownloadService service;
    final int gameId;
    final String pkgName;

    DeleteDownloadTask(MirrorDownloadService service, int gameId, String pkgName) {
        this.service = service;
        this.gameId = gameId;
        this.pkgName = pkgName;
    }

    @Override
    public void run() {

        // 删除正在下载中的任务
        List<DownloadRecord> downloadingGames = service.getDownloadingRecords(gameId, pkgName);
        for (DownloadRecord record : downloadingGames) {
            // Each running record is removed from the downloader by pkgId and also dropped from
            // the in-memory running list. Queued records below only leave the pending list.
            service.downloader.removeTask(record.pkgId);
            service.downloadingRecords.remove(record);
        }
        // 删除队列等待中的任务
        List<DownloadRecord> pendingGames = service.getPendingRecords(gameId, pkgName);
        for (DownloadRecord record : pendingGames) {
            service.pendingRecords.remove(record);
        }
        // 数据库中该游戏的任务
        List<DownloadRecord> deletingGames = service.database.listByGame(gameId, pkgName);
        // 删除数据库记录
        for (DownloadRecord record : deletingGames) {
            // The rows are listed before anything is deleted so the same list can drive file
            // removal afterwards. deleteByGame runs once per listed row, using that row's gameId
            // and pkgName.
            service.database.deleteByGame(record.gameId, record.pkgName);
            AppLog.debug("DownloadService### pauseDownload 任务删除:" + record.gameName
                    + " 包类型:" + record.pkgType
                    + " gameId:" + record.gameId +
                    "pkgId:" + record.pkgId, new Object[0]);
        }
        // 删除硬盘文件
        DownloadAssistant.deleteFiles(deletingGames);

        // Listeners get a delete broadcast. Then the status-bar entry keyed by
        // computeKeyHash(gameId, pkgName) is cancelled, and refreshState runs last, after all
        // lists and rows are gone.
        service.sendNotification(gameId, pkgName, "notification_download_delete");
        int notificationId = DownloadUtils.computeKeyHash(gameId, pkgName);
        service.cancelNotification(notificationId);
        service.refreshState();
    }
}
