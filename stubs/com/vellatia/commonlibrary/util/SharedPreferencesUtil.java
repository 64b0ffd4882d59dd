// Stand-in for the maker's common library (com.vellatia.commonlibrary): shared preferences by name.
package com.vellatia.commonlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesUtil {
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
