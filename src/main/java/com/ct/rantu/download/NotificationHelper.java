/*
 * Static helpers that post and cancel notifications through the system NotificationManager,
 * catching failures so that a notification problem does not reach callers.
 */
package com.ct.rantu.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

class NotificationHelper {
    public static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posting again with the same id replaces the existing notification, which is how the unzip
     * progress keeps updating a single entry.
     */
    public static void show(Context context, int id, Notification notification) {
        try {
            if (Build.VERSION.SDK_INT <= 22 && notification.icon == 0) {
            }
            getManager(context).notify(id, notification);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void cancel(Context context, int id) {
        try {
            getManager(context).cancel(id);
        } catch (Exception e) {
        }
    }
}
