/*
 * Reads and writes the played-time permission flags in the download module's shared preferences,
 * which are fetched afresh on every call.
 */
package com.ct.rantu.download.time;

import android.content.SharedPreferences;

import com.vellatia.commonlibrary.util.SharedPreferencesUtil;
import com.ct.rantu.download.DownloadModuleApplication;

/**
 * 游戏在玩时长的本地记录（模块的 SharedPreferences）
 */
final class GamePlayedTimePrefs {

    static boolean getBoolean(String key) {
        // A key that was never written reads as false.
        return prefs().getBoolean(key, false);
    }

    // 记录已经申请过权限
    static void setHasRequest() {
        // apply writes to disk asynchronously, so the call returns before the value is saved,
        // while reads in this process see the new value at once.
        prefs().edit().putBoolean("key_has_request", true).apply();
    }

    // 记录用户授权的结果
    static void setPermissionRecord(boolean granted) {
        prefs().edit().putBoolean("key_is_permission_get_record", granted).apply();
    }

    private static SharedPreferences prefs() {
        DownloadModuleApplication app = DownloadModuleApplication.getInstance();
        return SharedPreferencesUtil.getSharedPreferences(app.getContext(), app.getSharedPreferencesName());
    }
}
