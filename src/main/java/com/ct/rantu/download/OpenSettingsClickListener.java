/*
 * Dialog button handler that opens the system settings page for this app's package, using the
 * application context from DownloadAssistant.
 */
package com.ct.rantu.download;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统设置页，以便授予存储权限
 */
final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", DownloadAssistant.getAppContext().getPackageName(), null));
        // Required because the activity is started from an application context rather than an
        // activity, and Android then needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DownloadAssistant.getAppContext().startActivity(intent);
    }
}
