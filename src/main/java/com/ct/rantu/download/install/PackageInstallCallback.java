package com.ct.rantu.download.install;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

/**
 * The foreground process's reply to background_to_foreground, handed on to the sender's listener.
 */
class PackageInstallCallback extends IResultListener {
    final InstallController controller;
    final IResultListener listener;

    PackageInstallCallback(InstallController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onResult(Bundle bundle) {
        InstallController.replyResult(listener, bundle);
    }
}
