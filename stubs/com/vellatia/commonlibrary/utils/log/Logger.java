// Stand-in for the maker's common library (com.vellatia.commonlibrary): the logger under this package's name,
// logging through com.vellatia.commonlibrary.util.log.Logger.
package com.vellatia.commonlibrary.utils.log;

public final class Logger {
    public static void error(Object msg, Object... args) {
        com.vellatia.commonlibrary.util.log.Logger.error(msg, args);
    }
}
