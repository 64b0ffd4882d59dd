/*
 * A singleton that returns string resources by id. It checks a SparseArray cache first and
 * otherwise reads from the download module application's Context. The holder class creates the
 * instance on the first getInstance call.
 */
package com.ct.rantu.download.util;

import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ct.rantu.download.DownloadModuleApplication;

public class StringResolver {
    private SparseArray<String> stringCache;

    public StringResolver() {
        stringCache = new SparseArray<>();
    }

    public static StringResolver getInstance() {
        return InstanceHolder.instance;
    }

    public String getString(@StringRes int resId) {
        String resolvedString = getCachedString(resId);
        // A cache miss returns null, which isEmpty treats the same as an empty string, so both
        // fall through to Resources.getString; that call throws NotFoundException for an unknown
        // id.
        if (TextUtils.isEmpty(resolvedString)) {
            resolvedString = DownloadModuleApplication.getInstance().getContext().getResources().getString(resId);
        }
        return resolvedString;
    }

    private String getCachedString(@StringRes int resId) {
        return stringCache.get(resId, null);
    }

    private static class InstanceHolder {
        private static StringResolver instance = new StringResolver();
    }
}
