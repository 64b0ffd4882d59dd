/*
 * Thin entry points for pages. Each method either builds a message bundle here or delegates to
 * DownloadTaskManager, and every path ends in DownloadTaskManager.send with no result listener.
 */
package com.ct.rantu.business.download;

import android.os.Bundle;

import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.download.model.pojo.GamePkg;

/**
 * 下载模块的客户端（带统计信息 stat：keyAcFrom 等随消息发送）
 */
public class DownloadHelper {

    public static void startDownload(GamePkg gamePkg, boolean isUpgrade, Bundle stat) {
        // Copies stat so that the keys added below do not change the caller's bundle.
        Bundle bundle = new Bundle(stat);
        bundle.putParcelable("key_game", gamePkg);
        bundle.putBoolean("keyBool", isUpgrade);
        DownloadTaskManager.send("msg_start_download", bundle);
    }

    /**
     * Sends msg_resume_download through the two-argument startDownload overload.
     */
    public static void resumeDownload(GamePkg gamePkg, DownloadGameUIData uiData) {
        DownloadTaskManager.startDownload(gamePkg, uiData);
    }

    public static void pauseDownload(int gameId, String pkgName) {
        DownloadTaskManager.pauseDownload(gameId, pkgName);
    }

    public static void deleteDownload(int gameId, String pkgName) {
        DownloadTaskManager.deleteTask(gameId, pkgName);
    }

    public static void install(int gameId, String apkPath, String pkgName, int versionCode) {
        // Unlike DownloadTaskManager.install, this variant also sends the version code.
        Bundle bundle = DownloadTaskManager.gameKeys(gameId, pkgName);
        bundle.putString("keyApkPath", apkPath);
        bundle.putInt("key_game_version_code", versionCode);
        DownloadTaskManager.send("msg_install_apk_foreground", bundle);
    }

    public static void unzip(int gameId, String pkgName) {
        DownloadTaskManager.startUnzip(gameId, pkgName);
    }

    public static void uninstall(String pkgName) {
        DownloadTaskManager.removeInstalledRecord(pkgName);
    }

    public static void launch(String pkgName, int gameId, Bundle stat) {
        Bundle bundle = DownloadTaskManager.gameKeys(gameId, pkgName);
        // stat is merged after the game keys, so a stat key with the same name would replace one
        // of them; the keys from buildStatInfo do not clash.
        bundle.putAll(stat);
        DownloadTaskManager.send("msg_open_app", bundle);
    }
}
