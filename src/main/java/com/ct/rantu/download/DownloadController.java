/*
 * Routes named framework messages for the download module to DownloadAssistant calls, analytics
 * reports, and the service and receiver singletons. Each message carries its arguments in a Bundle
 * under string keys; handleMessage unpacks them and delegates, and the query messages pass the
 * IResultListener onward so their answers arrive later through it. Only the downloading-count
 * query also has a synchronous path, handleMessageSync, which builds and returns a Bundle at once.
 * Service messages forward Android service callbacks (create, start command, destroy) to
 * MirrorDownloadService and ZipManager; for MirrorDownloadService the create message must arrive
 * first, because the worker thread and downloader used by the others are built there.
 */
package com.ct.rantu.download;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.vellatia.commonlibrary.util.log.Logger;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.download.model.pojo.GamePkg;

/**
 * Every name listed here is handled by exactly one case below: the sync count query in
 * handleMessageSync, all others in handleMessage, so a new message needs both an entry here and a
 * case.
 */
@RegisterMessages(messages = {"msg_start_download", "msg_pause_download", "msg_delete_download", "msg_resume_download",
        "msg_start_install", "msg_uninstall_app", "msg_open_app", "msg_unzip_pkg",
        "msg_resume_check", "msg_cancel_check", "msg_handle_permission",
        "msg_delete_download_file",
        "msg_download_service_on_create",
        "msg_download_service_on_start_command",
        "msg_download_service_on_destroy",
        "msg_zip_service_on_create",
        "msg_zip_service_on_start_command",
        "msg_zip_service_on_destroy",
        "msg_receiver_on_receive", "msg_query_game_download_info",
        "msg_query_download_game_list_info",
        "msg_query_install_game_list_info",
        // 同步查询正在下载的游戏数量
        "msg_query_downloading_game_count_sync",
        "msg_query_downloading_game_count_async",
        "msg_start_app_upgrade"
})

public class DownloadController extends BaseController {

    @Override
    public Bundle handleMessageSync(String name, Bundle bundle) {

        // Any name other than the sync count query gets the immutable empty Bundle, so a caller
        // reading keyDownloadGameCount from it sees getInt's default of 0.
        Bundle result = Bundle.EMPTY;

        switch (name) {
            case "msg_query_downloading_game_count_sync":
                result = buildDownloadingCountBundle();
                break;
        }
        return result;
    }

    @Override
    public void handleMessage(String name, Bundle bundle, IResultListener callback) {
        // Unknown names are ignored silently, and only the query cases pass the callback on;
        // action messages such as start or pause never answer through it.
        switch (name) {
            case "msg_start_download":
                startDownload(bundle);
                break;
            case "msg_start_app_upgrade":
                startAppUpgrade(bundle);
                break;
            case "msg_pause_download":
                pauseDownload(bundle);
                break;
            case "msg_resume_download":
                resumeDownload(bundle);
                break;
            case "msg_delete_download":
                deleteDownload(bundle);
                break;
            case "msg_delete_download_file":
                deleteDownloadFile(bundle);
                break;
            case "msg_start_install":
                startInstall(bundle);
                break;
            case "msg_open_app":
                openApp(bundle);
                break;
            case "msg_uninstall_app":
                uninstallApp(bundle);
                break;
            case "msg_unzip_pkg":
                unzipPackage(bundle);
                break;
            case "msg_resume_check":
                resumeCheck();
                break;
            case "msg_cancel_check":
                cancelCheck();
                break;
            case "msg_handle_permission":
                handlePermission(bundle);
                break;
            case "msg_query_game_download_info":
                queryGameDownloadInfo(bundle, callback);
                break;
            case "msg_download_service_on_create":
                createDownloadService();
                break;
            case "msg_download_service_on_start_command":
                startDownloadService(bundle);
                break;
            case "msg_download_service_on_destroy":
                destroyDownloadService();
                break;
            case "msg_zip_service_on_create":
                createZipService();
                break;
            case "msg_zip_service_on_start_command":
                startZipService(bundle);
                break;
            case "msg_zip_service_on_destroy":
                destroyZipService();
                break;
            case "msg_receiver_on_receive":
                receiveBroadcast(bundle);
                break;
            case "msg_query_download_game_list_info":
                queryDownloadGameList(callback);
                break;
            case "msg_query_install_game_list_info":
                queryInstallGameList(callback);
                break;
            case "msg_query_downloading_game_count_async":
                queryDownloadingGameCountAsync(callback);
                break;
        }
    }

    private void queryGameDownloadInfo(Bundle bundle, IResultListener callback) {
        // If key_game is absent, gamePkg is null and is still passed on to queryGameState.
        GamePkg gamePkg = bundle.getParcelable("key_game");
        DownloadAssistant.queryGameState(gamePkg, callback);
    }

    private void startDownload(Bundle bundle) {
        GamePkg gamePkg = bundle.getParcelable("key_game");
        String acFrom = bundle.getString("keyAcFrom");
        // keyBool only chooses the last field of the report: true sends "gx", false or a missing
        // key sends "xz".
        boolean bool = bundle.getBoolean("keyBool", false);

        // 统计下载
        if (gamePkg != null) {
            // The check and the report run only when key_game holds a GamePkg, so a message
            // without one does nothing at all.
            DownloadAssistant.checkGameDownload(gamePkg);

            DownloadUtils.reportDownloadResultEvent("game_down", gamePkg.gameId, acFrom, null, bool ? "gx" : "xz");
        }
    }

    private void startAppUpgrade(Bundle bundle) {
        GamePkg gamePkg = bundle.getParcelable("key_game");
        String apkUrl = bundle.getString("keyApkUrl");
        String dataUrl = bundle.getString("keyDataUrl");
        String downPath = bundle.getString("keyDownloadPath");
        int pkgType = bundle.getInt("keyPkgType");

        // Rejects a missing game, an empty APK URL or download path, and any pkgType other than 2
        // or 3; dataUrl may be empty. Example: with keyPkgType absent, getInt returns 0, which
        // fails the type check, so the request is only logged.
        if (gamePkg == null || TextUtils.isEmpty(apkUrl) || TextUtils.isEmpty(downPath) || (pkgType != 2 && pkgType != 3)) {
            Logger.error("DownloadController### 启动升级失败，参数非法",
                    new Object[0]);
        } else {
            DownloadAssistant.startDownload(gamePkg, apkUrl, dataUrl, downPath, pkgType);
        }
    }

    private void pauseDownload(Bundle bundle) {
        // getInt returns 0 when key_game_id is absent, so a malformed message pauses with id 0
        // instead of failing here.
        int gameId = bundle.getInt("key_game_id");
        String pkgName = bundle.getString("key_game_pkg");

        DownloadAssistant.pauseDownload(gameId, pkgName);
    }

    private void resumeDownload(Bundle bundle) {
        GamePkg game = bundle.getParcelable("key_game");
        DownloadGameUIData uiData = bundle.getParcelable("key_download_ui_data");
        // The refresh needs the UI data; game may still be null when it runs.
        if (uiData != null) {
            DownloadAssistant.refreshGameData(game, uiData);
        }
    }

    private void deleteDownload(Bundle bundle) {
        int gameId = bundle.getInt("key_game_id");
        String pkgName = bundle.getString("key_game_pkg");

        DownloadAssistant.deleteDownload(gameId, pkgName);
    }

    private void deleteDownloadFile(Bundle bundle) {
        int gameId = bundle.getInt("key_game_id");
        String pkgName = bundle.getString("key_game_pkg");

        // Same keys as the delete message; only the assistant call differs.
        DownloadAssistant.deleteDownloadFiles(gameId, pkgName);
    }

    private void startInstall(Bundle bundle) {
        int gameId = bundle.getInt("key_game_id");
        int versionCode = bundle.getInt("key_game_version_code");
        String pkgName = bundle.getString("key_game_pkg");
        int pkgId = bundle.getInt("key_game_apk_pkg_id");

        // Arguments are passed as id, package, version code, package id, an order unlike the order
        // they are read above.
        DownloadAssistant.installLocalPackage(gameId, pkgName, versionCode, pkgId);
    }

    private void uninstallApp(Bundle bundle) {
        String pkgName = bundle.getString("key_game_pkg");

        DownloadAssistant.uninstallApp(pkgName);
    }

    // The launch result is returned but handleMessage discards it; the open report is sent before
    // launching, so it is recorded even if the launch fails.
    private boolean openApp(Bundle bundle) {
        String pkgName = bundle.getString("key_game_pkg");
        String acFrom = bundle.getString("keyAcFrom");

        // 统计打开游戏
        int gameId = bundle.getInt("key_game_id");

        DownloadUtils.reportDownloadResultEvent("game_open", gameId, acFrom, null, "");
        return DownloadAssistant.launchGame(pkgName);
    }

    private void unzipPackage(Bundle bundle) {
        int gameId = bundle.getInt("key_game_id");
        String pkgName = bundle.getString("key_game_pkg");

        DownloadAssistant.startUnzip(gameId, pkgName);
    }

    // Both check messages ignore their bundle and map directly to the storage-permission granted
    // and denied paths.
    private void resumeCheck() {
        DownloadAssistant.onStoragePermissionGranted();
    }

    private void cancelCheck() {
        DownloadAssistant.onStoragePermissionDenied();
    }

    private void handlePermission(Bundle bundle) {
        DownloadAssistant.onPermissionResult(bundle);
    }

    private void queryDownloadGameList(IResultListener callback) {
        DownloadAssistant.queryDownloadList(callback);
    }

    private void queryInstallGameList(IResultListener callback) {
        DownloadAssistant.queryInstallList(callback);
    }

    private void queryDownloadingGameCountAsync(IResultListener callback) {
        DownloadAssistant.queryDownloadCount(callback);
    }

    private Bundle buildDownloadingCountBundle() {

        BundleBuilder bundleBuilder = new BundleBuilder();
        // The count is taken at call time on the caller's thread and stored under
        // keyDownloadGameCount, the key sync callers read.
        int downloadingGameCount = DownloadAssistant.countDownloads();
        bundleBuilder.putInt("keyDownloadGameCount", downloadingGameCount);
        return bundleBuilder.build();
    }

    private void createDownloadService() {
        MirrorDownloadService.getInstance().create();
    }

    private void startDownloadService(Bundle bundle) {
        // keyIntent, keyFlag and keyStartId carry the arguments of the real service's
        // onStartCommand; the START_NOT_STICKY value handleStartCommand returns is dropped here.
        Intent intent = bundle.getParcelable("keyIntent");
        int flags = bundle.getInt("keyFlag");
        int startId = bundle.getInt("keyStartId");
        MirrorDownloadService.getInstance().handleStartCommand(intent, flags, startId);
    }

    private void destroyDownloadService() {
        MirrorDownloadService.getInstance().destroy();
    }

    private void createZipService() {
        ZipManager.getInstance().create();
    }

    private void startZipService(Bundle bundle) {
        Intent intent = bundle.getParcelable("keyIntent");
        int flags = bundle.getInt("keyFlag");
        int startId = bundle.getInt("keyStartId");
        ZipManager.getInstance().onStartCommand(intent, flags, startId);
    }

    private void destroyZipService() {
        ZipManager.getInstance().onDestroy();

    }

    private void receiveBroadcast(Bundle bundle) {
        // Broadcasts reach DownloadReceiver only as the Intent forwarded in keyIntent.
        Intent intent = bundle.getParcelable("keyIntent");
        DownloadReceiver.getInstance().onReceive(intent);
    }

}
