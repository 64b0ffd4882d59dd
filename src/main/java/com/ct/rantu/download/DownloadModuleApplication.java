/*
 * Module entry point that keeps a static reference to itself, then on creation corrects stored
 * download task states, connects IPC when the environment asks for it, and registers the module's
 * icon factory. getInstance returns null until onCreate has run, so MirrorDownloadService, whose
 * constructor reads the context through it, must not be built before then.
 */
package com.ct.rantu.download;

import cn.brivovia.genericframework.module.BaseModuleApplication;

import com.vellatia.commonlibrary.util.log.Logger;
import com.ct.rantu.download.data.realm.DownloadDao;
import com.ct.rantu.download.data.realm.DownloadDaoImpl;
import com.ct.rantu.download.ui.svg.IconFactory;
import com.ct.rantu.libraries.icon.IconFactoryRegistry;
import com.ct.rantu.libraries.ipc.IPCClient;
import com.ct.rantu.libraries.ipc.IPCEnvironment;

public class DownloadModuleApplication extends BaseModuleApplication {

    private static DownloadModuleApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init steps so anything they call can already reach the instance.
        instance = this;
        initDatabase();
        initIpc();
        IconFactoryRegistry.register(new IconFactory());
    }

    public static DownloadModuleApplication getInstance() {
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initDatabase() {

        Logger.debug("DownloadInit### correct DB", new Object[0]);

        // 模块启动时校正数据库中的任务状态
        DownloadDao database = new DownloadDaoImpl();
        // The three corrections run in this fixed order on each module start, on a fresh DAO.
        database.resetInterruptedTasks();
        database.markInstallFailed();
        database.pauseActiveTasks();
    }

    private void initIpc() {

        // 需要时进行IPC连接
        if (IPCEnvironment.getInstance().needConnect()) {
            Logger.debug("DownloadInit### IPC connecting", new Object[0]);
            IPCClient.getInstance().connect();
        }
    }
}
