package com.ct.rantu.business.download.callback;

import com.ct.rantu.business.download.model.pojo.InstallGameData;

import java.util.List;

/**
 * Receives the list from DownloadTaskManager.queryInstalledList, or null when the reply bundle was
 * null.
 */
public interface InstalledListCallback {
    void onResult(List<InstallGameData> list);
}
