/*
 * Holds one process-wide connected flag. The flag is volatile, so a connect on one thread is seen
 * by reads on others. It starts false, connect sets it, and the shown code never resets it.
 */
package com.ct.rantu.libraries.ipc;

/**
 * 进程间通道。应用只有一个进程：消息与通知直接交给本进程的框架，连接即就绪。
 */
public class IpcManager {

    private static final IpcManager INSTANCE = new IpcManager();
    private volatile boolean connected;

    public static IpcManager getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return true;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        connected = true;
    }

    /** 是否需经进程间通道发送通知（单进程：否） */
    public boolean isIPCEnabled() {
        // IPC is used only when ProcessManager reports that this is not the foreground process.
        return !ProcessManager.getInstance().isForegroundProcess();
    }
}
