/*
 * Background task that reruns, on its own thread, every checker that is pending when it starts and
 * removes each one from the shared list.
 */
package com.ct.rantu.download;

import com.vellatia.commonlibrary.thread.task.Task;
import com.vellatia.commonlibrary.thread.task.TaskThreadType;

final class ResumeTask extends Task 
{
    ResumeTask(String taskName, TaskThreadType threadType) 
    {
        super(taskName, threadType);
    }

    @Override
    public void run() {
        // The size is read once and index 0 each time, since each pass removes the checker just
        // handled; three pending checkers mean three passes over the head.
        int size = DownloadChecker.pendingCheckers.size();
        for (int i = 0; i < size; i++) {
            DownloadChecker checker = DownloadChecker.pendingCheckers.get(0);
            checker.checkBeforeDownload(false);
            DownloadChecker.pendingCheckers.remove(checker);
        }
    }
}
