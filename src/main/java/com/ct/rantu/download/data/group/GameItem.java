/*
 * Wraps one game's download data, install data or both, together with a rank, and orders items
 * inside a group. compareItem prefers install timestamps and then download timestamps, and ties
 * when neither applies. getId and getName read download data before install data.
 */
package com.ct.rantu.download.data.group;

import android.support.annotation.NonNull;

import com.ct.rantu.business.download.model.pojo.DownloadGameData;
import com.ct.rantu.business.download.model.pojo.InstallGameData;

public class GameItem implements Comparable<GameItem> {

    public DownloadGameData downloadData;
    public InstallGameData installData;

    @RankType
    public int rank;

    @Override
    public int compareTo(@NonNull GameItem another) {
        return compareItem(another);
    }

    public int compareItem(@NonNull GameItem another) {
        // This branch needs install data on both sides. The newer lastUpdateTime sorts first, so
        // 200 against 100 gives -1.
        if (installData != null && installData.uiData != null
                && another.installData != null && another.installData.uiData != null) {
            // 值大的排在前面
            return installData.uiData.lastUpdateTime > another.installData.uiData.lastUpdateTime ? -1
                    : (installData.uiData.lastUpdateTime == another.installData.uiData.lastUpdateTime ? 0 : 1);
        }
        // This branch is reached only when the install comparison does not apply. The older
        // createTime sorts first, so 100 against 200 gives -1.
        if (downloadData != null && downloadData.uiData != null
                && another.downloadData != null && another.downloadData.uiData != null) {
            // 值小的排在前面
            return downloadData.uiData.createTime < another.downloadData.uiData.createTime ? -1
                    : (downloadData.uiData.createTime == another.downloadData.uiData.createTime ? 0 : 1);
        }
        // Mixed pairs compare equal, for example one item with only install data against one with
        // only download data.
        return 0;
    }

    public int getId() {
        if (downloadData != null) {
            return downloadData.uiData.gameId;
        } else if (installData != null) {
            return installData.uiData.gameId;
        }
        // Gives 0 when neither data set is present.
        return 0;
    }

    public String getName() {
        if (downloadData != null) {
            return downloadData.uiData.gameName;
        } else if (installData != null) {
            return installData.uiData.gameName;
        }
        return "";
    }

}
