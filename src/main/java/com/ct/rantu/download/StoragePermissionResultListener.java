/*
 * Handles the outcome of a storage permission request. If every grant result is 0, it marks
 * storage as granted on the game info and runs runCheck again. Otherwise it fails the check with
 * -10. In both cases it records a "storage" dialog stat.
 */
package com.ct.rantu.download;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class StoragePermissionResultListener extends IResultListener {
    final DownloadCheckHelper.CheckGameInfo gameInfo;
    final DownloadCheckHelper.DownloadCheckListener listener;

    @Override // cn.brivovia.genericframework.basic.IResultListener
    public final void onResult(Bundle bundle) {
        int[] grantResults = bundle.getIntArray("key_grant_results");
        // A null or empty array counts as a denial.
        if (grantResults == null || grantResults.length == 0) {
            // -10: 存储权限申请失败
            DownloadCheckHelper.notifyCheckFail(this.gameInfo, -10, this.listener);
            DownloadCheckHelper.statDialogAction("storage", false);
            return;
        }
        boolean allGranted = true;
        // The loop checks every entry without stopping early, and any non-zero value fails the
        // whole request, so {0, -1} ends in -10.
        for (int grantResult : grantResults) {
            if (grantResult != 0) {
                allGranted = false;
            }
        }
        if (allGranted) {
            // The flag is set before runCheck so that the rerun receives gameInfo with the grant
            // already recorded.
            this.gameInfo.storageGranted = true;
            DownloadCheckHelper.runCheck(this.gameInfo, this.listener);
            DownloadCheckHelper.statDialogAction("storage", true);
            return;
        }
        DownloadCheckHelper.notifyCheckFail(this.gameInfo, -10, this.listener);
        DownloadCheckHelper.statDialogAction("storage", false);
    }

    StoragePermissionResultListener(DownloadCheckHelper.CheckGameInfo checkGameInfo, DownloadCheckHelper.DownloadCheckListener listener) {
        this.gameInfo = checkGameInfo;
        this.listener = listener;
    }
}
