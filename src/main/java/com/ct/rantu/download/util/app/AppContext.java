/*
 * Provides the launcher application object as the download module's Context.
 */
package com.ct.rantu.download.util.app;

import android.content.Context;

import com.ct.rantu.business.launcher.LauncherApplication;

public class AppContext {

    public static Context getContext() {
        return LauncherApplication.getInstance();
    }
}
