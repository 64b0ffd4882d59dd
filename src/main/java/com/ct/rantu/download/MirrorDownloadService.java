/*
 * Singleton doing the work behind the download service: it holds in-memory lists of active and
 * pending DownloadRecords, saves records through the DAO, drives a DownloadManager, and sends IPC
 * messages and system notifications about progress. create() must run first; it builds the worker
 * thread, downloader, DAO and network receiver that later calls use. Actions arrive in the
 * service's start intent and are turned into task objects posted to the single WorkerThread,
 * together with error, refresh and network-change work. A connectivity receiver pauses tasks when
 * Wi-Fi is lost and tries to resume the latest one when Wi-Fi returns. When a game finishes, its
 * records leave the active list and the Android service is stopped once nothing is active, pending
 * or paused.
 */
package com.ct.rantu.download;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.brivovia.maso.api.Call;
import cn.brivovia.maso.network.net.NetworkState;

import com.vellatia.commonlibrary.thread.WorkerThread;
import com.vellatia.commonlibrary.util.log.Logger;
import com.vellatia.commonlibrary.util.task.TaskCleaner;
import com.ct.rantu.R;
import com.ct.rantu.business.download.DownloadService;
import com.ct.rantu.business.download.DownloadTaskManager;
import com.ct.rantu.business.download.api.service.noah_game_biz.game.GameService;
import com.ct.rantu.business.download.model.pojo.DownloadGameData;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.data.realm.DownloadDao;
import com.ct.rantu.download.data.realm.DownloadDaoImpl;
import com.ct.rantu.libraries.ipc.notification.IPCNotificationTransfer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Msg 到达后，方法调度<br>
 */
/* package */ final class MirrorDownloadService {
    /**
     * Not final, and not read by this class itself.
     */
    public static int maxDownloadingGames = 2;
    private Context context;
    DownloadManager downloader;
    private WorkerThread workThread;
    /**
     * Copy-on-write lists, so the loops in the count and lookup methods iterate over a snapshot
     * while other threads add or remove; package-private, so other classes in this package can
     * reach them.
     */
    CopyOnWriteArrayList<DownloadRecord> downloadingRecords = new CopyOnWriteArrayList();

    /**
     * Counted by isIdle and emptied in clearPending during destroy.
     */
    CopyOnWriteArrayList<DownloadRecord> pendingRecords = new CopyOnWriteArrayList();

    DownloadDao database;
    /**
     * 网络变化广播接收器<br>
     */
    private NetworkStateReceiver networkReceiver;

    /**
     * Holder idiom: the instance is built on the first getInstance call, with thread safety coming
     * from class initialization, so that first call must come after the module's onCreate.
     */
    private static final class SingletonHolder {
        private static MirrorDownloadService instance = new MirrorDownloadService();
    }

    public static MirrorDownloadService getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 单例创建入口<br>
     */
    private MirrorDownloadService() {
        // Throws NullPointerException if the module application has not been created yet, since
        // getInstance then returns null.
        context = DownloadModuleApplication.getInstance().getContext();
    }

    /**
     * Until this runs, workThread, downloader and database are null, so every posting, saving or
     * destroy call before it fails.
     */
    public void create() {
        Logger.debug("DownloadService### mirror onCreate", new Object[0]);
        workThread = new WorkerThread();
        workThread.start();
        downloader = new DownloadManager("UA",
                context);
        downloader.init();

        database = new DownloadDaoImpl();

        registerNetworkReceiver();
    }

    public int handleStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("DownloadService### mirror onStartCommand", new Object[0]);
        // A missing intent or key_bundle is ignored; the return value is the same either way.
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("key_bundle");
            if (bundle != null) {
                handleAction(bundle);
            }
        }
        return Service.START_NOT_STICKY;
    }

    public IBinder bind(Intent intent) {
        return null;
    }

    public void destroy() {
        Logger.debug("DownloadService### mirror onDestroy", new Object[0]);
        // The receiver is unregistered first, so no connectivity callback can post new work while
        // teardown proceeds; clearPending still posts one task before the thread is told to quit.
        unregisterNetworkReceiver();
        clearPending();
        downloader.release();
        this.workThread.quit();
    }

    private void handleAction(Bundle bundle) {
        int gameId = bundle.getInt("key_game_id");
        String pkgName = bundle.getString("key_game_pkg");
        String action = bundle.getString("action");
        Logger.debug("DownloadService### mirror action:" + action, new Object[0]);
        // A null or empty action is ignored; an unknown non-empty action maps to -1 and matches no
        // case below.
        if (!TextUtils.isEmpty(action)) {
            int actionType = -1;
            switch (action) {
                case "action_start":
                    actionType = 0;
                    break;
                case "action_pause":
                    actionType = 1;
                    break;
                case "action_resume":
                    actionType = 2;
                    break;
                case "action_delete":
                    actionType = 3;
                    break;
            }
            switch (actionType) {
                case 0:
                    // Only start reads a whole record, from key_download_record; the other actions
                    // use gameId and pkgName, which default to 0 and null when missing.
                    startRecord(bundle.getParcelable("key_download_record"));
                    break;
                case 1:
                    pauseGame(gameId, pkgName);
                    break;
                case 2:
                    resumeGame(gameId, pkgName);
                    break;
                case 3:
                    deleteGame(gameId, pkgName);
                    break;
            }
        }
    }

    final void startRecord(DownloadRecord record) {
        this.workThread.post(new StartDownloadTask(this, record));
    }

    final boolean startDownloadTask(DownloadRecord record) {
        // A fresh listener per task binds this record and this service for the downloader's
        // callbacks.
        DownloadRecordListener listener = new DownloadRecordListener(record,
                this);
        return this.downloader.startTask(record, listener);
    }

    private boolean isAllStopped(int gameId, String pkgName) {
        Iterator iter = getDownloadingRecords(gameId, pkgName).iterator();
        while (iter.hasNext()) {
            DownloadRecord dr = (DownloadRecord) iter.next();
            // True only when every active record of the game has status 0 and none has pkgType 1;
            // an empty list gives true. Example: one record with status 0 and pkgType 2 gives
            // true, adding a second with any other status gives false.
            if (dr.status != 0 || dr.pkgType == 1) {
                return false;
            }
        }
        return true;
    }

    final void addDownloadRecord(DownloadRecord record) {
        // The record is reset to waiting with errorStatus 100 and saved before it joins the active
        // list.
        record.status = DownloadRecord.STATUS_WAITING;
        record.errorStatus = 100;
        saveRecord(record);
        this.downloadingRecords.add(record);
        // The new record is already in the list here, so its own waiting status must also pass
        // isAllStopped for the notification and the prepare message to go out.
        if (isAllStopped(record.gameId, record.pkgName)) {
            // Silent upgrades get no system notification but still get the prepare message; app
            // upgrades show one without a progress bar, all other types with one. The id comes
            // from computeKeyHash of game id and package, so later calls for the same game reuse
            // it.
            if (!DownloadUtils.isSilentAppUpgrade(record.pkgType)) {
                boolean showProgress;
                if (DownloadUtils.isAppUpgrade(record.pkgType)) {
                    showProgress = false;
                } else {
                    showProgress = true;
                }
                showNotification(record.gameName,
                        "下载中", 0,
                        DownloadUtils.computeKeyHash(record.gameId, record.pkgName), DownloadNotificationBuilder.FLAG_SHOW_BUTTON, showProgress);
            }
            sendGameDataNotification(DownloadUtils.buildGameData(getDownloadingRecords(record.gameId, record.pkgName)), "notification_download_prepare");
        }
    }

    private void resumeGame(int gameId, String pkgName) {
        this.workThread.post(new ResumeGameDownloadsTask(this, gameId, pkgName));
    }

    private void pauseGame(int gameId, String pkgName) {
        this.workThread.post(new PauseDownloadTask(this, gameId, pkgName));
    }

    /**
     * 更新下载信息<br>
     */
    private void updateDownloadState(int gameId, String pkgName, int packageType, int errorCode) {
        this.workThread.post(new PauseOnErrorTask(this, gameId, pkgName,
                errorCode, packageType));
    }

    // 删除下载
    private void deleteGame(int gameId, String pkgName) {
        this.workThread.post(new DeleteDownloadTask(this, gameId, pkgName));
    }

    /*
     * 刷新状态
     */
    final void refreshState() {
        // Posts StartWaitingTasksTask, which runs later on the worker thread.
        this.workThread.post(new StartWaitingTasksTask(this));
    }

    private void postNetworkChange(boolean autoPause, boolean nonWifi) {
        this.workThread
                .post(new NetworkChangePauseTask(this, autoPause, nonWifi));
    }

    final void resumeAutoDownload() {
        this.workThread.post(new RestoreDownloadsTask(this));
    }

    private void clearPending() {
        // Posts a network-change task with autoPause false and nonWifi true, then empties the
        // pending list on the calling thread.
        postNetworkChange(false, true);
        this.pendingRecords.clear();
    }

    /**
     * 当下载完成时候，智能选择安装、解压操作<br>
     */
    public void handleDownloadComplete(int gameId, String pkgName) {
        // The success report is sent for every completion, before any branch.
        DownloadUtils.reportDownloadEvent("game_downsuc", gameId, null, null);

        // 存在多个包时只解压，不再安装
        List<DownloadRecord> records = getDownloadingRecords(gameId, pkgName);
        // With more than one record for the game the package is unzipped and neither a completion
        // message nor an install happens; with one record or none, the completion message is sent
        // and the APK installed.
        if (records.size() > 1) {
            Logger.debug("DownloadService### handleDownloadComplete 启动解压 gameId:"
                    + gameId, new Object[0]);
            startUnzip(gameId, pkgName);
        } else {
            sendNotification(gameId, pkgName, "notification_download_complete");
            // An empty list is not a silent upgrade and leads to installApk, which does nothing
            // for it. A silent upgrade returns before the cleanup below, so its records stay in
            // the active list and no idle check runs.
            boolean isSilentAppUpgrade = records.size() >= 1
                    && DownloadUtils.isSilentAppUpgrade(records.get(0).pkgType);
            if (isSilentAppUpgrade) {
                return;
            }
            Logger.debug("DownloadService### handleDownloadComplete 启动安装 gameId:"
                    + gameId, new Object[0]);
            installApk(records);
        }
        for (DownloadRecord record : records) {
            this.downloadingRecords.remove(record);
        }
        // With nothing active, pending or paused, tasks are cleaned up and the Android service
        // stopped; otherwise a refresh lets waiting tasks start.
        if (isIdle()) {
            Logger.debug("DownloadService### 停止下载服务", new Object[0]);
            TaskCleaner.cleanUp();
            stopService();
        } else {
            refreshState();
        }
    }

    /**
     * 启动解压<br>
     */
    private void startUnzip(int gameId, String pkgName) {
        DownloadTaskManager.startUnzip(gameId, pkgName);
    }

    /**
     * 安装，应用程序<br>
     *
     * @param records
     */
    private void installApk(List<DownloadRecord> records) {
        // Only the first record's local file is installed.
        if (records.size() >= 1) {
            DownloadAssistant.installApk(records.get(0).localFilePath);
        }
    }

    public void onDownloadProgress(int gameId, String pkgName, int status, int errorCode) {
        // Each progress callback posts a state update and then a refresh, in that order, on the
        // worker thread.
        updateDownloadState(gameId, pkgName, status, errorCode);
        refreshState();
    }

    private void stopService() {
        // Stops the real Android service through an explicit intent for DownloadService.
        this.context.stopService(new Intent(this.context, DownloadService.class));
    }

    private boolean isIdle() {
        boolean hasDownloadingGame = this.downloadingRecords.size() > 0;
        boolean hasPendingGame = this.pendingRecords.size() > 0;
        // Tasks paused inside the downloader also keep the service from stopping.
        boolean hasPausedGame = this.downloader.getPausedCount() > 0;
        return !hasDownloadingGame && !hasPendingGame && !hasPausedGame;
    }

    public void saveRecord(DownloadRecord record) {
        // Writes on the caller's thread, not through the worker.
        this.database.saveRecord(record);
    }

    void sendRecordNotification(DownloadRecord item, String msgType) {
        sendNotification(item.gameId, item.pkgName, msgType);
    }

    /**
     * All three senders put game id and package under the same keys; the payload keys differ,
     * key_download_ui_data for UI data and keyDownloadGameUiData for game data, and receivers must
     * read the matching one.
     */
    void sendNotification(int gameId, String pkgName, String msgType) {
        BundleBuilder bundleBuilder = new BundleBuilder();
        bundleBuilder.putInt("key_game_id", gameId);
        bundleBuilder.putString("key_game_pkg", pkgName);
        IPCNotificationTransfer.sendNotification(msgType, bundleBuilder.build());
    }

    public void sendUiDataNotification(DownloadGameUIData uiData, String msgType) {
        BundleBuilder bundleBuilder = new BundleBuilder();
        bundleBuilder.putInt("key_game_id", uiData.gameId);
        bundleBuilder.putString("key_game_pkg", uiData.pkgName);
        bundleBuilder.putParcelable("key_download_ui_data", uiData);
        IPCNotificationTransfer.sendNotification(msgType, bundleBuilder.build());
    }

    public void sendGameDataNotification(DownloadGameData gameData, String msgType) {
        BundleBuilder bundleBuilder = new BundleBuilder();
        bundleBuilder.putInt("key_game_id", gameData.uiData.gameId);
        bundleBuilder.putString("key_game_pkg", gameData.uiData.pkgName);
        bundleBuilder.putParcelable("keyDownloadGameUiData", gameData);
        IPCNotificationTransfer.sendNotification(msgType, bundleBuilder.build());
    }

    public void showNotification(String title, String summary, int progress, int notifyId, int flag, boolean progressFlag) {
        DownloadNotificationBuilder builder = new DownloadNotificationBuilder(this.context);
        // The same flag value sets both the builder flags and Notification.flags below.
        builder.setFlags(flag);
        builder.setContent(title, summary, R.drawable.notify_icon, progress);
        Notification notification = builder.buildNotification(title, progressFlag);
        notification.contentView = builder.buildRemoteViews(notification.contentView);
        notification.flags = flag;
        NotificationHelper.show(this.context, notifyId, notification);
    }

    void cancelNotification(int id) {
        NotificationHelper.cancel(this.context, id);
    }

    public int countDownloadingGames() {
        Set<String> keys = new HashSet();
        for (DownloadRecord record : this.downloadingRecords) {
            // Skips pkgType 2 and 3, the types accepted by startAppUpgrade, and counts distinct
            // getRecordKey values. Example: keys k1, k1 and k2, where the k2 record has pkgType 2,
            // give a count of 1.
            if (record.pkgType != 3 && record.pkgType != 2) {
                keys.add(DownloadUtils.getRecordKey(record));
            }
        }
        return keys.size();
    }

    final boolean isGameDownloading(DownloadRecord record) {
        // pkgType 0 never counts as downloading; any other type is true when some active record
        // shares its key, including the record itself if it is already in the list.
        if (record.pkgType == 0) {
            return false;
        }
        Set<String> set = new HashSet();
        for (DownloadRecord temp : this.downloadingRecords) {
            set.add(DownloadUtils.getRecordKey(temp));
        }
        return set.contains(DownloadUtils.getRecordKey(record));
    }

    public ArrayList<DownloadRecord> getDownloadingRecords(int gameId, String pkgName) {
        ArrayList list = new ArrayList();
        Iterator iter = this.downloadingRecords.iterator();
        while (iter.hasNext()) {
            DownloadRecord dr = (DownloadRecord) iter.next();
            // Both id and package name must match; the result is a new list, so callers may change
            // it without touching the shared one.
            if (dr.gameId == gameId && dr.pkgName.equals(pkgName)) {
                list.add(dr);
            }
        }
        return list;
    }

    final ArrayList<DownloadRecord> getPendingRecords(int gameId, String pkgName) {
        ArrayList list = new ArrayList();
        Iterator iter = this.pendingRecords.iterator();
        while (iter.hasNext()) {
            DownloadRecord pr = (DownloadRecord) iter.next();
            if (pr.gameId == gameId && pr.pkgName.equals(pkgName)) {
                list.add(pr);
            }
        }
        return list;
    }

    private void registerNetworkReceiver() {
        this.networkReceiver = new NetworkStateReceiver();
        // Registered in create and removed in destroy.
        this.context.registerReceiver(this.networkReceiver, new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE"));
    }

    private void unregisterNetworkReceiver() {
        if (this.networkReceiver != null) {
            this.context.unregisterReceiver(this.networkReceiver);
        }
    }

    private void handleNetworkChange(boolean toMobileData) {
        Logger.debug("DownloadService### NET 当前离开wifi环境:"
                + (toMobileData ? "进入数据网络环境" : "进入无网络环境"), new Object[0]);
        postNetworkChange(true, toMobileData);
    }

    private void onWifiConnected() {
        Logger.debug("DownloadService### NET 当前进入wifi环境", new Object[0]);
        resumeAutoTask();
    }

    private void onDataToOffline() {
        Logger.debug("DownloadService### NET 当前由数据网络环境进入无网络环境", new Object[0]);
        postNetworkChange(true, false);
    }

    private void resumeAutoTask() {
        // -1 means no stored record to resume.
        int gameId = this.database.getLatestRecordId();
        if (gameId == -1) {
            Logger.debug("DownloadService### NET 没有需要恢复的任务", new Object[0]);
        } else {
            Call call = GameService.queryGame(gameId);
            // With no query Call the auto-resume is posted at once; otherwise AutoResumeCallback
            // handles the reply of the game query.
            if (call == null) {
                Logger.debug("DownloadService### NET 启动自动恢复任务", new Object[0]);
                resumeAutoDownload();
            } else {
                call.enqueue(new AutoResumeCallback(this));
            }
        }
    }

    public class NetworkStateReceiver extends BroadcastReceiver {
        /**
         * Starting state read when the receiver is built in create; each broadcast is compared
         * with the state seen by the previous one.
         */
        private NetworkState lastNetworkState = DownloadUtils.getNetworkType();

        public NetworkStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Three independent checks. isNowOffline is true for any state other than Wi-Fi,
            // mobile data included. Example: Wi-Fi to mobile gives handleNetworkChange(true), so a
            // network-change task with autoPause true and nonWifi true; mobile to Wi-Fi gives
            // onWifiConnected; a connected non-Wi-Fi state to unavailable gives onDataToOffline.
            NetworkState currentNetworkState = DownloadUtils.getNetworkType();
            boolean wasWifi = this.lastNetworkState == NetworkState.WIFI;
            boolean isNowOffline = currentNetworkState != NetworkState.WIFI;
            if (wasWifi && isNowOffline) {
                boolean isNowData = currentNetworkState != NetworkState.UNAVAILABLE;
                MirrorDownloadService.this.handleNetworkChange(isNowData);
            }
            if (!wasWifi && currentNetworkState == NetworkState.WIFI) {
                MirrorDownloadService.this.onWifiConnected();
            }
            if (DownloadUtils.isNetTypeConnected(this.lastNetworkState) && currentNetworkState == NetworkState.UNAVAILABLE) {
                MirrorDownloadService.this.onDataToOffline();
            }
            // Updated only after all three checks, so each of them compares against the state from
            // the previous broadcast.
            this.lastNetworkState = currentNetworkState;
        }
    }
}
