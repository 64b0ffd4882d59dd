// Stand-in for the maker's common library (com.vellatia.commonlibrary): log lines through android.util.Log.
package com.vellatia.commonlibrary.util.log;

import android.util.Log;

public final class AppLog {
    public static void debug(String msg, Object... args) {
        Log.d("AppLog", args.length == 0 ? msg : String.format(msg, args));
    }

    public static void error(String msg, Object... args) {
        Log.e("AppLog", args.length == 0 ? msg : String.format(msg, args));
    }
}
