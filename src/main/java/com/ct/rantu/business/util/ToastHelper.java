/*
 * Passes a message straight to ToastUtil.show, adding nothing.
 */
package com.ct.rantu.business.util;

import com.ct.rantu.business.common.ToastUtil;

public class ToastHelper {

    public static void show(CharSequence msg) {
        ToastUtil.show(msg);
    }
}
