/*
 * Starts queued downloads from pendingRecords in order until the game limit is reached. It then
 * removes the started ones from the queue.
 */
package com.ct.rantu.download;

import com.vellatia.commonlibrary.util.log.AppLog;
import com.ct.rantu.download.data.pojo.DownloadRecord;

import java.util.ArrayList;

class StartWaitingTasksTask implements Runnable {

    final MirrorDownloadService service;

    StartWaitingTasksTask(MirrorDownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        AppLog.debug("DownloadService### 启动队列中等待的任务,当前等待的任务数量为:" + service.pendingRecords.size(), new Object[0]);
        if (service.pendingRecords.size() > 0) {
            ArrayList<DownloadRecord> queuingGameList = new ArrayList<>();
            for (DownloadRecord record : service.pendingRecords) {
                // The count is read again on every pass. The loop stops at the first record that
                // would exceed the limit and does not belong to a running game, so later records
                // wait even if their game is already running.
                if (service.countDownloadingGames() >= MirrorDownloadService.maxDownloadingGames
                        && !service.isGameDownloading(record)) {
                    break;
                }
                service.startRecord(record);
                queuingGameList.add(record);
                // 全局同时下载游戏的个数为maxDownloadingGames
                // 相同游戏的多个包同时下载，不计入maxDownloadingGames
            }
            // Removal waits until the loop ends, so pendingRecords is not changed while it is
            // being iterated.
            for (DownloadRecord record : queuingGameList) {
                service.pendingRecords.remove(record);
            }
        }
    }
}
