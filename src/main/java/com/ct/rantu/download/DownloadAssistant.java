/*
 * Static entry point for the game download flow. It runs queries on stored download records as
 * background tasks, starts download checks and downloads, and drives the download and unzip
 * services with start intents whose key_bundle extra carries an action and a game id and package
 * name. checkGameDownload sends a server request, and its callback leads on to startDownload,
 * which saves one record per package before asking DownloadService to fetch it. Install,
 * uninstall, launch and file deletion go through the app context. Each method that starts a
 * service also makes sure the IPC link is connected.
 */
package com.ct.rantu.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.FrameworkNotification;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.brivovia.genericframework.tools.FileHelper;
import cn.brivovia.maso.network.net.NetworkState;

import com.norrirel.uikit.widget.dialog.CommonDialog;
import com.norrirel.uikit.widget.toast.AppToast;
import com.vellatia.commonlibrary.log.base.Logger;
import com.vellatia.commonlibrary.thread.TaskExecutor;
import com.vellatia.commonlibrary.thread.task.TaskType;
import com.ct.rantu.R;
import com.ct.rantu.business.common.ToastUtil;
import com.ct.rantu.business.common.executor.ExecutorProvider;
import com.ct.rantu.business.download.DownloadService;
import com.ct.rantu.business.download.ZipService;
import com.ct.rantu.business.download.api.service.noah_game_biz.packages.PackagesService;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.download.model.pojo.GamePkg;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.data.realm.DownloadDaoImpl;
import com.ct.rantu.libraries.ipc.IpcManager;
import com.ct.rantu.libraries.maso.MasoCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DownloadAssistant {

    /**
     * Cached application context; it is public and only filled by getAppContext while null, so a
     * value set from outside is kept.
     */
    public static Context appContext;

    /**
     * Returns the cached context, fetching it from the download module application on first use.
     */
    static Context getAppContext() {
        if (appContext == null) {
            appContext = DownloadModuleApplication.getInstance().getContext();
        }
        return appContext;
    }

    /**
     * The query methods return nothing; each posts a background task that hands its Bundle result
     * to the listener from that task.
     */
    public static void queryDownloadList(IResultListener listener) {
        TaskExecutor.execute(new DownloadListQuery(TaskType.BACKGROUND, listener));
    }

    public static void queryInstallList(IResultListener listener) {
        TaskExecutor.execute(new InstallListQuery(TaskType.BACKGROUND, listener));
    }

    public static void queryDownloadCount(IResultListener listener) {
        TaskExecutor.execute(new DownloadCountQuery(TaskType.BACKGROUND, listener));
    }

    /**
     * Synchronous form of queryDownloadCount: it reads the count on the caller's thread through a
     * new DAO.
     */
    public static int countDownloads() {
        DownloadDaoImpl dao = new DownloadDaoImpl();
        return dao.countGames();
    }

    /**
     * Works out the UI state for one game off the calling thread and passes it to the listener.
     */
    public static void queryGameState(GamePkg pkg, IResultListener listener) {
        TaskExecutor.execute(new DownloadUiDataTask(TaskType.BACKGROUND, pkg, listener));
    }

    /**
     * 启动下载流程
     *
     * @param pkg 游戏信息
     */
    public static void checkGameDownload(@NonNull GamePkg pkg) {
        // The check-started notification goes out first, so a failure reported just below comes
        // after it.
        DownloadUtils.sendGameIdNotification(pkg.gameId, pkg.getPkgName(), "notification_download_check");
        // The main package id comes first and the data package id follows when present; for
        // example, a game with main id 11 and data id 12 requests [11, 12].
        List<Integer> ids = new ArrayList<>();
        ids.add(pkg.getMainPkgId());
        if (pkg.hasDataPkg()) {
            ids.add(pkg.getDataPkgId());
        }
        // With no network the server is not contacted, and the failure is reported with a
        // localized message instead.
        if (DownloadUtils.getNetworkType() == NetworkState.UNAVAILABLE) {
            handleCheckFail(pkg.gameId, pkg.getPkgName(), getAppContext().getResources().getString(R.string.download_network_unavailable));
        } else {
            // Asks the packages service for download data for these ids; DownloadStartCallback
            // receives the result on the shared executor.
            MasoCall.wrap(PackagesService.down(ids)).callbackOn(ExecutorProvider.getInstance().getExecutor()).enqueue(new DownloadStartCallback(pkg));
        }
    }

    /**
     * subDownloadUrl 为空或游戏没有数据包时只下载主包
     */
    public static void startDownload(GamePkg pkg, String mainDownloadUrl, String subDownloadUrl, String parentPath, int pkgType) {
        ArrayList<DownloadRecord> recordArrayList = new ArrayList<DownloadRecord>();
        // The main record's path is built from the parent path, package name, version code and
        // main package id, and the record keeps the caller's pkgType.
        DownloadRecord mainRecord = new DownloadRecord(pkg, mainDownloadUrl, DownloadUtils.buildApkFilePath(parentPath, pkg.getPkgName(), pkg.getVersionCode(), pkg.getMainPkgId()), pkgType);
        DownloadDaoImpl dao = new DownloadDaoImpl();
        // The record is saved before the service is asked to start, so stored state already lists
        // the task when the download begins.
        dao.updateRecord(mainRecord);
        recordArrayList.add(mainRecord);
        Intent intent = new Intent(getAppContext(), DownloadService.class);
        // DownloadService gets the command as an action name plus the parcelled record inside the
        // key_bundle extra.
        intent.putExtra("key_bundle", new BundleBuilder().putString("action", "action_start").putParcelable("key_download_record", mainRecord).build());
        getAppContext().startService(intent);
        // The data package starts only when a sub URL is given and the game has a data package;
        // its record uses a zip path and type 1 whatever pkgType is.
        if (!TextUtils.isEmpty(subDownloadUrl) && pkg.hasDataPkg()) {
            DownloadRecord subRecord = new DownloadRecord(pkg, subDownloadUrl, DownloadUtils.buildZipFilePath(parentPath, pkg.getPkgName(), pkg.getVersionCode(), pkg.getDataPkgId()), 1);
            dao.updateRecord(subRecord);
            recordArrayList.add(subRecord);
            Intent subIntent = new Intent(getAppContext(), DownloadService.class);
            subIntent.putExtra("key_bundle", new BundleBuilder().putString("action", "action_start").putParcelable("key_download_record", subRecord).build());
            getAppContext().startService(subIntent);
        }
        // The new-task notification and the start event are sent only when pkgType is at most 1;
        // larger types start without them.
        if (pkgType <= 1) {
            // Game data is built from both records when the data package was added, otherwise from
            // the main record alone.
            DownloadUtils.sendGameDataNotification(DownloadUtils.buildGameData(recordArrayList), "notification_new_task");
            DownloadUtils.reportDownloadEvent("game_startdown", pkg.gameId, null, null);
        }
        ensureIpcConnected();
    }

    /**
     * Pause and delete carry no record, only the game id and package name.
     */
    public static void pauseDownload(int gameId, String packageName) {
        Intent intent = new Intent(getAppContext(), DownloadService.class);
        intent.putExtra("key_bundle", new BundleBuilder().putString("action", "action_pause").putInt("key_game_id", gameId).putString("key_game_pkg", packageName).build());
        getAppContext().startService(intent);
        ensureIpcConnected();
    }

    public static void deleteDownload(int gameId, String packageName) {
        Intent intent = new Intent(getAppContext(), DownloadService.class);
        intent.putExtra("key_bundle", new BundleBuilder().putString("action", "action_delete").putInt("key_game_id", gameId).putString("key_game_pkg", packageName).build());
        getAppContext().startService(intent);
        ensureIpcConnected();
    }

    /**
     * Opens the system installer on a file URI with the APK MIME type; a missing path or a
     * directory only produces a toast.
     */
    public static void installApk(String apkPath) {
        File apkFile = new File(apkPath);
        if (apkFile.isFile() && apkFile.exists()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // The new-task flag is required because the activity is started from an application
            // context, not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            getAppContext().startActivity(intent);
        } else {
            ToastUtil.show("文件不存在，启动安装失败");
        }
    }

    public static void uninstallApp(String packageName) {
        // Asks the system to uninstall the package; if the activity cannot be started, the
        // exception is logged and a toast is shown instead of throwing.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getAppContext().startActivity(intent);
        } catch (Exception e) {
            Logger.logThrowable(e);
            ToastUtil.show("应用卸载失败，请手动卸载");
        }
    }

    public static void installLocalPackage(int gameId, String packageName, int versionCode, int pkgId) {
        // Rebuilds the APK path in the default download directory from the same parts
        // startDownload uses, so it matches only files that were downloaded with that directory as
        // the parent path.
        String apkPath = DownloadUtils.buildApkFilePath(DownloadUtils.getDownloadDirPath(), packageName, versionCode, pkgId);
        File apkFile = new File(apkPath);
        if (apkFile.isFile() && apkFile.exists()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            getAppContext().startActivity(intent);
        } else {
            // Besides the toast, the game's stored download data is removed in the background.
            AppToast.make(getAppContext(), "文件不存在，启动安装失败", 0).display();
            deleteDownloadFiles(gameId, packageName);
        }
    }

    public static void deleteDownloadFiles(int gameId, String packageName) {
        TaskExecutor.execute(new DeleteRecordsTask(TaskType.BACKGROUND, gameId, packageName));
    }

    /**
     * Deletes files for at most one main record and one sub record found in the list; any other
     * records in it are left alone.
     */
    public static void deleteFiles(List<DownloadRecord> listToDelete) {
        DownloadRecord mainRecord = DownloadUtils.findMainRecord(listToDelete);
        if (mainRecord != null) {
            deleteRecordFiles(mainRecord);
        }
        DownloadRecord subRecord = DownloadUtils.findSubRecord(listToDelete);
        if (subRecord != null) {
            deleteRecordFiles(subRecord);
        }
    }

    private static void deleteRecordFiles(DownloadRecord downloadRecord) {
        if (downloadRecord == null) {
            return;
        }
        // Each download has a companion file with .dat appended, for example a.apk and a.apk.dat,
        // and both are deleted.
        String datPath = downloadRecord.localFilePath + ".dat";
        String filePath = downloadRecord.localFilePath;
        File downloadFile = new File(filePath);
        File datFile = new File(datPath);
        FileHelper.deleteFile(downloadFile);
        FileHelper.deleteFile(datFile);
    }

    public static boolean launchGame(String pkgName) {
        PackageManager packageManager = getAppContext().getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            // Clears the package restriction on the launch intent and starts it as a new task from
            // the application context; with no launch intent, a toast is shown and false is
            // returned.
            intent.setPackage(null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getAppContext().startActivity(intent);
            return true;
        } else {
            AppToast.show("打开游戏失败");
            return false;
        }
    }

    /**
     * Unzip commands carry no action key, since ZipManager reads only the game id and package
     * name; here the IPC link is checked before the service starts.
     */
    public static void startUnzip(int gameId, String packageName) {
        Intent intent = new Intent(getAppContext(), ZipService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("key_game_id", gameId);
        bundle.putString("key_game_pkg", packageName);
        intent.putExtra("key_bundle", bundle);
        ensureIpcConnected();
        getAppContext().startService(intent);
    }

    public static void refreshGameData(GamePkg gamePkg, @NonNull DownloadGameUIData gameUIData) {
        // Runs the existing-file check with gameUIData in both argument slots and the flag set to
        // true.
        new ExistingFileChecker(gameUIData, gameUIData, gamePkg).checkBeforeDownload(true);
    }

    /**
     * Same as pause, but with action_resume; visible only inside this package.
     */
    static void resumeDownload(int gameId, String packageName) {
        Intent intent = new Intent(getAppContext(), DownloadService.class);
        Bundle bundle = new Bundle();
        bundle.putString("action", "action_resume");
        bundle.putInt("key_game_id", gameId);
        bundle.putString("key_game_pkg", packageName);
        intent.putExtra("key_bundle", bundle);
        getAppContext().startService(intent);
        ensureIpcConnected();
    }

    /**
     * Reports a failed download check, as opposed to a failed resume check.
     */
    static void handleCheckFail(int gameId, String packageName, String toastMsg) {
        notifyCheckFailed(gameId, packageName, toastMsg, false);
    }

    /**
     * Posts a toast on the UI thread when a message is given, then broadcasts a framework
     * notification whose name depends on isResume; a null or empty message skips only the toast.
     */
    static void notifyCheckFailed(int gameId, String packageName, String toastMsg, boolean isResume) {
        if (!TextUtils.isEmpty(toastMsg)) {
            TaskExecutor.post(new ToastTask("DownloadAssistant[handleCheckFailMsg]", TaskType.UI, toastMsg));
        }
        FrameworkNotification msg = FrameworkNotification.create(isResume ? "notification_resume_check_fail" : "notification_download_check_fail", new BundleBuilder().putInt("key_game_id", gameId).putString("key_game_pkg", packageName).build());
        FrameworkFacade.getInstance().getEnvironment().sendNotification(msg);
    }

    public static void onStoragePermissionGranted() {
        DownloadChecker.resumeAll();
    }

    public static void onStoragePermissionDenied() {
        DownloadChecker.cancelAll();
    }

    /**
     * Connects only when the link is not already up, so repeated commands do not reconnect.
     */
    private static void ensureIpcConnected() {
        if (!IpcManager.getInstance().isConnected()) {
            IpcManager.getInstance().connect();
        }
    }

    /**
     * Treats the request as granted only when the result array is non-empty and every entry is
     * PERMISSION_GRANTED; for example, [0, -1] counts as denied. Every denial cancels pending
     * checks and then shows the rationale dialog.
     */
    public static void onPermissionResult(Bundle bundle) {
        int[] grantResults = bundle.getIntArray("key_grant_results");
        if (grantResults == null || grantResults.length == 0) {
            onStoragePermissionDenied();
            showPermissionRationale();
        } else {
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                onStoragePermissionGranted();
            } else {
                onStoragePermissionDenied();
                showPermissionRationale();
            }
        }
    }

    /**
     * Shown only when a current activity exists, otherwise the denial passes silently; confirm
     * opens settings and cancel just closes the dialog.
     */
    private static void showPermissionRationale() {
        Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        if (activity != null) {
            new CommonDialog.Builder(activity).setTitle("提示")
                    .setMessage("需授予存储相关权限才能下载游戏哦～请点击［确定］前往系统设置授权~）")
                    .setNegativeButton("取消", new DismissClickListener())
                    .setPositiveButton("确定", new OpenSettingsClickListener())
                    .show();
        }
    }
}
