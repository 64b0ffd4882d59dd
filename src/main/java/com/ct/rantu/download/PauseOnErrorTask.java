/*
 * Stops the running downloads of one game package after an error with errorCode. Records whose
 * pkgType equals packageType are only dropped from downloadingRecords. The others are paused in
 * the downloader, marked STATUS_DOWNLOAD_ERROR with errorCode and saved. No notifications are
 * sent.
 */
package com.ct.rantu.download;

import com.vellatia.commonlibrary.util.log.AppLog;
import com.ct.rantu.download.data.pojo.DownloadRecord;

import java.util.List;

class PauseOnErrorTask implements Runnable {

    final MirrorDownloadService service;
    final int gameId;
    final String pkgName;
    final int errorCode;
    final int packageType;

    PauseOnErrorTask(MirrorDownloadService service, int gameId, String pkgName, int errorCode, int packageType) {
        this.service = service;
        this.gameId = gameId;
        this.pkgName = pkgName;
        this.errorCode = errorCode;
        this.packageType = packageType;
    }

    @Override
    public void run() {
        List<DownloadRecord> corruptGameDownloadList = service.getDownloadingRecords(gameId, pkgName);
        for (DownloadRecord downloadRecord : corruptGameDownloadList) {
            AppLog.debug("DownloadService### pauseDownload 任务因错误暂停:" + downloadRecord.gameName
                    + " 包类型:" + downloadRecord.pkgType
                    + " gameId:" + downloadRecord.gameId
                    + " pkgId:" + downloadRecord.pkgId
                    + " errorCode:" + errorCode, new Object[0]);
            // Records of the matching type are neither paused nor saved, so their stored status
            // stays as it was.
            if (downloadRecord.pkgType == packageType) {
                // 该类型的包只从下载列表中移除
                service.downloadingRecords.remove(downloadRecord);
            } else if (service.downloader.pauseTask(downloadRecord.pkgId)) {
                // 暂停燃兔任务
                service.downloadingRecords.remove(downloadRecord);
                // Other records change only if pauseTask succeeded. They leave the running list
                // before their error state is saved.
                downloadRecord.status = DownloadRecord.STATUS_DOWNLOAD_ERROR;
                downloadRecord.errorStatus = errorCode;
                service.saveRecord(downloadRecord);
            }
        }
    }
}
