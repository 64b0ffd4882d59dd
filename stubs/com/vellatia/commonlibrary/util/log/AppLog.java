// Stand-in for the maker's common library (com.vellatia.commonlibrary): the app's log, written through Logger.
package com.vellatia.commonlibrary.util.log;

public final class AppLog {
    public static void debug(String msg, Object... args) {
        Logger.debug(msg, args);
    }

    public static void error(String msg, Object... args) {
        Logger.error(msg, args);
    }
}
