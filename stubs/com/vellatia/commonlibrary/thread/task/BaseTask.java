// Stand-in for the maker's common library (com.vellatia.commonlibrary): the other name of Task.
package com.vellatia.commonlibrary.thread.task;

public abstract class BaseTask extends Task {
    public BaseTask(TaskType type) {
        super(type);
    }
}
