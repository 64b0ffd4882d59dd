/*
 * Background task that deletes an installed-game row from InstallGameManager's store by package
 * name.
 */
package com.ct.rantu.download;

import com.vellatia.commonlibrary.thread.task.Task;
import com.vellatia.commonlibrary.thread.task.TaskType;

class RemoveRecordTask extends Task {
    final InstallGameManager manager;
    final String packageName;

    RemoveRecordTask(InstallGameManager manager, TaskType taskType, String packageName) {
        super(taskType);
        this.manager = manager;
        this.packageName = packageName;
    }

    public void run() {
        // Only the stored row is deleted; the caller removes the in-memory record.
        manager.recordStore.deleteByPkgName(packageName);
    }
}
