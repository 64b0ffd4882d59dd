// Stand-in for the maker's common library (com.vellatia.commonlibrary): frees what finished background work left behind.
package com.vellatia.commonlibrary.util.task;

import com.vellatia.commonlibrary.thread.TaskExecutor;

public final class TaskCleaner {
    public static void cleanUp() {
        TaskExecutor.purge();
    }
}
