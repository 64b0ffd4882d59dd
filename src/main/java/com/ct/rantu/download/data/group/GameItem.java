package com.ct.rantu.download.data.group;

import android.support.annotation.NonNull;

import com.ct.rantu.business.download.model.pojo.DownloadGameData;
import com.ct.rantu.business.download.model.pojo.InstallGameData;

public class GameItem implements Comparable {

    public DownloadGameData downloadData;
    public InstallGameData installData;

    @RankType
    public int rank;

    @Override
    public int compareTo(@NonNull Object another) {
        return compareItem((GameItem) another);
    }

    public int compareItem(@NonNull GameItem another) {
        if (installData != null && installData.gameInfo != null
                && another.installData != null && another.installData.gameInfo != null) {
            // 值大的排在前面
            return installData.gameInfo.installOrder > another.installData.gameInfo.installOrder ? -1 : 1;
        }
        if (downloadData != null && downloadData.gameInfo != null
                && another.downloadData != null && another.downloadData.gameInfo != null) {
            // 值小的排在前面
            return downloadData.gameInfo.downloadOrder < another.downloadData.gameInfo.downloadOrder ? -1 : 1;
        }
        return 0;
    }

    public int getId() {
        if (downloadData != null) {
            return downloadData.gameInfo.gameId;
        } else if (installData != null) {
            return installData.gameInfo.gameId;
        }
        return 0;
    }

    public String getName() {
        if (downloadData != null) {
            return downloadData.gameInfo.gameName;
        } else if (installData != null) {
            return installData.gameInfo.gameName;
        }
        return "";
    }

}
