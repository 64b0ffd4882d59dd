/*
 * Answers the played-time questions from the system's usage statistics. It reports whether this
 * app holds usage access, what each app did over the last few days, and which installed games
 * among those ran in the foreground. UploadPlayedTimeTask feeds loadRecentGames into
 * queryUsageStats.
 */
package com.ct.rantu.download.time;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Process;

import com.ct.rantu.download.DownloadModuleApplication;
import com.ct.rantu.download.data.pojo.InstallGameRecord;
import com.ct.rantu.download.data.realm.InstallGameDao;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取应用使用情况（需要用户在系统设置里打开“有权查看使用情况的应用”）
 */
final class GameUsageStatsHelper {

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    // 是否有查看使用情况的权限
    static boolean hasUsagePermission() {
        Context context = getContext();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode rather than throwing. Only MODE_ALLOWED counts, so a
        // default or denied mode reads as no permission.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
            == AppOpsManager.MODE_ALLOWED;
    }

    // 最近 days 天各应用的使用情况，按包名汇总
    static Map<String, UsageStats> loadRecentGames(int days) {
        UsageStatsManager manager = (UsageStatsManager) getContext().getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // days is multiplied as a long through DAY_MILLIS. For days 3 this gives a window of
        // 259,200,000 ms ending now.
        return manager.queryAndAggregateUsageStats(now - days * DAY_MILLIS, now);
    }

    // 只保留已安装游戏中玩过的，包名 -> 使用情况
    static Map<String, UsageStats> queryUsageStats(Map<String, UsageStats> recentStats) {
        Map<String, UsageStats> result = new HashMap<>();
        // Only packages listed as installed games are looked up.
        for (InstallGameRecord record : new InstallGameDao().listAll()) {
            UsageStats stats = recentStats.get(record.pkgName);
            // Games unused in the window, or with zero foreground time, are left out, so the
            // result may be empty.
            if (stats != null && stats.getTotalTimeInForeground() > 0) {
                result.put(record.pkgName, stats);
            }
        }
        return result;
    }

    private static Context getContext() {
        return DownloadModuleApplication.getInstance().getContext();
    }
}
