/*
 * Turns the played-time feature off. The local permission record is cleared first, then a
 * switch-set request for this device is sent to the server without waiting. The server's answer is
 * only logged, so the local record stays false whether or not the request succeeds.
 */
package com.ct.rantu.download.time;

import android.content.Context;
import android.provider.Settings;

import cn.brivovia.maso.MasoClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.vellatia.commonlibrary.thread.task.Task;
import com.vellatia.commonlibrary.thread.task.TaskType;
import com.vellatia.commonlibrary.util.log.AppLog;
import com.ct.rantu.download.DownloadModuleApplication;
import com.ct.rantu.download.data.api.model.noah_admin.config.switchs.SetRequest;
import com.ct.rantu.download.data.api.model.noah_admin.config.switchs.SetResponse;
import com.ct.rantu.download.data.api.service.noah_admin.config.SwitchsService;

/**
 * 关闭服务器上的游戏在玩时长开关
 */
class TurnOffSwitchTask extends Task {

    // 开关类型：游戏在玩时长
    static final int OPT_TYPE_GAME_PLAYED_TIME = 1;

    TurnOffSwitchTask(TaskType type) {
        super(type);
    }

    @Override
    public void run() {
        // Clearing the record first stops UploadPlayedTimeTask from reporting, even before the
        // server answers.
        GamePlayedTimePrefs.setPermissionRecord(false);
        Context context = DownloadModuleApplication.getInstance().getContext();
        SetRequest request = new SetRequest();
        // The device is identified to the server by the system's ANDROID_ID.
        request.data.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        SetRequest.RequestList item = new SetRequest.RequestList();
        item.optType = OPT_TYPE_GAME_PLAYED_TIME;
        // optValue 0 for the played-time option type sets that switch off.
        item.optValue = 0;
        request.data.list.add(item);
        // enqueue sends the request asynchronously, so run returns before any response arrives.
        MasoClient.create(SwitchsService.class).set(request).enqueue(new Callback<SetResponse>() {
            @Override
            public void onResponse(Call<SetResponse> call, Response<SetResponse> response) {
                AppLog.debug("GamePlayedTime### 开关已关闭");
            }

            @Override
            public void onFailure(Call<SetResponse> call, Throwable t) {
                AppLog.debug("GamePlayedTime### 关闭开关失败:" + t);
            }
        });
    }
}
