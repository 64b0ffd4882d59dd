/*
 * A singleton front for connecting. connect only marks the shared IpcManager as connected.
 */
package com.ct.rantu.libraries.ipc;

public class IPCClient {

    private static final IPCClient INSTANCE = new IPCClient();

    public static IPCClient getInstance() {
        return INSTANCE;
    }

    public void connect() {
        IpcManager.getInstance().connect();
    }
}
