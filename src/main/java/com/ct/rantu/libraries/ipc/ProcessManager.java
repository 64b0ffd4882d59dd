/*
 * Holds one shared instance, whose isForegroundProcess returns true on every call.
 */
package com.ct.rantu.libraries.ipc;

/**
 * 进程信息。清单中所有组件都在应用的主进程（界面进程）里运行。
 */
public class ProcessManager {

    private static final ProcessManager INSTANCE = new ProcessManager();

    public static ProcessManager getInstance() {
        return INSTANCE;
    }

    public boolean isForegroundProcess() {
        return true;
    }
}
