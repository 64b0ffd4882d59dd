/*
 * Wraps an id and bundle into a framework Notification and hands it to this process's framework
 * environment; the caller gets nothing back.
 */
package com.ct.rantu.libraries.ipc.notification;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification;

/**
 * 把通知交给前台进程的框架（单进程：本进程）
 */
public class IPCNotificationTransfer {

    public static void sendNotification(String id, Bundle bundle) {
        Framework.getInstance().getEnvironment().sendNotification(Notification.make(id, bundle));
    }
}
