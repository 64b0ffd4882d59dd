/*
 * Drives the toolbox page. refresh requests up to 50 tools; the reply is posted to the main
 * thread, where showTools turns each entry into a ToolboxItem and sends one download-state query
 * per item. Query answers and download notifications both end in postState, which stores the state
 * on the item and posts a DownloadEvent that each row filters by gameId. Notifications are
 * received only between onStart and onStop.
 */
package com.ct.rantu.download.fragment.toolbox;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.maso.MasoClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.norrirel.adapter.model.ListModel;
import com.norrirel.adapter.model.TypeItem;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.download.model.pojo.GamePkg;
import com.ct.rantu.business.download.model.pojo.PkgBase;
import com.ct.rantu.business.event.EventBus;
import com.ct.rantu.download.data.api.model.noah_game_biz.toolbox.ListRequest;
import com.ct.rantu.download.data.api.model.noah_game_biz.toolbox.ListResponse;
import com.ct.rantu.download.data.api.service.noah_game_biz.ToolboxService;
import com.ct.rantu.download.event.DownloadEvent;
import com.ct.rantu.download.fragment.toolbox.model.pojo.ToolboxItem;
import com.ct.rantu.libraries.mvp.base.BaseModel;
import com.ct.rantu.libraries.mvp.base.BasePresenter;

/**
 * 工具箱：从服务端拉取工具列表，查询各工具的下载状态，并把下载通知转成 DownloadEvent
 */
public class ToolboxPresenter extends BasePresenter<ToolboxContract.View, BaseModel>
        implements ToolboxContract.Presenter, Callback<ListResponse>, NotificationListener {

    /**
     * Indexed in step with STATUS, so both arrays must keep the same length (18) and order.
     */
    static final String[] NOTIFICATIONS = {"notification_download_check", "notification_download_check_fail",
            "notification_new_task", "notification_download_prepare", "notification_download_queue",
            "notification_download_ing", "notification_download_pause", "notification_download_error",
            "notification_resume_check_fail", "notification_download_complete", "notification_download_delete",
            "notification_unzip_queue", "notification_unzip_prepare", "notification_unzip_ing",
            "notification_unzip_error", "notification_unzip_complete", "notification_install_complete",
            "notification_uninstall_complete"};
    /**
     * 上面各通知对应的下载状态
     */
    static final int[] STATUS = {2, 1, 2, 10, 19, 11, 12, 14, 4, 13, 0, 21, 15, 16, 17, 20, 30, 0};

    /**
     * The current rows. showTools clears and refills it, and handleNotification scans it for the
     * tools a notification concerns.
     */
    final ListModel<TypeItem> tools = new ListModel<>();
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onStart() {
        super.onStart();
        // Registers for every id in NOTIFICATIONS. onStop removes the same set, so the two loops
        // must stay in step.
        for (String id : NOTIFICATIONS) {
            Framework.getInstance().getEnvironment().registerNotification(id, this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (String id : NOTIFICATIONS) {
            Framework.getInstance().getEnvironment().unregisterNotification(id, this);
        }
    }

    @Override
    public void refresh() {
        view.showLoading();
        ListRequest request = new ListRequest();
        // Only the first page of 50 is requested, so tools beyond that are not loaded.
        request.data.page.page = 1;
        request.data.page.size = 50;
        MasoClient.create(ToolboxService.class).list(request).enqueue(this);
    }

    @Override
    public void onResponse(Call<ListResponse> call, final Response<ListResponse> response) {
        // The client decides the callback thread, so showTools is posted to the main looper, where
        // touching the view is allowed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showTools(response.body());
            }
        });
    }

    @Override
    public void onFailure(Call<ListResponse> call, Throwable t) {
        // A failure is turned into a success with a null body, so it follows the same path and
        // ends in view.showError.
        onResponse(call, Response.success(null));
    }

    void showTools(ListResponse response) {
        // The view is null when the page went away before the reply arrived; the reply is then
        // dropped.
        if (view == null) {
            return;
        }
        // Any missing part, or a state code other than 200, shows the error view and leaves tools
        // untouched.
        if (response == null || response.result.state == null || response.result.state.code != 200
                || response.result.data == null) {
            view.showError();
            return;
        }
        // Cleared first so that a refresh replaces the rows instead of appending duplicates.
        tools.clear();
        for (ListResponse.ResponseDataList entry : response.result.data.list) {
            ToolboxItem item = new ToolboxItem();
            item.icon = entry.tool.icon;
            item.name = entry.tool.name;
            item.description = entry.tool.description;
            item.guide = entry.tool.guide;
            item.gamePkg = toGamePkg(entry);
            tools.add(item);
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_game", item.gamePkg);
            // Each item gets its own DownloadStateListener, so every answer is written to the
            // right row even when answers arrive out of order.
            Framework.getInstance().getEnvironment().sendMessage("msg_query_game_download_info", bundle,
                    new DownloadStateListener(this, item));
        }
        if (tools.isEmpty()) {
            view.showEmpty();
        } else {
            view.bindModelToListView(tools);
            view.showContent();
        }
    }

    static GamePkg toGamePkg(ListResponse.ResponseDataList entry) {
        // The response fileSize is cast to int to fit PkgBase, while bigFileSize stays a long.
        ListResponse.ResponseDataListPkginfoPkgbase base = entry.pkgInfo.pkgBase;
        GamePkg pkg = new GamePkg();
        pkg.gameId = entry.tool.id;
        pkg.gameName = entry.tool.name;
        pkg.iconUrl = entry.tool.icon;
        pkg.pkgBase = new PkgBase.Builder().setPkgId(base.pkgId).setPkgName(base.pkgName)
                .setVersionCode(base.versionCode).setVersionName(base.versionName)
                .setBigFileSize(base.bigFileSize).setFileSize((int) base.fileSize).setHashSize(base.hashSize)
                .setHeadMd5(base.headMd5).setTailCrc(base.tailCrc).setChId(base.chId).build();
        return pkg;
    }

    /**
     * 工具的下载状态变更时，通知对应的行刷新
     */
    void postState(ToolboxItem item, DownloadGameUIData data) {
        // Overwrites data's gameId and pkgName with the item's own values, so the
        // DownloadEventAction of this item's row picks up the event.
        item.downloadData = data;
        data.gameId = item.gamePkg.gameId;
        data.pkgName = item.gamePkg.getPkgName();
        EventBus.getInstance().post(new DownloadEvent(data));
    }

    @Override
    public void handleNotification(Notification notification) {
        int gameId = notification.bundleData.getInt("key_game_id");
        String pkgName = notification.bundleData.getString("key_game_pkg");
        for (TypeItem typeItem : tools) {
            ToolboxItem item = (ToolboxItem) typeItem;
            // A tool is skipped only when neither its gameId nor its package name matches.
            // Matching either one is enough, so one notification can update several tools.
            if (item.gamePkg.gameId != gameId && !item.gamePkg.getPkgName().equals(pkgName)) {
                continue;
            }
            // When the notification carries no data, the item's last known state is reused, or a
            // new blank one if it has none. Only its status changes below.
            DownloadGameUIData data = notification.bundleData.getParcelable("key_download_ui_data");
            if (data == null) {
                data = item.downloadData != null ? item.downloadData : new DownloadGameUIData();
            }
            // Finds the notification id's position in NOTIFICATIONS and takes STATUS at that
            // position. For example, notification_download_pause is at index 6, so the status
            // becomes 12. An id not in the list leaves status unchanged.
            for (int i = 0; i < NOTIFICATIONS.length; i++) {
                if (NOTIFICATIONS[i].equals(notification.id)) {
                    data.status = STATUS[i];
                }
            }
            postState(item, data);
        }
    }
}
