// Stand-in for the maker's common library (com.vellatia.commonlibrary): where a task runs: the main thread (UI) or a background thread.
package com.vellatia.commonlibrary.thread.task;

public class TaskThreadType {
    public static final TaskThreadType BACKGROUND = new TaskThreadType(false);
    public static final TaskThreadType UI = new TaskThreadType(true);

    public final boolean ui;

    protected TaskThreadType(boolean ui) {
        this.ui = ui;
    }
}
