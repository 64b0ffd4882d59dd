/*
 * Receives a download task's callbacks, writes each event into its DownloadRecord and persists it
 * through MirrorDownloadService, then reports to the UI and the notification shade. A game can be
 * fetched as two records, a main and a sub package. The service's getDownloadingRecords(gameId,
 * pkgName) group is therefore used to sum speed and sizes, to decide whether to send progress, and
 * to detect when the whole game is done. Each callback saves its record before reading that group,
 * and setRecord retargets the listener to another record.
 */
package com.ct.rantu.download;

import com.norrirel.uikit.widget.toast.ToastUtil;
import com.vellatia.commonlibrary.util.log.Logger;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.download.data.pojo.DownloadRecord;

import java.util.List;

class DownloadRecordListener implements DownloadListener {

    private DownloadRecord record;
    private MirrorDownloadService service;

    public DownloadRecordListener(DownloadRecord record, MirrorDownloadService service) {
        this.record = record;
        this.service = service;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgressUpdate(long downloadedBytes, long totalBytes, long speed) {

        Logger.debug("DownloadListener### onProgressUpdate "
                + "进度更新:" + record.gameName
                + " 包类型:" + record.pkgType
                + " 已下载长度:" + DownloadUtils.formatFileSize(downloadedBytes, false)
                + " 文件总长度:" + DownloadUtils.formatFileSize(totalBytes, false)
                + " 下载速度:" + DownloadUtils.formatFileSize(speed, false));

        // Drops callbacks with an unknown total or nothing downloaded yet, so the stored sizes are
        // never overwritten with zero or negative values.
        if (totalBytes <= 0 || downloadedBytes <= 0) {
            return;
        }

        // Marks the record as running on every valid update. The speed saved here is later summed
        // across the group.
        record.status = DownloadRecord.STATUS_STARTED;
        record.errorStatus = 100;
        record.downloadedBytes = downloadedBytes;
        record.fileSize = totalBytes;
        record.speed = speed;

        //保存下载记录信息
        service.saveRecord(record);

        //发送进度
        if (shouldNotifyProgress()) {
            // Values are summed over the group. For example, a main package at 60 of 100 MB and a
            // sub package at 20 of 50 MB pass 80 of 150 MB to computePercent.
            List<DownloadRecord> list = service.getDownloadingRecords(record.gameId, record.pkgName);
            DownloadGameUIData uiData = new DownloadGameUIData();
            uiData.gameId = record.gameId;
            uiData.pkgName = record.pkgName;
            uiData.speed = DownloadUtils.sumSpeed(list); // 计算实时下载速度
            uiData.networkType = DownloadUtils.getNetworkTypeCode();
            uiData.downloadedSize = DownloadUtils.sumDownloadedSize(list);
            uiData.totalSize = DownloadUtils.sumTotalSize(list);
            uiData.progress = uiData.percent = DownloadUtils.computePercent(uiData.downloadedSize, uiData.totalSize);

            Logger.debug("DownloadListener### onProgressUpdate "
                    + "进度更新:" + record.gameName
                    + " 已下载长度:" + DownloadUtils.formatFileSize(DownloadUtils.sumDownloadedSize(list), false)
                    + " 文件总长度:" + DownloadUtils.formatFileSize(DownloadUtils.sumTotalSize(list), false)
                    + " 下载速度:" + DownloadUtils.formatFileSize(DownloadUtils.sumSpeed(list), false));

            service.sendUiDataNotification(uiData, "notification_download_ing");
        }
    }

    /**
     * A single record notifies once its status is at least 1. With two records, if one has status
     * 3, the status that allRecordsComplete requires, the other must be at least 1. Otherwise
     * updates whose own record has pkgType 1 are suppressed, and the other record drives the UI.
     * An empty group, or one with more than two records, sends nothing.
     */
    private boolean shouldNotifyProgress() {
        List<DownloadRecord> list = service.getDownloadingRecords(record.gameId, record.pkgName);
        final int count = list.size();
        if (count == 0) {
            return false;
        }

        if (count == 1) {
            return list.get(0).status >= 1;
        } else if (count == 2) {
            DownloadRecord main = DownloadUtils.findMainRecord(list);
            DownloadRecord sub = DownloadUtils.findSubRecord(list);
            if (main != null && sub != null && main.status == 3) {
                return sub.status >= 1;
            } else if (main != null && sub != null && sub.status == 3) {
                return main.status >= 1;
            }

            if (record.pkgType == 1) {
                return false;
            }
            return true;
        }
        return false;
    }


    @Override
    public void onComplete(long downloadedBytes, long totalBytes, long elapsedSeconds, String url) {

        Logger.debug("DownloadService### onComplete "
                + "任务完成:" + record.gameName
                + " 包类型:" + record.pkgType
                + " 文件长度:" + DownloadUtils.formatFileSize(totalBytes, false)
                + " 耗时：" + elapsedSeconds + "秒"
                + " 下载完成时的url:" + url);

        // 更新下载记录
        record.status = DownloadRecord.STATUS_DOWNLOADED;
        record.errorStatus = 100;
        record.speed = 0;
        // Sizes of 0 from the engine keep the values saved during progress.
        if (downloadedBytes > 0) {
            record.downloadedBytes = downloadedBytes;
        }
        if (totalBytes > 0) {
            record.fileSize = totalBytes;
        }
        // completeTime has to be set before allRecordsComplete runs, because that check needs a
        // nonzero time on every record.
        record.completeTime = System.currentTimeMillis();
        service.saveRecord(record);

        // Only the last record of the group to finish goes on to complete the game and notify;
        // earlier ones stop after saving.
        if (!allRecordsComplete()) {
            return;
        }

        // 所有包下载完成
        Logger.debug("DownloadService### onComplete "
                + "游戏下载完成:" + record.gameName);

        // Silent app upgrades skip the notification below, and the final flag passed to it is
        // false for app upgrades.
        service.handleDownloadComplete(record.gameId, record.pkgName);

        // 成功提示
        if (!DownloadUtils.isSilentAppUpgrade(record.pkgType)) {
            // 发出通知栏通知
            service.showNotification(record.gameName, "下载完成", 0,
                    DownloadUtils.computeKeyHash(record.gameId, record.pkgName),
                    DownloadNotificationBuilder.FLAG_SHOW_ACTION,
                    !DownloadUtils.isAppUpgrade(record.pkgType));

        }

    }

    /**
     * True only when every record has status 3 and a nonzero completeTime. An empty group yields
     * true because the loop never runs.
     */
    private boolean allRecordsComplete() {
        boolean value = true;
        List<DownloadRecord> list = service.getDownloadingRecords(record.gameId, record.pkgName);
        for (DownloadRecord item : list) {
            if (item.completeTime == 0 || item.status != 3) {
                value = false;
                break;
            }
        }
        return value;
    }

    @Override
    public void onError(long downloadedBytes, int errorCode) {

        Logger.debug("DownloadListener### onError "
                + "出错:" + record.gameName
                + " 已下载内容:" + DownloadUtils.formatFileSize(downloadedBytes, false)
                + " 技术错误码:" + errorCode);

        //控制台
        Logger.error("DownloadService### 下载出错:" + record.gameName + " " + errorCode);

        if (Logger.isDebug()) {
            //如果是debug版追加toast提示
            ToastUtil.show("下载出错：" + record.gameName
                    + " 技术错误码:" + errorCode);
        }

        //处理结果
        record.status = DownloadRecord.STATUS_DOWNLOAD_ERROR;
        // The engine code is mapped to an error type, which is stored on the record and drives
        // both the message text and the onDownloadProgress report.
        int errorType = DownloadRecord.mapErrorCode(errorCode);
        record.errorStatus = errorType;
        this.service.saveRecord(record);

        DownloadGameUIData uiData = new DownloadGameUIData();
        uiData.gameId = record.gameId;
        uiData.pkgName = record.pkgName;
        uiData.message = DownloadRecord.getErrorMessage(errorType);
        // Only the message and total size are filled here, with the total summed over the group as
        // in progress updates.
        uiData.totalSize = DownloadUtils.sumTotalSize(this.service.getDownloadingRecords(record.gameId, record.pkgName));
        this.service.sendUiDataNotification(uiData, "notification_download_error");
        this.service.onDownloadProgress(record.gameId, record.pkgName, record.pkgType, errorType);

        //错误提示
        if (!DownloadUtils.isSilentAppUpgrade(record.pkgType)) {
            // 发出通知栏通知
            this.service.showNotification(record.gameName, DownloadRecord.getErrorMessage(errorType), 0, DownloadUtils.computeKeyHash(record.gameId, record.pkgName), DownloadNotificationBuilder.FLAG_SHOW_ACTION, !DownloadUtils.isAppUpgrade(record.pkgType));
        }
    }

    @Override
    public void setRecord(DownloadRecord record) {
        this.record = record;
    }
}
