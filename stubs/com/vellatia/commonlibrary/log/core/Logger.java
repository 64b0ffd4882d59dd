// Stand-in for the maker's common library (com.vellatia.commonlibrary): the logger under this package's name,
// logging through com.vellatia.commonlibrary.util.log.Logger.
package com.vellatia.commonlibrary.log.core;

public final class Logger {
    public static void debug(Object msg, Object... args) {
        com.vellatia.commonlibrary.util.log.Logger.debug(msg, args);
    }

    public static void error(Object msg, Object... args) {
        com.vellatia.commonlibrary.util.log.Logger.error(msg, args);
    }

    public static void warn(Object msg, Object... args) {
        com.vellatia.commonlibrary.util.log.Logger.warn(msg, args);
    }
}
