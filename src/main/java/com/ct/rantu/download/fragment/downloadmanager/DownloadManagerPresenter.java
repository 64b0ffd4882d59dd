/*
 * Presenter for the download manager screen: it keeps a list of GameGroup sections in its model,
 * such as downloading, to install, to update and installed, and mirrors every change to the view's
 * grouped recycler adapter. loadData resets paging and subscribes DownloadListObserver on the main
 * thread. onStart registers for framework download, unzip, install and uninstall notifications and
 * subscribes to TaskRecordEvent through DownloadEventObserver; onStop unregisters the
 * notifications. handleNotification matches a notification to an item by game id, and a per-rank
 * update method edits that item's status and returns an ItemPosition whose type says to keep,
 * remove or move the item. Moved or new items are placed in the group of their rank, with groups
 * kept in ascending rank order.
 */
package com.ct.rantu.download.fragment.downloadmanager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.NotificationListener;

import com.vellatia.commonlibrary.util.log.Logger;
import com.ct.rantu.business.download.DownloadTaskManager;
import com.ct.rantu.business.download.model.pojo.DownloadGameData;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.download.model.pojo.InstallGameData;
import com.ct.rantu.business.download.model.pojo.InstallGameUIData;
import com.ct.rantu.business.event.EventBus;
import com.ct.rantu.download.data.group.GameGroup;
import com.ct.rantu.download.data.group.GameItem;
import com.ct.rantu.download.data.group.RankType;
import com.ct.rantu.download.event.GameUiDataEvent;
import com.ct.rantu.download.event.TaskRecordEvent;
import com.ct.rantu.libraries.mvp.base.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 下载管理
 */
public class DownloadManagerPresenter extends BasePresenter<DownloadManagerContract.View, DownloadListSource> implements NotificationListener, DownloadManagerContract.Presenter {

    /**
     * 列表加载第几页
     */
    int pageIndex = 1;

    /**
     * Must run before onStart or loadData, because loadData and every notification handler read
     * and change this model's item list.
     */
    public void initModel() {
        setModel(new DownloadListSource());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Notifications reach the presenter only between this registration and the matching
        // unregistration in onStop.
        registerNotifications();
    }

    /**
     * Registers every notification id that the update methods handle. A new id must be added both
     * here and in unregisterNotifications, or the listener stays registered after onStop.
     */
    private void registerNotifications() {
        Framework.getInstance().getEnvironment().registerNotification("notification_download_check", this);
        Framework.getInstance().getEnvironment().registerNotification("notification_download_check_fail", this);
        Framework.getInstance().getEnvironment().registerNotification("notification_download_prepare", this);
        Framework.getInstance().getEnvironment().registerNotification("notification_download_queue", this);
        Framework.getInstance().getEnvironment().registerNotification("notification_download_complete", this);
        Framework.getInstance().getEnvironment().registerNotification("notification_install_complete", this);
        Framework.getInstance().getEnvironment().registerNotification("notification_download_ing", this);
        Framework.getInstance().getEnvironment().registerNotification("notification_download_error", this);
        Framework.getInstance().getEnvironment().registerNotification("notification_download_pause", this);
        Framework.getInstance().getEnvironment().registerNotification("notification_download_delete", this);
        Framework.getInstance().getEnvironment().registerNotification("notification_unzip_error", this);
        Framework.getInstance().getEnvironment().registerNotification("notification_unzip_queue", this);
        Framework.getInstance().getEnvironment().registerNotification("notification_unzip_prepare", this);
        Framework.getInstance().getEnvironment().registerNotification("notification_unzip_ing", this);
        Framework.getInstance().getEnvironment().registerNotification("notification_unzip_complete", this);
        Framework.getInstance().getEnvironment().registerNotification("notification_uninstall_complete", this);
        Framework.getInstance().getEnvironment().registerNotification("notification_resume_check_fail", this);
        Framework.getInstance().getEnvironment().registerNotification("notification_new_task", this);

        // TaskRecordEvents from the EventBus arrive through a separate path: DownloadEventObserver
        // passes each one to onDownloadItemChanged.
        addSubscription(subscribeGameEvents());
    }

    private Subscription subscribeGameEvents() {
        return EventBus.getInstance().toObservable(TaskRecordEvent.class)
                .subscribe(new DownloadEventObserver(this));
    }

    /**
     * 下载、安装游戏状态变更
     * @param item 状态变更的项
     */
    void onDownloadItemChanged(@NonNull GameItem item) {

        // 完成状态
        if (item.rank == RankType.INSTALLED) {
            // An installed item is only removed from the task manager's installed records, keyed
            // by its install package name; the on-screen list is not changed here.
            DownloadTaskManager.removeInstalledRecord(item.installData.uiData.pkgName);
        }
        // 非完成状态，应用需下载管理里清除
        else {
            removeDownloadItem(item);
        }
    }

    /**
     * 清除下载管理中其中一项状态数据
     *
     * @param item 需清除的状态数据
     */
    private void removeDownloadItem(@NonNull GameItem item) {
        // The first group whose rank equals the item's rank is taken, so the code assumes at most
        // one group per rank.
        GameGroup bean = null;
        List<GameGroup> list = model.getItems();
        for (GameGroup group : list) {
            if (group.rank == item.rank) {
                bean = group;
                break;
            }
        }
        // No group with this rank means the item is not listed, so the removal is logged and the
        // model and view stay as they are.
        if (bean == null) {
            Logger.error("DownloadManagerPresenter# get GameManagerInfo error, can not find the item");
            return;
        }

        // 调用下载内核删除数据，除完成、校验中状态不需要通知内核删除记录
        if (item.rank != RankType.INSTALLED
                && item.rank != RankType.TO_UPDATE) {
            // Only ranks other than INSTALLED and TO_UPDATE reach this call, and it reads
            // downloadData, so items of those ranks must carry download data.
            DownloadTaskManager.deleteTask(item.getId(), item.downloadData.uiData.pkgName);
        }

        int groupIndex = list.indexOf(bean);
        // When the group holds a single item the whole group is removed, and the group now at
        // index 0 is refreshed as well.
        if (bean.items.size() == 1) {
            list.remove(groupIndex);
            // 只有一项，移除后整组移除
            view.getRecyclerAdapter().notifyGroupRemoved(groupIndex);
            if (!list.isEmpty()) {
                // 刷新最顶端的分组
                view.getRecyclerAdapter().notifyGroupChanged(0);
            }
        } else {
            // The lookup relies on GameItem equality; if the item is not found (-1), nothing is
            // removed and the adapter is not notified.
            int itemIndex = bean.items.indexOf(item);
            if (itemIndex >= 0) {
                bean.items.remove(itemIndex);
                // The child removal is reported first, then the group itself is refreshed at the
                // same index.
                view.getRecyclerAdapter().notifyChildRemoved(groupIndex, itemIndex);
                view.getRecyclerAdapter().notifyGroupChanged(groupIndex);
            }
        }

        // Switches the view to its empty state if this removal emptied the list.
        checkEmptyState();
    }

    @Override
    public void onStop() {
        super.onStop();

        unregisterNotifications();
    }

    /**
     * Mirrors registerNotifications id for id, so the listener is released while the presenter is
     * stopped.
     */
    private void unregisterNotifications() {
        Framework.getInstance().getEnvironment().unregisterNotification("notification_download_check", this);
        Framework.getInstance().getEnvironment().unregisterNotification("notification_download_check_fail", this);
        Framework.getInstance().getEnvironment().unregisterNotification("notification_download_prepare", this);
        Framework.getInstance().getEnvironment().unregisterNotification("notification_download_queue", this);
        Framework.getInstance().getEnvironment().unregisterNotification("notification_download_complete", this);
        Framework.getInstance().getEnvironment().unregisterNotification("notification_install_complete", this);
        Framework.getInstance().getEnvironment().unregisterNotification("notification_download_ing", this);
        Framework.getInstance().getEnvironment().unregisterNotification("notification_download_error", this);
        Framework.getInstance().getEnvironment().unregisterNotification("notification_download_pause", this);
        Framework.getInstance().getEnvironment().unregisterNotification("notification_download_delete", this);
        Framework.getInstance().getEnvironment().unregisterNotification("notification_unzip_error", this);
        Framework.getInstance().getEnvironment().unregisterNotification("notification_unzip_queue", this);
        Framework.getInstance().getEnvironment().unregisterNotification("notification_unzip_prepare", this);
        Framework.getInstance().getEnvironment().unregisterNotification("notification_unzip_ing", this);
        Framework.getInstance().getEnvironment().unregisterNotification("notification_unzip_complete", this);
        Framework.getInstance().getEnvironment().unregisterNotification("notification_uninstall_complete", this);
        Framework.getInstance().getEnvironment().unregisterNotification("notification_resume_check_fail", this);
        Framework.getInstance().getEnvironment().unregisterNotification("notification_new_task", this);
    }

    @Override
    public void loadData() {
        // 重置页码
        pageIndex = 1;

        // 初次请求数据时，显示loading状态
        view.showLoading();

        // Results are delivered on the Android main thread, because DownloadListObserver changes
        // the model list and calls the adapter.
        Subscription subscription = model.getAllObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadListObserver(this));
        addSubscription(subscription);
    }

    /**
     * 检查空状态
     */
    @UiThread
    final void checkEmptyState() {
        // Only ever switches to the empty state; the switch back to content happens in
        // DownloadListObserver when data arrives.
        if (model.getItems().isEmpty()) {
            view.showEmpty();
        }
    }

    /**
     * 通知处理，更新对应页签下载状态
     *
     * @param notification 广播状态
     */
    @Override
    public void handleNotification(Notification notification) {
        List<GameGroup> list = model.getItems();
        // Notifications that arrive before any data is listed are dropped, notification_new_task
        // included, so such a task shows up only after the next loadData.
        if (list == null || list.isEmpty()) {
            // 当前列表数据为空时，直接返回
            return;
        }

        // A new task becomes a DOWNLOADING item unless the same game id is already in the
        // downloading group; any TO_UPDATE item for that game is then removed.
        if (notification.id.equals("notification_new_task")) {
            int gameId = notification.bundleData.getInt("key_game_id");
            DownloadGameData downloadData = notification.bundleData.getParcelable("keyDownloadGameUiData");

            boolean hasGameInDownload = false;
            GameItem completeGame = null;
            // One pass over all groups checks the downloading group for a duplicate and the
            // TO_UPDATE group for an older entry of the same game. Each break leaves only the
            // inner loop.
            for (GameGroup gameGroup : list) {
                if (gameGroup.rank == RankType.DOWNLOADING) {
                    for (GameItem gameItem : gameGroup.items) {
                        if (gameItem != null && gameItem.getId() == gameId) {
                            hasGameInDownload = true;
                            break;
                        }
                    }
                }
                if (gameGroup.rank == RankType.TO_UPDATE) {
                    for (GameItem gameItem : gameGroup.items) {
                        if (gameItem != null && gameItem.getId() == gameId) {
                            completeGame = gameItem;
                            break;
                        }
                    }
                }
            }

            // 该游戏不在下载分组中时，新增下载项
            if (downloadData != null && !hasGameInDownload) {
                GameItem bean = new GameItem();
                bean.downloadData = downloadData;
                bean.rank = RankType.DOWNLOADING;
                insertDownloadItem(bean);

                // 清除该游戏原有的数据项
                if (completeGame != null) {
                    // removeDownloadItem skips DownloadTaskManager.deleteTask for a TO_UPDATE
                    // item, so this only updates the list.
                    removeDownloadItem(completeGame);
                }

                // Returning here keeps the generic update below from also running for this
                // notification.
                return;
            }
        }

        // A new_task that was not handled above falls through to here. updateDownloadingItem's
        // default case leaves that item untouched with type 0, so nothing changes.
        ItemPosition position = null;
        // 需更新列表展示的游戏所在列表分页，及在其位置下标
        for (GameGroup bean : list) {
            // Empty groups are skipped. The first group whose update method matches the game
            // returns a non-null position and ends the search, so a game listed in two groups is
            // handled only in the first.
            if (bean.items.isEmpty()) {
                continue;
            }
            switch (bean.rank) {
                case RankType.DOWNLOADING:
                    // 下载中的各状态更新
                    position = updateDownloadingItem(notification, bean);
                    break;

                case RankType.TO_INSTALL:
                    // 安装完成及删除事件
                    position = updateInstallItem(notification, bean);
                    break;

                case RankType.TO_UPDATE:
                    // 校验状态更新
                    position = updateCheckItem(notification, bean);
                    break;

                case RankType.INSTALLED:
                    // 卸载完成事件
                    position = updateUninstallItem(notification, bean);
                    break;

                default:
                    break;
            }

            // 找到需要更新该项目数据则中断查询
            if (position != null) {
                break;
            }
        }

        // type 0 keeps the item in place, with its status possibly updated already; 1 removes it;
        // 2 removes it and re-inserts it under the rank held in position.status.
        if (position != null && position.type != 0) {
            // groupIndex is still valid here because the update methods change item data but not
            // the list structure.
            GameGroup gameGroup = list.get(position.groupIndex);
            if (gameGroup.items.size() == 1) {
                list.remove(gameGroup);
                // 该组仅有一项下载数据，组需刷新
                view.getRecyclerAdapter().notifyGroupRemoved(position.groupIndex);
                if (!list.isEmpty()) {
                    // 刷新最顶端的分组
                    view.getRecyclerAdapter().notifyGroupChanged(0);
                }
            } else {
                // The item is removed by object equality, while the adapter is told the itemIndex
                // recorded during the search.
                gameGroup.items.remove(position.item);
                // 该组下载数据多项，仅组内移除刷新即可
                view.getRecyclerAdapter().notifyChildRemoved(position.groupIndex, position.itemIndex);
                view.getRecyclerAdapter().notifyGroupChanged(position.groupIndex);
            }

            // 需新增其他区
            if (position.type == 2 && position.item != null) {
                // The item's rank is overwritten with the target rank before insertion, so
                // insertDownloadItem files it there. For example, a download that completes
                // without sub-packages gets type 2 and status 2, and moves to the rank-2 group.
                position.item.rank = position.status;
                insertDownloadItem(position.item);
            }

            // Shows the empty state if the removal left no groups.
            checkEmptyState();
        }
    }

    // 将新增的下载项追加到列表对应分组
    private void insertDownloadItem(GameItem newItem) {
        // The new item's rank picks the group it joins.
        int rank = newItem.rank;
        List<GameGroup> items = model.getItems();
        List<Integer> target = new ArrayList<>();
        GameGroup bean = null;
        // target collects the ranks of groups scanned before a match; with no match it ends up
        // holding every existing rank.
        for (GameGroup group : items) {
            // 寻找目标项
            if (group.rank == rank) {
                bean = group;
                break;
            }
            target.add(group.rank);
        }
        if (bean != null) {
            // 分类区已存在,直接增加数据项即可
            int groupIndex = items.indexOf(bean);
            bean.items.add(newItem);
            // The items are sorted by GameItem's natural order after the add, so the new item's
            // index is looked up afterwards and not assumed to be the end.
            Collections.sort(bean.items);
            int itemIndex = bean.items.indexOf(newItem);
            view.getRecyclerAdapter().notifyChildInserted(groupIndex, itemIndex);
            view.getRecyclerAdapter().notifyGroupChanged(groupIndex);
        } else {
            // 分类区不存在，新建分类区
            GameGroup gameGroup = new GameGroup();
            gameGroup.rank = rank;
            gameGroup.items.add(newItem);
            target.add(rank);
            // Example: groups with ranks [0, 2, 4] and a new rank 3 give target [0, 2, 4, 3],
            // sorted to [0, 2, 3, 4]; indexOf gives 2, so the group is inserted at index 2. This
            // relies on the existing groups already being in ascending rank order.
            Collections.sort(target);
            int groupIndex = target.indexOf(rank);
            items.add(groupIndex, gameGroup);
            view.getRecyclerAdapter().notifyGroupInserted(groupIndex);
        }
    }

    /**
     * 接收通知广播处理，查询处理对应项目的数据变更
     *
     * @param notification 广播状态
     *
     * @return 当前更新对应项目所在列表分页及下标
     */
    @Nullable
    private ItemPosition updateDownloadingItem(Notification notification, GameGroup bean) {
        // Finds the downloading item whose id matches key_game_id and applies the notification to
        // its download UI data.
        List<GameGroup> list = model.getItems();
        int groupIndex = list.indexOf(bean);
        int gameId = notification.bundleData.getInt("key_game_id");
        DownloadGameUIData dynamicData = notification.bundleData.getParcelable("key_download_ui_data");
        ItemPosition position;
        for (GameItem item : bean.items) {
            // indexOf gives the first equal item's index, and handleNotification later uses it for
            // notifyChildRemoved.
            int itemIndex = bean.items.indexOf(item);
            if (item == null || gameId != item.getId()) {
                continue;
            }
            // Starts as type 0 with the target rank equal to the item's current rank; the cases
            // below change them only for a delete or a move.
            position = new ItemPosition(0, groupIndex, itemIndex, item.rank, item);

            // The item's own uiData object is edited in place, so the listed item reflects the new
            // values.
            DownloadGameUIData result = item.downloadData.uiData;
            int status = result.status;
            // changed forces an event even when the status stays the same. For example,
            // download_ing with progress data posts on every update although the status stays 11,
            // while a queue notification for an item already at 19 posts nothing.
            boolean changed = true;
            // 处理类型 0:不变；1:删除数据；2:移至其他分组
            switch (notification.id) {
                case "notification_download_prepare":
                    // 准备下载
                    status = 10;
                    break;

                case "notification_download_queue":
                    // 等待
                    changed = false;
                    status = 19;
                    break;

                case "notification_download_complete":
                    // 下载完成
                    status = 13;
                    result.progress = 100.0F;
                    // Without sub-packages the item leaves the downloading group for rank 2 right
                    // away; with sub-packages it stays in place with status 13.
                    if (!result.hasSubPackage) {
                        // 无需解压时直接移至下一分组
                        position.type = 2;
                        position.status = 2;
                    }
                    break;

                case "notification_download_ing":
                    // 下载中
                    if (dynamicData != null) {
                        result.progress = dynamicData.progress;
                        result.downloadedSize = dynamicData.downloadedSize;
                        result.speed = dynamicData.speed;
                    } else {
                        changed = false;
                    }
                    status = 11;
                    break;

                case "notification_download_error":
                    // 下载错误
                    changed = false;
                    status = 14;
                    break;

                case "notification_download_pause":
                    // 下载暂停
                    changed = false;
                    status = 12;
                    break;

                case "notification_download_delete":
                    // 下载删除
                    changed = false;
                    result.progress = 0.0F;
                    // The item is removed (type 1). The status is not changed and changed is
                    // false, so no GameUiDataEvent is posted for a delete.
                    position.type = 1;
                    break;

                case "notification_resume_check_fail":
                    // 任务恢复检测失败
                    changed = false;
                    status = 4;
                    break;

                case "notification_unzip_error":
                    // 解压失败
                    changed = false;
                    status = 17;
                    break;

                case "notification_unzip_queue":
                    // 解压等待
                    changed = false;
                    status = 21;
                    break;

                case "notification_unzip_prepare":
                    // 准备解压
                    status = 15;
                    result.progress = 0.0F;
                    break;

                case "notification_unzip_ing":
                    // 解压中
                    if (dynamicData != null) {
                        result.progress = dynamicData.progress;
                    } else {
                        changed = false;
                    }
                    status = 16;
                    break;

                case "notification_unzip_complete":
                    // 解压完成
                    status = 20;
                    result.progress = 100.0F;
                    // Unzip completion always moves the item to rank 2 and marks it 100 percent.
                    position.type = 2;
                    position.status = 2;
                    break;

                default:
                    // Any other id, including a new_task that falls through, leaves status
                    // unchanged and changed false, so nothing is posted and type stays 0.
                    changed = false;
                    break;

            }

            // 状态，或需更新内容后通知外层更新
            if (status != result.status || changed) {
                // Example: a pause notification for an item at status 11 sets 12, which differs,
                // so the new status is stored and an event is posted even though changed is false.
                result.status = status;
                if (dynamicData != null) {
                    // totalSize comes only from dynamicData, so only notifications that carry
                    // key_download_ui_data refresh it.
                    result.totalSize = dynamicData.totalSize;
                }
                Logger.debug("DownloadManagerPresenter# notify game status changed, status:" + status + " ; progress:" + result.progress);
                // 通知外层数据刷新
                EventBus.getInstance().post(new GameUiDataEvent(dynamicData));
            }
            // Returns at the first matching id, so each notification updates at most one item in
            // this group.
            return position;
        }
        // null means the game is not in this group, so handleNotification tries the next group.
        return null;
    }

    /**
     * 接收通知广播处理，查询处理对应项目的数据变更
     *
     * @param notification 广播状态
     *
     * @return 当前更新对应项目所在列表分页及下标
     */
    private ItemPosition updateInstallItem(Notification notification, GameGroup bean) {
        ItemPosition position = null;
        List<GameGroup> list = model.getItems();
        int groupIndex = list.indexOf(bean);
        int gameId = notification.bundleData.getInt("key_game_id");
        // Unlike the downloading and check handlers, this loop does not stop at a match, so the
        // last item with the game id is the one reported.
        for (GameItem item : bean.items) {
            int itemIndex = bean.items.indexOf(item);
            if (item == null || gameId != item.getId()) {
                continue;
            }
            position = new ItemPosition(0, groupIndex, itemIndex, item.rank, item);

            DownloadGameUIData result = item.downloadData.uiData;
            switch (notification.id) {
                case "notification_install_complete":
                    // 安装完成
                    InstallGameData installData = notification.bundleData.getParcelable("keyInstallGameUiData");
                    // Without install data the item stays in place with type 0. With it, the item
                    // switches from download data to install data and handleNotification moves it
                    // to rank 4.
                    if (installData != null) {
                        position.type = 2;
                        position.status = 4;
                        position.item.installData = installData;
                        position.item.downloadData = null;
                    }

                    break;
                case "notification_download_delete":
                    // 下载删除
                    position.type = 1;
                    break;
                default:
                    break;
            }
        }
        return position;
    }

    /**
     * 接收通知广播处理，查询处理对应项目的数据变更
     *
     * @param notification 广播状态
     *
     * @return 当前更新对应项目所在列表分页及下标
     */
    private ItemPosition updateCheckItem(Notification notification, GameGroup bean) {
        List<GameGroup> list = model.getItems();
        int groupIndex = list.indexOf(bean);
        int gameId = notification.bundleData.getInt("key_game_id");
        ItemPosition position;
        for (GameItem item : bean.items) {
            int itemIndex = bean.items.indexOf(item);
            if (item == null || gameId != item.getId()) {
                continue;
            }
            position = new ItemPosition(0, groupIndex, itemIndex, item.rank, item);

            // Reads installData, so items in the TO_UPDATE group must carry install data, not
            // download data.
            InstallGameUIData result = item.installData.uiData;
            int status = result.status;

            switch (notification.id) {
                case "notification_download_check":
                    // 校验通过
                    status = 2;
                    break;

                case "notification_download_check_fail":
                    // 校验失败
                    status = 3;
                    break;

                default:
                    break;
            }

            // An event, with null data, is posted only on a real status change. For example,
            // check_fail for an item at status 2 sets 3 and posts once; a repeated check_fail
            // posts nothing.
            if (status != result.status) {
                result.status = status;
                // 通知外层数据刷新
                EventBus.getInstance().post(new GameUiDataEvent(null));
            }
            // type stays 0, so a verification result never moves or removes the item.
            return position;
        }
        return null;
    }

    /**
     * 接收通知广播处理，查询处理对应项目的数据变更
     *
     * @param notification 广播状态
     *
     * @return 当前卸载项所在列表分页及下标
     */
    private ItemPosition updateUninstallItem(Notification notification, GameGroup bean) {
        List<GameGroup> list = model.getItems();
        int groupIndex = list.indexOf(bean);
        int gameId = notification.bundleData.getInt("key_game_id");
        String pkg = notification.bundleData.getString("key_game_pkg");
        ItemPosition position = null;
        for (GameItem item : bean.items) {
            int itemIndex = bean.items.indexOf(item);
            // An item matches if either its package name equals key_game_pkg or its id equals
            // key_game_id. Every item here must have installData with a non-null package name.
            if (!item.installData.uiData.pkgName.equals(pkg) && item.getId() != gameId) {
                continue;
            }

            // Like updateInstallItem, the loop keeps going and reports the last match. Any match
            // gives a non-null position, which also stops handleNotification's search for ids
            // other than uninstall_complete.
            position = new ItemPosition(0, groupIndex, itemIndex, item.rank, item);

            // 状态查找匹配下需要进行刷新
            switch (notification.id) {
                case "notification_uninstall_complete":
                    // 卸载成功
                    position.type = 1;
                    break;

                default:
                    break;
            }

        }
        return position;
    }

    /**
     * 需更新项目在列表中的位置及处理方式
     */
    private class ItemPosition {

        /**
         * 操作处理类型
         */
        int type;

        /**
         * 位于列表中组别下标
         */
        int groupIndex;

        /**
         * 位于所属组别子项目下标
         */
        int itemIndex;

        /**
         * 所属组别对应项目状态
         */
        @RankType
        int status = -1;

        /**
         * 对应项目数据
         * */
        GameItem item;


        /**
         * status is the target rank used only when type is 2; each update method starts it at the
         * item's current rank.
         */
        ItemPosition(int type, int groupIndex, int itemIndex, @RankType int status, GameItem item) {
            this.type = type;
            this.groupIndex = groupIndex;
            this.itemIndex = itemIndex;
            this.status = status;
            this.item = item;
        }
    }

}
