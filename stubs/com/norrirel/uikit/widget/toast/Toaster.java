// Stand-in for the norrirel UI kit's toaster (com.norrirel.uikit.widget.toast.Toaster): shows a short platform
// Toast with the application context, on the main thread whatever thread calls it.
package com.norrirel.uikit.widget.toast;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Toaster {

    public static void show(CharSequence message) {
        show(ActivityThread.currentApplication(), message, Toast.LENGTH_SHORT);
    }

    static void show(final Context context, final CharSequence message, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(context, message, duration));
            return;
        }
        Toast.makeText(context, message, duration).show();
    }
}
