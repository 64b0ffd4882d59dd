/*
 * Client side of the download module. Commands build a Bundle with fixed keys and post a named
 * message through the framework environment with no result listener. The two list queries send no
 * bundle and pass a listener that pulls a parcelable list out of the reply and hands it to the
 * callback. gameKeys supplies the game id and package name pair that many commands share.
 */
package com.ct.rantu.business.download;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.ct.rantu.business.download.callback.DownloadListCallback;
import com.ct.rantu.business.download.callback.InstalledListCallback;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.download.model.pojo.GamePkg;

/**
 * 下载模块的客户端：以框架消息调用下载模块（DownloadController、InstallController）
 */
public class DownloadTaskManager {

    static void send(String msg, Bundle bundle) {
        // A null listener makes this fire-and-forget; nothing here learns whether the module
        // handled the message.
        Framework.getInstance().getEnvironment().sendMessage(msg, bundle, null);
    }

    static Bundle gameKeys(int gameId, String pkgName) {
        // Returns a new Bundle on each call, so callers can add keys without affecting anyone
        // else.
        return new BundleBuilder().putInt("key_game_id", gameId).putString("key_game_pkg", pkgName).build();
    }

    public static void queryDownloadList(final DownloadListCallback callback) {
        Framework.getInstance().getEnvironment().sendMessage("msg_query_download_game_list_info", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // A null reply gives the callback null rather than an empty list, so callbacks
                // must check for null.
                callback.onResult(bundle == null ? null : bundle.getParcelableArrayList("keyDownloadGameList"));
            }
        });
    }

    public static void queryInstalledList(final InstalledListCallback callback) {
        Framework.getInstance().getEnvironment().sendMessage("msg_query_install_game_list_info", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                callback.onResult(bundle == null ? null : bundle.getParcelableArrayList("keyInstallGameList"));
            }
        });
    }

    /** 新下载或升级（isUpgrade） */
    public static void startDownload(GamePkg gamePkg, boolean isUpgrade, String acFrom) {
        // Uses the same message name as DownloadHelper.startDownload, which sends the full stat
        // bundle instead of only keyAcFrom.
        send("msg_start_download", new BundleBuilder().putParcelable("key_game", gamePkg)
                .putBoolean("keyBool", isUpgrade).putString("keyAcFrom", acFrom).build());
    }

    /** 继续已有的下载任务 */
    public static void startDownload(GamePkg gamePkg, DownloadGameUIData uiData) {
        send("msg_resume_download", new BundleBuilder().putParcelable("key_game", gamePkg)
                .putParcelable("key_download_ui_data", uiData).build());
    }

    public static void pauseDownload(int gameId, String pkgName) {
        send("msg_pause_download", gameKeys(gameId, pkgName));
    }

    public static void deleteTask(int gameId, String pkgName) {
        send("msg_delete_download", gameKeys(gameId, pkgName));
    }

    /**
     * Sends the same msg_unzip_pkg message as a first unzip attempt.
     */
    public static void retryUnzip(int gameId, String pkgName) {
        startUnzip(gameId, pkgName);
    }

    public static void startUnzip(int gameId, String pkgName) {
        send("msg_unzip_pkg", gameKeys(gameId, pkgName));
    }

    /** 安装已下载的 apk（前台安装，带检查） */
    public static void install(int gameId, String gameName, String pkgName, String apkPath) {
        // Sends no version code, unlike DownloadHelper.install.
        Bundle bundle = gameKeys(gameId, pkgName);
        bundle.putString("keyApkPath", apkPath);
        send("msg_install_apk_foreground", bundle);
    }

    /** 卸载已安装的游戏，卸载广播到达后记录随之移除 */
    public static void removeInstalledRecord(String pkgName) {
        send("msg_uninstall_app", new BundleBuilder().putString("key_game_pkg", pkgName).build());
    }

    public static void launchGame(String pkgName, int gameId, String acFrom) {
        Bundle bundle = gameKeys(gameId, pkgName);
        bundle.putString("keyAcFrom", acFrom);
        send("msg_open_app", bundle);
    }
}
