// Stand-in for the norrirel UI kit's toast (com.norrirel.uikit.widget.toast.NGToast): a short toast.
package com.norrirel.uikit.widget.toast;

public class NGToast {

    public static void showMessage(CharSequence message) {
        Toaster.show(message);
    }
}
