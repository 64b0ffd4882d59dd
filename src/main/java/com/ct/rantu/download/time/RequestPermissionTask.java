/*
 * Asks for played-time permission. It records that a request was made, then shows the permission
 * dialog on the front activity's UI thread, with PermissionResultListener wired in as the dialog's
 * result listener.
 */
package com.ct.rantu.download.time;

import android.app.Activity;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;
import com.vellatia.commonlibrary.thread.task.Task;
import com.vellatia.commonlibrary.thread.task.TaskType;

/**
 * 申请游戏在玩时长权限：弹出授权对话框，结果经 PermissionResultListener 回传给调用方
 */
class RequestPermissionTask extends Task {

    final IResultListener listener;

    RequestPermissionTask(TaskType type, IResultListener listener) {
        super(type);
        this.listener = listener;
    }

    @Override
    public void run() {
        // The request is recorded first, even when no dialog can be shown.
        GamePlayedTimePrefs.setHasRequest();
        final IResultListener resultListener = new PermissionResultListener(this);
        // The activity is captured once, and the posted runnable uses that same instance.
        final Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        if (activity == null) {
            // 没有界面可以弹出对话框
            resultListener.onResult(new BundleBuilder().putBoolean("keyBool", false).bundle);
            return;
        }
        // The dialog is built and shown on the activity's UI thread, whatever thread run is called
        // on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePlayedTimeDialog dialog = new GamePlayedTimeDialog();
                dialog.setResultListener(resultListener);
                dialog.show(activity.getFragmentManager(), "GamePlayedTimeDialog");
            }
        });
    }
}
