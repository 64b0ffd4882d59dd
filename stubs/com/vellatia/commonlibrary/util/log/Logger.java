// Stand-in for the maker's common library (com.vellatia.commonlibrary): log lines through android.util.Log.
package com.vellatia.commonlibrary.util.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "app";

    public static void debug(Object msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void error(Object msg, Object... args) {
        if (msg instanceof Throwable) Log.e(TAG, "error", (Throwable) msg);
        else Log.e(TAG, format(msg, args));
    }

    public static void warn(Object msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void log(Object msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void logThrowable(Throwable e) {
        Log.w(TAG, e);
    }

    public static boolean isDebug() {
        return com.vellatia.commonlibrary.stat.log.LogConfig.DEBUG;
    }

    private static String format(Object msg, Object... args) {
        String s = String.valueOf(msg);
        return args == null || args.length == 0 ? s : String.format(s, args);
    }
}
