package com.ct.rantu.download;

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
        DownloadChecker.resumeAll();
    }
}
