/*
 * Passes a named message, its bundle and a result listener to this process's framework
 * environment, and returns that environment's boolean answer unchanged.
 */
package com.ct.rantu.libraries.ipc.message;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;

/**
 * 把消息交给前台进程的框架（单进程：本进程）；无处理者时返回 false
 */
public class IPCMessageTransfer {

    public static boolean sendMessage(String msg, Bundle bundle, IResultListener listener) {
        return Framework.getInstance().getEnvironment().sendMessage(msg, bundle, listener);
    }
}
