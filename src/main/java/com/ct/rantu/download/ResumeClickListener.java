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
    public void onClick(DialogInterface arg0, int arg1) {
        // 点击后对话框随即关闭，关闭时不应再取消检查
        ((Dialog) arg0).setOnDismissListener(null);
        DownloadChecker.resumeAll();
    }
}
