// Stand-in for the maker's common library (com.vellatia.commonlibrary): a page-tracking event, written as a log line when committed.
package com.vellatia.commonlibrary.stat.track;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Track {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public static Track create(String page) {
        Track t = new Track();
        t.fields.put("page", page);
        return t;
    }

    public Track asResult() {
        return put("type", "result");
    }

    public Track put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public Track setCategory(String category) {
        return put("category", category);
    }

    public Track setDataType(String type) {
        return put("data_type", type);
    }

    public Track setDataId(String id) {
        return put("data_id", id);
    }

    public Track putExtra(String key, String value) {
        return key == null ? this : put(key, value);
    }

    public void commit() {
        Log.i("track", fields.toString());
    }
}
