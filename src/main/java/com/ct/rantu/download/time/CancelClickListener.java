/*
 * Handles the cancel button of the played-time permission dialog. It logs a "no" click, marks
 * permission as not granted and closes the dialog.
 */
package com.ct.rantu.download.time;

import android.view.View;

import com.vellatia.commonlibrary.stat.aclog.StatFactory;

// 取消：不授权，关闭对话框
final class CancelClickListener implements View.OnClickListener {

    final GamePlayedTimeDialog dialog;

    CancelClickListener(GamePlayedTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        StatFactory.newEvent("timeauthor_click")
            .add("result", "no")
            .commit();
        dialog.permissionGranted = false;
        dialog.dismissInternal(false);
    }
}
