/*
 * Pauses each running download of one gameId and pkgName through the service's downloader. Each
 * paused record is marked paused with error status 100, saved and dropped from downloadingRecords.
 * The status bar and listeners are then updated.
 */
package com.ct.rantu.download;

import com.vellatia.commonlibrary.util.log.AppLog;
import com.ct.rantu.download.data.pojo.DownloadRecord;

import java.util.List;

class PauseDownloadTask implements Runnable {

    final MirrorDownloadService service;
    final int gameId;
    final String pkgName;
    
    PauseDownloadTask(MirrorDownloadService service, int gameId, String pkgName) {
        this.service = service;
        this.gameId = gameId;
        this.pkgName = pkgName;
    }

    @Override
    public void run() {
        // Only records the service lists as downloading for this game and package are considered.
        // Queued records are untouched.
        List<DownloadRecord> games = service.getDownloadingRecords(gameId, pkgName);
        for (DownloadRecord record : games) {
            AppLog.debug("DownloadService### pauseDownload 任务暂停:" + record.gameName
                    + " 包类型:" + record.pkgType
                    + " gameId:" + record.gameId
                    + " pkgId:" + record.pkgId, new Object[0]);
            // 停止出口1：暂停
            if (service.downloader.pauseTask(record.pkgId)) {
                // State changes only after a successful pauseTask. A failed pause leaves the
                // record running.
                record.status = DownloadRecord.STATUS_PAUSED;
                record.errorStatus = 100;
                service.saveRecord(record);
                service.downloadingRecords.remove(record);

                // Same rules as the network pause: no entry for silent upgrades, and no progress
                // bar for app upgrades.
                if (!DownloadUtils.isSilentAppUpgrade(record.pkgType)) {
                    String title = record.gameName;
                    String messageContent = "下载暂停";
                    int originProgress = 0;
                    int notificationId = DownloadUtils.computeKeyHash(record.gameId, record.pkgName);
                    boolean showProgress = false;
                    if (!DownloadUtils.isAppUpgrade(record.pkgType)) {
                        showProgress = true;
                    }
                    service.showNotification(title, messageContent, originProgress, notificationId, DownloadNotificationBuilder.FLAG_SHOW_ACTION, showProgress);
                }
                service.sendRecordNotification(record, "notification_download_pause");
                // refreshState runs once per paused record, after that record's broadcast.
                service.refreshState();
            }
        }
    }
}
