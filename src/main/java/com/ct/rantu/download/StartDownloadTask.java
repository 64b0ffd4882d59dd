/*
 * Starts or queues one download record. If the service already runs maxDownloadingGames games,
 * this record's game is not among them and it is not an app upgrade, the record is marked queued,
 * saved, added to pendingRecords and announced. Otherwise the downloader is started, and on
 * success the record is registered as running.
 */
package com.ct.rantu.download;

import com.vellatia.commonlibrary.util.log.AppLog;
import com.ct.rantu.download.data.pojo.DownloadRecord;

class StartDownloadTask implements Runnable {

    final MirrorDownloadService service;
    final DownloadRecord record;
    
    StartDownloadTask(MirrorDownloadService service, DownloadRecord record) {
        this.service = service;
        this.record = record;
    }

    @Override
    public void run() {
        int runningTasks = service.countDownloadingGames();
        boolean isAppUpgrade = DownloadUtils.isAppUpgrade(record.pkgType);
        // Another package of a game already downloading bypasses the limit, and so does any app
        // upgrade. For example, a second package of a running game starts even when the count is
        // at the maximum.
        if (runningTasks >= MirrorDownloadService.maxDownloadingGames && !service.isGameDownloading(record) && !isAppUpgrade) {
            AppLog.debug("DownloadService### startDownload 当前任务数量:" + runningTasks
                    + " 任务进入等待队列:" + record.gameName
                    + " 包类型:" + record.pkgType
                    + " gameId:" + record.gameId, new Object[0]);
            record.status = DownloadRecord.STATUS_QUEUED;
            record.errorStatus = 100;
            service.saveRecord(record);
            // StartWaitingTasksTask later starts records from this pendingRecords list.
            service.pendingRecords.add(record);
            service.sendRecordNotification(record, "notification_download_queue");
            String title = record.gameName;
            String messageContent = "下载等待";
            int originProgress = 0;
            int notificationId = DownloadUtils.computeKeyHash(record.gameId, record.pkgName);
            boolean showProgress = false;
            // This branch is reached only when isAppUpgrade was false, so showProgress ends up
            // true.
            if (!DownloadUtils.isAppUpgrade(record.pkgType)) {
                showProgress = true;
            }
            service.showNotification(title, messageContent, originProgress, notificationId, DownloadNotificationBuilder.FLAG_SHOW_ACTION, showProgress);
        } else {
            AppLog.debug("DownloadService### startDownload 当前任务数量:" + runningTasks
                    + " 任务启动:" + record.gameName
                    + " 包类型:" + record.pkgType
                    + " gameId:" + record.gameId, new Object[0]);
            // A false return from startDownloadTask leaves the record neither running nor queued.
            if (service.startDownloadTask(record)) {
                service.addDownloadRecord(record);
            }
        }
    }
}
