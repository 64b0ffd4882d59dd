/*
 * Background task that fails every pending download checker with USER_CANCEL and then empties the
 * shared pending list, so none of them can be resumed later.
 */
package com.ct.rantu.download;

import com.vellatia.commonlibrary.thread.task.Task;
import com.vellatia.commonlibrary.thread.task.TaskThreadType;

final class CancelTask extends Task 
{
    CancelTask(String taskName, TaskThreadType threadType) 
    {
        super(taskName, threadType);
    }
    
    @Override
    public void run() {
        for (int i = 0; i < DownloadChecker.pendingCheckers.size(); i++) {
            DownloadChecker checker = DownloadChecker.pendingCheckers.get(i);
            checker.onChecksFailed(DownloadChecker.CheckError.USER_CANCEL);
        }
        // The list is cleared once after the loop, not item by item, so the index walk over it
        // stays valid.
        DownloadChecker.pendingCheckers.clear();
    }
}
