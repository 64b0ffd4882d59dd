/*
 * Dismiss handler for the mobile-data warning dialog: closing it by any means cancels all pending
 * checkers, unless ResumeClickListener removed it first.
 */
package com.ct.rantu.download;

import android.content.DialogInterface;

class CancelOnDismissListener implements DialogInterface.OnDismissListener 
{
    final MobileNetworkDialogTask dialogTask;
    CancelOnDismissListener(MobileNetworkDialogTask dialogTask) 
    {
        this.dialogTask = dialogTask;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        DownloadChecker.cancelAll();
    }
}
