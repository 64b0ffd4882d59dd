// Stand-in for the maker's common library (com.vellatia.commonlibrary): a statistics event, written as a log line when committed.
package com.vellatia.commonlibrary.stat.aclog;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class AcLog {
    private final String action;
    private String category;
    private final Map<String, String> params = new LinkedHashMap<>();

    private AcLog(String action) {
        this.action = action;
    }

    public static AcLog newStat(String action) {
        return new AcLog(action);
    }

    public AcLog setCategory(String category) {
        this.category = category;
        return this;
    }

    public AcLog add(String key, String value) {
        params.put(key, value);
        return this;
    }

    public AcLog addParams(Map<String, String> map) {
        if (map != null) params.putAll(map);
        return this;
    }

    public void commit() {
        Log.i("stat", "action=" + action + " category=" + category + " " + params);
    }
}
