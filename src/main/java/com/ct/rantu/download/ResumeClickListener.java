/*
 * Positive-button handler of the mobile-data warning dialog; it resumes every pending download
 * checker through a background ResumeTask.
 */
package com.ct.rantu.download;

import android.app.Dialog;
import android.content.DialogInterface;

class ResumeClickListener implements DialogInterface.OnClickListener 
{
    final MobileNetworkDialogTask dialogTask;
    ResumeClickListener(MobileNetworkDialogTask dialogTask) 
    {
        this.dialogTask = dialogTask;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 点击后对话框随即关闭，关闭时不应再取消检查
        ((Dialog) dialog).setOnDismissListener(null);
        // Queued after the dismiss listener is removed, so this click leads only to the resume.
        DownloadChecker.resumeAll();
    }
}
