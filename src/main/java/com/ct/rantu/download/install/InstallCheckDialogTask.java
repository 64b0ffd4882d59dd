/*
 * A task that shows a confirm dialog when an apk's minimum SDK is above the device's. It turns the
 * user's choice into the check listener's pass or cancel. It is the min-SDK branch of the install
 * checks, and the listener decides what follows.
 */
package com.ct.rantu.download.install;

import android.app.Activity;
import android.content.DialogInterface;

import com.norrirel.uikit.widget.dialog.CommonDialog;
import com.vellatia.commonlibrary.thread.task.BaseTask;
import com.vellatia.commonlibrary.thread.task.TaskType;

/**
 * Asks whether to install an apk that needs a newer Android than this one.
 */
class InstallCheckDialogTask extends BaseTask implements DialogInterface.OnClickListener {
    final Activity activity;
    final InstallRequest request;
    final InstallChecker.InstallCheckResultListener listener;

    InstallCheckDialogTask(TaskType taskType, Activity activity, InstallRequest request,
                           InstallChecker.InstallCheckResultListener listener) {
        super(taskType);
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The min SDK is read from the apk again here and turned into an Android version name for
        // the message.
        String version = InstallChecker.sdkVersionName(InstallChecker.readMinSdkVersion(request.apkPath));
        new CommonDialog.Builder(activity).setTitle("提示")
                .setMessage("该游戏需要Android " + version + "及以上版本，当前系统可能无法安装，是否继续？")
                .setNegativeButton("取消", this)
                .setPositiveButton("继续安装", this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the callback, so it is gone whatever the listener does
        // next.
        dialog.dismiss();
        // Only the positive button passes. The negative button, like any other value of which,
        // cancels.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onCheckPass();
        } else {
            listener.onCheckCancel();
        }
    }
}
