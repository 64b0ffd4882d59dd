/*
 * Turns the installed-game list into up to two sorted groups, to-update and installed, then emits
 * them once and completes. It reads the itemsById map that the downloaded query filled, so running
 * it after that query is what keeps games already in the download list out of the to-update group.
 */
package com.ct.rantu.download.fragment.downloadmanager;

import rx.Subscriber;

import com.ct.rantu.business.download.callback.InstalledListCallback;
import com.ct.rantu.business.download.model.pojo.InstallGameData;
import com.ct.rantu.download.data.group.GameGroup;
import com.ct.rantu.download.data.group.RankType;
import com.ct.rantu.download.data.group.GameItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class InstalledGamesCallback implements InstalledListCallback {

    final InstalledGamesOnSubscribe parent;
    final Subscriber subscriber;

    InstalledGamesCallback(InstalledGamesOnSubscribe parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onResult(List<InstallGameData> installDataList) {
        GameGroup upgradeGroup = null;
        GameGroup installedGroup = null;

        // Unlike the downloaded callback, a null input emits null rather than an empty list, so
        // subscribers must handle a null group list.
        if (installDataList == null) {
            subscriber.onNext(null);
            subscriber.onCompleted();
            return;
        }

        List<GameGroup> resultList = new ArrayList<>();
        if (!installDataList.isEmpty()) {
            for (InstallGameData data : installDataList) {
                if (data != null) {
                    // 不在下载列表中的才归类到「有新版本」分组
                    if (data.uiData.status == 31 && parent.source.itemsById.get(data.uiData.gameId) == null) {
                        if (upgradeGroup == null) {
                            upgradeGroup = new GameGroup(); // 初始化【有新版本】分组
                            upgradeGroup.rank = RankType.TO_UPDATE;
                        }
                        GameItem item = new GameItem();
                        item.installData = data;
                        item.rank = upgradeGroup.rank;
                        upgradeGroup.items.add(item);
                    } else if (data.uiData.status == 30) {
                        if (installedGroup == null) {
                            installedGroup = new GameGroup(); // 初始化【已安装】分组
                            installedGroup.rank = RankType.INSTALLED;
                        }
                        GameItem item = new GameItem();
                        item.installData = data;
                        item.rank = installedGroup.rank;
                        installedGroup.items.add(item);
                    }
                }
            }

            // To-update is added before installed; any other status is dropped.
            if (upgradeGroup != null) {
                Collections.sort(upgradeGroup.items);
                resultList.add(upgradeGroup);
            }
            if (installedGroup != null) {
                Collections.sort(installedGroup.items);
                resultList.add(installedGroup);
            }
        }
        subscriber.onNext(resultList);
        subscriber.onCompleted();
    }
}
