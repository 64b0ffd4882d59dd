/*
 * Singleton that runs the zip service's lifecycle. create starts a worker thread, each start
 * command queues an UnzipTask for the game named in its bundle, and onDestroy quits the worker.
 * When a task ends, its notifier calls stopServiceIfIdle, which stops ZipService once the worker
 * has nothing pending. create must run before any command, because unzipPackage and isIdle use the
 * worker.
 */
package com.ct.rantu.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.vellatia.commonlibrary.log.base.Logger;
import com.vellatia.commonlibrary.thread.WorkerThread;
import com.ct.rantu.business.download.ZipService;

class ZipManager {
    /**
     * The context is taken when the singleton is created, so the module application must be set up
     * by then.
     */
    Context context = DownloadModuleApplication.getInstance().getContext();
    private WorkerThread worker;

    public static ZipManager getInstance() {
        return InstanceHolder.instance;
    }

    private ZipManager() {
    }

    public void create() {
        Logger.debug("ZipService### mirror onCreate", new Object[0]);
        worker = new WorkerThread();
        worker.start();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("ZipService### mirror onStartCommand", new Object[0]);
        // Commands with no intent, no bundle or an empty package name are ignored; a missing game
        // id reads as 0.
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("key_bundle");
            if (bundle != null) {
                final int gameId = bundle.getInt("key_game_id");
                final String pkgName = bundle.getString("key_game_pkg");
                if (!TextUtils.isEmpty(pkgName)) {
                    unzipPackage(gameId, pkgName);
                }
            }
        }
        // With not-sticky, the system does not recreate the service after its process is killed
        // unless start commands are still pending.
        return Service.START_NOT_STICKY;
    }

    /**
     * Binding is not offered; the service is driven only by start commands.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDestroy() {
        Logger.debug("ZipService### mirror onDestroy", new Object[0]);
        if (worker != null) {
            worker.quit();
        }
    }

    public void stopServiceIfIdle() {
        if (isIdle()) {
            Logger.debug("ZipService### mirror 停止解压服务", new Object[0]);
            context.stopService(new Intent(context, ZipService.class));
        }
    }

    /**
     * Idle means the worker reports no pending tasks; for example, 0 pending leads to the service
     * being stopped.
     */
    private boolean isIdle() {
        int count = worker.getPendingCount();
        Logger.debug("ZipService### mirror 剩余待解压任务数量：" + count, new Object[0]);
        return count <= 0;
    }

    public void unzipPackage(int gameId, String pkgName) {
        // The queued notification goes out before the task is posted, so listeners see the queued
        // state first.
        DownloadUtils.sendGameIdNotification(gameId, pkgName, "notification_unzip_queue");
        Logger.debug("ZipService### mirror unzipDataPackageAsync " + pkgName, new Object[0]);
        worker.post(new UnzipTask(this, gameId, pkgName));
    }

    /**
     * The holder creates the instance on the first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static ZipManager instance = new ZipManager();
    }
}
