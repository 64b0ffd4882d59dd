// Stand-in for the maker's common library (com.vellatia.commonlibrary): records an error event (as a log line with the place it came from).
package com.vellatia.commonlibrary.stat.error;

import android.util.Log;

public final class ErrorStat {
    public static void record() {
        Log.w("stat", "error", new Throwable());
    }
}
