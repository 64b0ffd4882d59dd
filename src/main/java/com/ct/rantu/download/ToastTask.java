/*
 * Task that shows a fixed message as a toast when run; the thread type given at construction
 * decides where it runs.
 */
package com.ct.rantu.download;

import com.norrirel.uikit.widget.toast.ToastUtil;
import com.vellatia.commonlibrary.thread.task.Task;
import com.vellatia.commonlibrary.thread.task.TaskThreadType;

final class ToastTask extends Task 
{
    final String toastMessage;
    
    ToastTask(String taskName, TaskThreadType thread, String msg)
    {
        super(taskName, thread);
        toastMessage = msg;
    }

    @Override
    public void run() {
        ToastUtil.show(toastMessage);
    }

}
