/*
 * Service shell that mirrors DownloadService for unzipping: creation, start commands and
 * destruction become msg_zip_service_* framework messages, and binding is refused with a null
 * binder.
 */
package com.ct.rantu.business.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 解压服务：生命周期以消息转给下载模块（ZipManager）
 */
public class ZipService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceMessages.send("msg_zip_service_on_create", null, 0, 0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceMessages.send("msg_zip_service_on_start_command", intent, flags, startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ServiceMessages.send("msg_zip_service_on_destroy", null, 0, 0);
        // The destroy message is posted before super.onDestroy, while the service is still alive.
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
