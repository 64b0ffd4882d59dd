/*
 * Answers framework messages about tracking how long games are played. Requests that do work (the
 * permission switch and the upload) arrive through handleMessage and are handed to background
 * tasks on TaskExecutor. Queries (whether permission was ever asked, whether it is held, and the
 * collected usage data) arrive through handleMessageSync and return a Bundle at once. Most replies
 * carry a boolean under "keyBool", built by the two static helpers, and both paths stop early
 * below API 21, where UsageStats does not exist.
 */
package com.ct.rantu.download.time;

import android.app.usage.UsageStats;
import android.os.Build;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.tools.BundleBuilder;
import com.vellatia.commonlibrary.thread.TaskExecutor;
import com.vellatia.commonlibrary.thread.task.TaskType;

import java.util.ArrayList;
import java.util.Map;

/**
 * 游戏在玩时长控制类
 */
@RegisterMessages(value = {
GamePlayedTimeController.MSG_REQUEST_PERMISSION,
GamePlayedTimeController.MSG_GET_GAME_PLYED_DATA,
GamePlayedTimeController.MSG_HAS_GAME_PLYED_PERMISSION,
GamePlayedTimeController.MSG_GAME_PLYED_UPLOAD,
GamePlayedTimeController.MSG_HAS_ASK_GAME_PLYED_PERMISSION,
})
public class GamePlayedTimeController extends BaseController {
    /**
     * 是否申请过游戏在玩时长权限的消息
     */
    public static final String MSG_HAS_ASK_GAME_PLYED_PERMISSION = "msg_has_ask_game_played_permission";
    /**
     * 请求游戏在玩时长权限的消息
     */
    public static final String MSG_REQUEST_PERMISSION = "msg_request_game_played_permission_switch";
    /**
     * 是否有游戏在玩时长权限的消息
     */
    public static final String MSG_HAS_GAME_PLYED_PERMISSION = "msg_game_played_permission";
    /**
     * 获取游戏在玩时长的消息
     */
    public static final String MSG_GET_GAME_PLYED_DATA = "msg_get_game_played_time_data";
    /**
     * 上传游戏在玩时长数据的消息
     */
    public static final String MSG_GAME_PLYED_UPLOAD = "msg_game_played_upload";

    @Override
    public void handleMessage(final String msgType, final Bundle args, final IResultListener listener) {
        // A null message type gets no reply, so a waiting listener is never called. The same holds
        // for any message type not matched by the switch below.
        if (msgType != null) {
            // 如果手机 Android 版本低于5.0，直接返回
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Below API 21 every message, including an upload, is answered false and no task
                // is started.
                replyWithResult(listener);
                return;
            }

            switch (msgType) {
                // 申请游戏在玩时长的获取权限
                case MSG_REQUEST_PERMISSION:
                    // With null args nothing runs and no reply is sent. When the switch flag is
                    // true, RequestPermissionTask takes the listener and replies later. When it is
                    // false, the switch-off runs in the background while false is sent at once,
                    // without waiting for it to finish.
                    if (args != null) {
                        // 如果是申请权限的操作
                        if (args.getBoolean("key_game_played_time_switch", false)) {
                            // 获取权限
                            TaskExecutor.execute(new RequestPermissionTask(TaskType.DEFAULT, listener));
                        } else {
                            // 关闭开关
                            TaskExecutor.execute(new TurnOffSwitchTask(TaskType.DEFAULT));
                            // 返回 false
                            replyWithResult(listener);
                        }
                    }
                    break;
                // 上传在玩时长数据
                case MSG_GAME_PLYED_UPLOAD:
                    // The upload path never calls the listener.
                    TaskExecutor.execute(new UploadPlayedTimeTask(TaskType.DEFAULT));
                    break;
            }
        }
    }

    @Override
    public Bundle handleMessageSync(String msgType, Bundle args) {

        if (msgType == null) {
            return buildResultBundle(false);
        }

        // 如果手机 Android 版本低于5.0，直接返回
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // This empty Bundle has no "keyBool", unlike buildResultBundle(false). A reader using
            // getBoolean with default false still sees false, but a data query gets no result
            // list.
            return new Bundle();
        }

        switch (msgType) {
            // 是否请求过权限
            case MSG_HAS_ASK_GAME_PLYED_PERMISSION:
                // Reports only the stored flag; the live permission state is not consulted here.
                return buildResultBundle(GamePlayedTimePrefs.getBoolean("key_has_request"));
            // 是否有权限的
            case MSG_HAS_GAME_PLYED_PERMISSION:
                // 实时的权限状态
                boolean realPermission = GameUsageStatsHelper.hasUsagePermission();
                // 上次读取权限保存的状态
                boolean recordPermission = GamePlayedTimePrefs.getBoolean("key_is_permission_get_record");
                // 进行状态校正
                if (!realPermission && recordPermission) {
                    // Live permission is off but the record says on, so the record is cleared and
                    // later queries agree. The reverse case is not corrected: with real=true and
                    // record=false, keyBool is false until something sets the record true, such as
                    // PermissionResultListener.
                    GamePlayedTimePrefs.setPermissionRecord(false);
                }
                // 返回的结果要在实时状态和上次读取权限的状态都为true的时候才为true。
                Bundle resultBundle = buildResultBundle(realPermission && recordPermission);
                // 存放实时状态和记录状态的权限
                resultBundle.putBoolean("key_has_game_played_permission_real", realPermission);
                // Both raw values are returned beside keyBool so a caller can tell which one made
                // the result false.
                resultBundle.putBoolean("key_has_game_played_permission_record", recordPermission);
                return resultBundle;
            // IPC获取游戏的在玩时长数据
            case MSG_GET_GAME_PLYED_DATA:
                // 获取在玩数据
                Map<String, UsageStats> usageStatsMap =
                    GameUsageStatsHelper.queryUsageStats(GameUsageStatsHelper.loadRecentGames(3));
                // putParcelableArrayList needs an ArrayList, so the map values are copied into one
                // and the keys are dropped. This reply carries no "keyBool".
                ArrayList<UsageStats> usageStats = new ArrayList<>();
                usageStats.addAll(usageStatsMap.values());
                return new BundleBuilder()
                    .putParcelableArrayList("key_game_played_time_result", usageStats)
                    .bundle;
        }

        // Message types not matched above are answered false.
        return buildResultBundle(false);
    }

    // Always sends false. A null listener is skipped silently.
    private static void replyWithResult(IResultListener listener) {
        if (listener != null) {
            listener.onResult(new BundleBuilder()
                .putBoolean("keyBool", false)
                .bundle
            );
        }
    }

    private static Bundle buildResultBundle(boolean success) {
        return new BundleBuilder()
            .putBoolean("keyBool", success)
            .bundle;
    }
}
