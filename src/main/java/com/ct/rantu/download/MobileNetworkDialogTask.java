/*
 * UI-thread task that shows the mobile-data warning for a paused checker, using that checker's
 * activity. The positive button resumes all pending checkers; the negative button or any dismissal
 * cancels them all.
 */
package com.ct.rantu.download;

import com.norrirel.uikit.widget.dialog.CommonDialog;
import com.vellatia.commonlibrary.thread.task.Task;
import com.vellatia.commonlibrary.thread.task.TaskThreadType;

class MobileNetworkDialogTask extends Task 
{
    final DownloadChecker checker;
    MobileNetworkDialogTask(DownloadChecker checker, String taskName, TaskThreadType threadType) 
    {
        super(taskName, threadType);
        this.checker = checker;
    }
    
    @Override
    public void run() {
        new CommonDialog.Builder(checker.activity)
            .setMessage("你正在使用2G/3G/4G网络，下载将产生较多流量，确定下载？")
            .setPositiveButton("下载", new ResumeClickListener(this))
            .setNegativeButton("取消", new CancelClickListener(this))
            .setOnDismissListener(new CancelOnDismissListener(this))
            .create()
            .show();
    }
}
