/*
 * Delegates to the same-named class in the UI kit's toast package, adding nothing.
 */
package com.ct.rantu.business.common;

/**
 * 短时提示，任何线程可调用（在主线程显示）
 */
public class ToastUtil {

    public static void show(CharSequence msg) {
        com.norrirel.uikit.widget.toast.ToastUtil.show(msg);
    }
}
