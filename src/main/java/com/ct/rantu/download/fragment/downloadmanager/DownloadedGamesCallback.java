/*
 * Turns the download-task list into up to two sorted groups, downloading and to-install, then
 * emits them once and completes the subscriber. It also records each game id's group in the shared
 * DownloadListSource map, so the installed query can tell which games are already in the download
 * list.
 */
package com.ct.rantu.download.fragment.downloadmanager;

import rx.Subscriber;

import com.ct.rantu.business.download.callback.DownloadListCallback;
import com.ct.rantu.business.download.model.pojo.DownloadGameData;
import com.ct.rantu.download.data.group.GameGroup;
import com.ct.rantu.download.data.group.RankType;
import com.ct.rantu.download.data.group.GameItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DownloadedGamesCallback implements DownloadListCallback {

    final DownloadedGamesOnSubscribe parent;
    final Subscriber subscriber;

    DownloadedGamesCallback(DownloadedGamesOnSubscribe parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onResult(List<DownloadGameData> downloadDataList) {
        GameGroup downloadGroup = null;
        GameGroup hasCompletedGroup = null;

        List<GameGroup> resultList = new ArrayList<>();
        // A null or empty input still emits an empty list and completes, so the chained installed
        // query still runs.
        if (downloadDataList != null && !downloadDataList.isEmpty()) {

            for (DownloadGameData downloadGameData : downloadDataList) {

                if (downloadGameData != null) {
                    int status = downloadGameData.uiData.status;
                    boolean hasSubPackage = downloadGameData.uiData.hasSubPackage;

                    // Status 20, or 13 without a sub-package, counts as finished and waiting to
                    // install. Every other status, including 13 with a sub-package, goes to the
                    // downloading group. For example, statuses [20, 13 with a sub-package, 13
                    // without] give downloading 1 item and to-install 2.
                    if (status == 20
                            || (status == 13 && !hasSubPackage)) {
                        // 已完成，待安装
                        if (hasCompletedGroup == null) {
                            hasCompletedGroup = new GameGroup(); // 初始化【已完成】分组
                            hasCompletedGroup.rank = RankType.TO_INSTALL;
                        }
                        GameItem item = new GameItem();
                        item.downloadData = downloadGameData;
                        item.rank = hasCompletedGroup.rank;
                        hasCompletedGroup.items.add(item);
                        // A repeated game id overwrites the earlier entry, so the map keeps the
                        // group of the last record.
                        parent.source.itemsById.put(downloadGameData.uiData.gameId, hasCompletedGroup);
                    } else {
                        // 其他
                        if (downloadGroup == null) {
                            downloadGroup = new GameGroup(); // 初始化【下载中】分组
                            downloadGroup.rank = RankType.DOWNLOADING;
                        }
                        GameItem item = new GameItem();
                        item.downloadData = downloadGameData;
                        item.rank = downloadGroup.rank;
                        downloadGroup.items.add(item);
                        parent.source.itemsById.put(downloadGameData.uiData.gameId, downloadGroup);
                    }
                }
            }

            // Downloading is added before to-install, which fixes the group order in the emitted
            // list; each group is sorted by GameItem's natural order.
            if (downloadGroup != null) {
                Collections.sort(downloadGroup.items);
                resultList.add(downloadGroup);
            }
            if (hasCompletedGroup != null) {
                Collections.sort(hasCompletedGroup.items);
                resultList.add(hasCompletedGroup);
            }
        }

        subscriber.onNext(resultList);
        subscriber.onCompleted();
    }
}
