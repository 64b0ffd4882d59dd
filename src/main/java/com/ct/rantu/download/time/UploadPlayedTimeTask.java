/*
 * Reports the foreground time of installed games over the last three days to the server. It
 * proceeds only when usage access is held and the stored record says the user granted it. It then
 * matches usage stats to installed-game records by package name and sends one request with a game
 * id and play time for each game. Nothing is sent when no game has usage.
 */
package com.ct.rantu.download.time;

import android.app.usage.UsageStats;

import cn.brivovia.maso.MasoClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.vellatia.commonlibrary.thread.task.Task;
import com.vellatia.commonlibrary.thread.task.TaskType;
import com.vellatia.commonlibrary.util.log.AppLog;
import com.ct.rantu.download.data.api.model.noah_game_biz.play.time.ReportRequest;
import com.ct.rantu.download.data.api.model.noah_game_biz.play.time.ReportResponse;
import com.ct.rantu.download.data.api.service.noah_game_biz.play.TimeService;
import com.ct.rantu.download.data.pojo.InstallGameRecord;
import com.ct.rantu.download.data.realm.InstallGameDao;

import java.util.Map;

/**
 * 上报最近三天已安装游戏的在玩时长
 */
class UploadPlayedTimeTask extends Task {

    UploadPlayedTimeTask(TaskType type) {
        super(type);
    }

    @Override
    public void run() {
        // 开关关闭（没有权限或用户未授权）时不上报
        if (!GameUsageStatsHelper.hasUsagePermission()
            || !GamePlayedTimePrefs.getBoolean("key_is_permission_get_record")) {
            return;
        }
        Map<String, UsageStats> played =
            GameUsageStatsHelper.queryUsageStats(GameUsageStatsHelper.loadRecentGames(3));
        ReportRequest request = new ReportRequest();
        // The installed-game list is read again here to map each package name back to its game id.
        for (InstallGameRecord record : new InstallGameDao().listAll()) {
            UsageStats stats = played.get(record.pkgName);
            if (stats != null) {
                ReportRequest.RequestPlaygametimelist item = new ReportRequest.RequestPlaygametimelist();
                item.gameId = record.gameId;
                // Play time is the aggregated foreground time over the window, in milliseconds.
                item.playTime = stats.getTotalTimeInForeground();
                request.data.playGameTimeList.add(item);
            }
        }
        if (request.data.playGameTimeList.isEmpty()) {
            return;
        }
        // The result is only logged, and a failed upload is not retried here.
        MasoClient.create(TimeService.class).report(request).enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                AppLog.debug("GamePlayedTime### 上报完成:" + request);
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                AppLog.debug("GamePlayedTime### 上报失败:" + t);
            }
        });
    }
}
