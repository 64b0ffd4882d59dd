/*
 * Pauses every record in the service's downloadingRecords, working on that list directly.
 * autoPause decides which error status is stored. With autoPause, listeners get UI data with a
 * reason message and a status-bar entry is shown; without it, the entry is cleared and the record
 * is broadcast. nonWifi only picks the message text.
 */
package com.ct.rantu.download;

import com.vellatia.commonlibrary.util.log.AppLog;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.download.data.pojo.DownloadRecord;

class NetworkChangePauseTask implements Runnable {

    final MirrorDownloadService service;
    final boolean autoPause;
    final boolean nonWifi;

    NetworkChangePauseTask(MirrorDownloadService service, boolean autoPause, boolean noWifi) {
        this.service = service;
        this.autoPause = autoPause;
        this.nonWifi = noWifi;
    }

    @Override
    public void run() {
        for (DownloadRecord record : service.downloadingRecords) {
            // A record whose downloader pause fails is left running and unchanged.
            if (service.downloader.pauseTask(record.pkgId)) {
                record.status = DownloadRecord.STATUS_PAUSED;
                // The stored error status is 204 for an automatic pause and 100 otherwise, the
                // same 100 that PauseDownloadTask stores.
                record.errorStatus = (autoPause ? 204 : 100);
                service.saveRecord(record);
                service.downloadingRecords.remove(record);

                if (autoPause) {
                    // nonWifi only chooses between the two messages; it does not change what is
                    // paused.
                    String messageContent = (nonWifi ? "非WiFi环境下自动暂停下载" : "网络中断，自动暂停下载");
                    AppLog.debug("DownloadService### 任务因网络环境变化暂停:" + record.gameName
                            + " 包类型:" + record.pkgType
                            +" " + messageContent, new Object[0]);
                    DownloadGameUIData uiData = new DownloadGameUIData();
                    uiData.gameId = record.gameId;
                    uiData.pkgName = record.pkgName;
                    // totalSize is summed over every database row of the game and package, not
                    // just this record.
                    uiData.totalSize = DownloadUtils.sumTotalSize(service.database.listByGame(record.gameId, record.pkgName));
                    uiData.message = messageContent;
                    service.sendUiDataNotification(uiData, "notification_download_pause");

                    // Silent upgrades get no status-bar entry and app upgrades get one without a
                    // progress bar. All other packages show progress starting at 0.
                    if (!DownloadUtils.isSilentAppUpgrade(record.pkgType)) {
                        String title = record.gameName;
                        int originProgress = 0;
                        int notificationId = DownloadUtils.computeKeyHash(record.gameId, record.pkgName);
                        boolean showProgress = false;
                        if (!DownloadUtils.isAppUpgrade(record.pkgType)) {
                            showProgress = true;
                        }
                        service.showNotification(title, messageContent, originProgress, notificationId, DownloadNotificationBuilder.FLAG_SHOW_ACTION, showProgress);
                    }

                } else {
                    // Without autoPause, the status-bar entry is cleared and the record itself is
                    // broadcast instead of UI data with a message.
                    int notificationId = DownloadUtils.computeKeyHash(record.gameId, record.pkgName);
                    service.cancelNotification(notificationId);
                    service.sendRecordNotification(record, "notification_download_pause");
                }
            }
        }
    }
}
