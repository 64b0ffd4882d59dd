// Stand-in for the maker's common library (com.vellatia.commonlibrary): a unit of work for TaskExecutor, run on the thread its type names.
package com.vellatia.commonlibrary.thread.task;

public abstract class Task implements Runnable {
    public final String name;
    public final TaskThreadType threadType;

    public Task(TaskThreadType threadType) {
        this(null, threadType);
    }

    public Task(String name, TaskThreadType threadType) {
        this.name = name;
        this.threadType = threadType;
    }
}
