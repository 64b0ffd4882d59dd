// Stand-in for the maker's common library (com.vellatia.commonlibrary): the debug switch of the logs (off: a release build).
package com.vellatia.commonlibrary.stat.log;

public final class LogConfig {
    public static boolean DEBUG = false;
}
