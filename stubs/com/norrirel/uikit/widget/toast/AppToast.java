// Stand-in for the norrirel UI kit's app toast (com.norrirel.uikit.widget.toast.AppToast): a toast made for a
// context and a duration (Toast.LENGTH_*), shown by display(), or a short toast at once by show().
package com.norrirel.uikit.widget.toast;

import android.content.Context;

public class AppToast {
    private final Context context;
    private final CharSequence message;
    private final int duration;

    private AppToast(Context context, CharSequence message, int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    public static AppToast make(Context context, CharSequence message, int duration) {
        return new AppToast(context, message, duration);
    }

    public static void show(CharSequence message) {
        Toaster.show(message);
    }

    public void display() {
        Toaster.show(context, message, duration);
    }
}
