// Stand-in for the maker's common library (com.vellatia.commonlibrary): log lines through android.util.Log.
package com.vellatia.commonlibrary.stat.log;

import android.util.Log;

public final class Logger {
    public static void logException(Throwable e) {
        Log.w("stat", e);
    }
}
