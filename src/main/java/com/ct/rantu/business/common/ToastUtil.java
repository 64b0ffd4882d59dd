package com.ct.rantu.business.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ct.rantu.business.launcher.LauncherApplication;

/**
 * 短时提示，任何线程可调用（在主线程显示）
 */
public class ToastUtil {

    public static void show(final CharSequence msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LauncherApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
