// Stand-in for the maker's common library (com.vellatia.commonlibrary): makes statistics events.
package com.vellatia.commonlibrary.stat.aclog;

public final class StatFactory {
    public static AcLog newEvent(String action) {
        return AcLog.newStat(action);
    }
}
