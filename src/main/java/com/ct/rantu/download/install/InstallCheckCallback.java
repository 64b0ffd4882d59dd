/*
 * Receives the outcome of the pre-install checks and turns it into one boolean reply to the
 * caller's listener. Cancel and fail both reply false, and a fail also shows a toast. A pass
 * starts the install through InstallController and replies whether it started.
 */
package com.ct.rantu.download.install;

import cn.brivovia.genericframework.basic.IResultListener;

import com.norrirel.uikit.widget.toast.AppToast;

/**
 * Installs once the checks pass, and replies {keyBool} whether the install was started.
 */
class InstallCheckCallback implements InstallChecker.InstallCheckResultListener {
    final InstallController controller;
    final InstallRequest request;
    final IResultListener listener;

    InstallCheckCallback(InstallController controller, InstallRequest request, IResultListener listener) {
        this.controller = controller;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onCheckCancel() {
        InstallController.replyResult(listener, false);
    }

    @Override
    public void onCheckFail(int errorCode) {
        AppToast.show("文件不存在，启动安装失败");
        InstallController.replyResult(listener, false);
    }

    @Override
    public void onCheckPass() {
        // The install event is reported only when the install actually started, so failed launches
        // leave no event.
        boolean started = InstallController.startInstall(controller, request);
        if (started) {
            InstallController.reportInstallEvent(request);
        }
        InstallController.replyResult(listener, started);
    }
}
