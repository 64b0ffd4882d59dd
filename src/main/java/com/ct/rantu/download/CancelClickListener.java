/*
 * Negative-button handler for the mobile-data warning dialog: any click cancels every pending
 * checker by queuing a background cancel task.
 */
package com.ct.rantu.download;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener 
{
    final MobileNetworkDialogTask dialogTask;
    CancelClickListener(MobileNetworkDialogTask dialogTask)
    {
        this.dialogTask = dialogTask;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadChecker.cancelAll();
    }
}
