package com.ct.rantu.download.install;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.ct.rantu.business.launcher.LauncherApplication;

/**
 * The anti-hijack install: the install intent is sent to the system's own package installer, so that no
 * other app that answers the same intent takes it. resolved tells whether the last install went that way.
 */
class AntiHijackConfig {
    private static final String KEY_ENABLED = "anti_hijack_enabled";
    private static final String KEY_RESOLVED = "anti_hijack_resolved";
    private final SharedPreferences prefs;
    boolean resolved;

    AntiHijackConfig(SharedPreferences prefs) {
        this.prefs = prefs;
        resolved = prefs.getBoolean(KEY_RESOLVED, false);
    }

    boolean isEnabled() {
        return prefs.getBoolean(KEY_ENABLED, true);
    }

    /**
     * The intent pinned to a system app's activity that answers it, or null when none does.
     */
    Intent wrapInstallIntent(Intent intent) {
        for (ResolveInfo info : LauncherApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0)) {
            if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        return null;
    }

    void persist() {
        prefs.edit().putBoolean(KEY_RESOLVED, resolved).apply();
    }
}
