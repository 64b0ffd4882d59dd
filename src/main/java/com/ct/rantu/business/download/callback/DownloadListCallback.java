package com.ct.rantu.business.download.callback;

import com.ct.rantu.business.download.model.pojo.DownloadGameData;

import java.util.List;

/**
 * Receives the list from DownloadTaskManager.queryDownloadList, or null when the reply bundle was
 * null.
 */
public interface DownloadListCallback {
    void onResult(List<DownloadGameData> list);
}
