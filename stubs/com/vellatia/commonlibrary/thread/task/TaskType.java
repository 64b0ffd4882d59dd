// Stand-in for the maker's common library (com.vellatia.commonlibrary): the other name of TaskThreadType, with more kinds of background work.
package com.vellatia.commonlibrary.thread.task;

public final class TaskType extends TaskThreadType {
    public static final TaskType BACKGROUND = new TaskType(false);
    public static final TaskType UI = new TaskType(true);
    public static final TaskType IO = new TaskType(false);
    public static final TaskType NETWORK = new TaskType(false);
    public static final TaskType DEFAULT = new TaskType(false);

    private TaskType(boolean ui) {
        super(ui);
    }
}
