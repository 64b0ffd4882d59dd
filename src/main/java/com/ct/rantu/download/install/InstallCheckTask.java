/*
 * Runs the pre-install checks in order and reports exactly one outcome to the listener.
 */
package com.ct.rantu.download.install;

import android.os.Build;

import com.vellatia.commonlibrary.thread.task.BaseTask;
import com.vellatia.commonlibrary.thread.task.TaskType;

/**
 * The checks before an install: the apk is there, and its min SDK is met (else InstallChecker asks).
 */
class InstallCheckTask extends BaseTask {
    final InstallRequest request;
    final InstallChecker.InstallCheckResultListener listener;

    InstallCheckTask(TaskType taskType, InstallRequest request, InstallChecker.InstallCheckResultListener listener) {
        super(taskType);
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A file that is missing or not an apk fails at once with the noResult code, before its
        // min SDK is read.
        if (!InstallChecker.isApkFile(request.apkPath)) {
            listener.onCheckFail(InstallChecker.noResult);
        } else if (InstallChecker.readMinSdkVersion(request.apkPath) > Build.VERSION.SDK_INT) {
            InstallChecker.confirmInstall(request, listener);
        } else {
            listener.onCheckPass();
        }
    }
}
