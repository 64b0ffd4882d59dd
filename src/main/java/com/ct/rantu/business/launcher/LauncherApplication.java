/*
 * Sets up the process at start. It stores itself for the static getter, initialises the framework,
 * creates the download module, and then registers the download, install and played-time
 * controllers.
 */
package com.ct.rantu.business.launcher;

import android.app.Application;

import cn.brivovia.genericframework.basic.Framework;

import com.ct.rantu.download.DownloadController;
import com.ct.rantu.download.DownloadModuleApplication;
import com.ct.rantu.download.install.InstallController;
import com.ct.rantu.download.time.GamePlayedTimeController;

/**
 * 应用入口：初始化框架，启动下载模块并注册其消息处理者
 */
public class LauncherApplication extends Application {

    private static LauncherApplication instance;

    public static LauncherApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code reached during the setup below can already use getInstance.
        instance = this;
        Framework framework = Framework.getInstance();
        // The controller registrations below go to this framework, so it is initialised before
        // them.
        framework.init(this);
        new DownloadModuleApplication().create(this);
        framework.registerController(new DownloadController());
        framework.registerController(new InstallController());
        framework.registerController(new GamePlayedTimeController());
    }
}
