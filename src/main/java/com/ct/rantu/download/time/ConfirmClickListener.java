/*
 * Handles the confirm button. It logs a "yes" click and opens the system usage-access settings
 * screen without dismissing the dialog, so the permission can be checked again when the user
 * returns.
 */
package com.ct.rantu.download.time;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.vellatia.commonlibrary.stat.aclog.StatFactory;

// 确定：打开系统的“有权查看使用情况的应用”设置页，回来时对话框重新检查权限
final class ConfirmClickListener implements View.OnClickListener {

    final GamePlayedTimeDialog dialog;

    ConfirmClickListener(GamePlayedTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        StatFactory.newEvent("timeauthor_click")
            .add("result", "yes")
            .commit();
        // 标记用户去了设置页，回来后仍无权限就提示并关闭
        dialog.dismissed = true;
        dialog.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
