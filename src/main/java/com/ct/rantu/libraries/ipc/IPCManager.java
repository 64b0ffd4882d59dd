package com.ct.rantu.libraries.ipc;

/**
 * IpcManager 的另一名称：是否需经进程间通道发送通知（单进程：否）
 */
public class IPCManager {

    private static final IPCManager INSTANCE = new IPCManager();

    public static IPCManager getInstance() {
        return INSTANCE;
    }

    public boolean isIPCEnabled() {
        return !ProcessManager.getInstance().isForegroundProcess();
    }
}
