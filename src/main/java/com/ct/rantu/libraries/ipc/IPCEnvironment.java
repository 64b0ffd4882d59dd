/*
 * A singleton that reports a connection is needed until IpcManager has been marked connected.
 */
package com.ct.rantu.libraries.ipc;

public class IPCEnvironment {

    private static final IPCEnvironment INSTANCE = new IPCEnvironment();

    public static IPCEnvironment getInstance() {
        return INSTANCE;
    }

    public boolean needConnect() {
        return !IpcManager.getInstance().isConnected();
    }
}
