// Stand-in for the norrirel UI kit's toast helper (com.norrirel.uikit.widget.toast.ToastUtil): a short toast.
package com.norrirel.uikit.widget.toast;

public class ToastUtil {

    public static void show(CharSequence message) {
        Toaster.show(message);
    }
}
