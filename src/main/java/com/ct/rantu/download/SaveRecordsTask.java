/*
 * Background task that writes a list of installed-game records through InstallGameManager's store.
 */
package com.ct.rantu.download;

import com.vellatia.commonlibrary.thread.task.Task;
import com.vellatia.commonlibrary.thread.task.TaskType;

import java.util.List;

class SaveRecordsTask extends Task {
    final InstallGameManager manager;
    final List records;

    SaveRecordsTask(InstallGameManager manager, TaskType taskType, List records) {
        super(taskType);
        this.manager = manager;
        this.records = records;
    }

    public void run() {
        // Writes the list object it was given, the same objects the manager merges into memory.
        manager.recordStore.saveAll(records);
    }
}
