/*
 * Keeps an in-memory list of installed apps that the server identified as games. The list is
 * loaded from InstallGameStore when the singleton is built and written back through
 * SaveRecordsTask and RemoveRecordTask. getInstalledGames either serves that list or rescans: it
 * reads installed packages, filters them by ignoredPackages, prunes records of missing packages,
 * asks PackagesService to identify the rest and merges the answers. Install and uninstall events
 * update the same list and broadcast framework notifications. An install reuses the finished
 * download rows or falls back to a network identify in QueryInstalledGameTask.
 */
package com.ct.rantu.download;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.vellatia.commonlibrary.thread.TaskExecutor;
import com.vellatia.commonlibrary.thread.task.TaskType;
import com.vellatia.commonlibrary.util.log.AppLog;
import com.ct.rantu.business.download.api.model.noah_game_biz.packages.IdentifyPkgResponse;
import com.ct.rantu.business.download.api.service.noah_game_biz.packages.PackagesService;
import com.ct.rantu.business.download.model.pojo.InstallGameData;
import com.ct.rantu.business.util.ResponseUtils;
import com.ct.rantu.download.data.AppPackagePrefixes;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.data.pojo.InstallGameRecord;
import com.ct.rantu.download.data.realm.DownloadDao;
import com.ct.rantu.download.data.realm.DownloadDaoImpl;
import com.ct.rantu.download.data.realm.InstallGameDao;
import com.ct.rantu.download.data.realm.InstallGameStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.brivovia.maso.api.Call;
import cn.brivovia.maso.api.strategy.RequestStrategy;

/**
 * 已安装的游戏数据管理器
 */
class InstallGameManager {

    public static final long TWO_MINUTES_MILLIS = 2 * 60 * 1000;
    public static final long FIVE_MINUTES_MILLIS = 5 * 60 * 1000;
    /**
     * Stamped by getInstalledGames whenever it decides to rescan.
     */
    public static final String KEY_LAST_ASK_SERVER_TIME = "sp_key_last_ask_server_time";
    /**
     * Stamped only after a successful identify made with isGetAllInfo true.
     */
    public static final String KEY_LAST_ALL_ASK_SERVER_TIME = "sp_key_last_all_ask_server_time";
    public static final String KEY_ALL_GAME_INFO_SUCCESS = "sp_key_is_get_all_game_info_success";

    /**
     * Captured when the singleton is built. Used for the package scan and for cancelling
     * status-bar notifications.
     */
    private Context context = DownloadModuleApplication.getInstance().getContext();

    /**
     * Shared state: changed in place by pruning, merging and uninstall handling.
     * QueryInstalledGameTask also changes it, via identifyPackagesOnServer and mergeRecords.
     */
    private List<InstallGameRecord> installGameRecords = new ArrayList<>();

    /**
     * Package prefixes handed to filterUserPackages. Arrays.asList gives a fixed-size list.
     */
    private List<String> ignoredPackages = new ArrayList<>();

    /**
     * The persistent side of installGameRecords. It is read synchronously in the constructor and
     * written by IO tasks that reach this field directly.
     */
    InstallGameStore recordStore = new InstallGameDao();

    /**
     * 供后台任务调用识包请求
     */
    static List<InstallGameRecord> accessIdentifyPackagesOnServer(InstallGameManager manager, List<PackageInfo> apps,
            boolean isGetAllInfo) {
        // Static bridge that lets QueryInstalledGameTask call the private identifyPackagesOnServer
        // on a given manager.
        return manager.identifyPackagesOnServer(apps, isGetAllInfo);
    }

    /**
     * The instance, and with it the store load in the constructor, is created on the first
     * getInstance call, on whatever thread makes that call.
     */
    private static final class InstanceHolder {
        private static final InstallGameManager instance = new InstallGameManager();
    }

    private InstallGameManager() {
        // Loads every stored record synchronously, so the first getInstance pays for the database
        // read.
        installGameRecords = recordStore.listAll();
        ignoredPackages = Arrays.asList(AppPackagePrefixes.packagePrefixes);
    }

    public static InstallGameManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 检查是否需要调用服务器
     */
    public List<InstallGameData> getInstalledGames() {
        List<InstallGameData> list;
        // The cache is served only if the last full identify succeeded and isServerQueryDue says
        // no query is due. For example, lastSuccess true with over2min false returns
        // getCachedGames; any other mix rescans.
        boolean lastSuccess = DownloadUtils.isGetAllInfoSuccess();
        boolean over2min = DownloadUtils.isServerQueryDue();
        if (lastSuccess && !over2min) {
            AppLog.debug("InstallGameManager### 返回缓存数据：lastSuccess:" + lastSuccess + " over2min:" + over2min);
             list = getCachedGames();
        } else {
            // The ask time is stamped before scanning, so it moves forward even if the scan or the
            // server call then fails.
            DownloadUtils.putLongPreference(KEY_LAST_ASK_SERVER_TIME, System.currentTimeMillis());
            list =  scanInstalledGames();
        }
        return list;
    }

    public List<InstallGameData> getCachedGames() {
        return DownloadUtils.buildInstallGameDataList(installGameRecords);
    }

    public List<InstallGameData> scanInstalledGames() {
        AppLog.debug("InstallGameManager### 开始扫描系统中安装的app");
        List<PackageInfo> apps = DownloadUtils.getInstalledPackages(context);
        AppLog.debug("InstallGameManager### 扫描完成，app数量为:" + apps.size());
        // Only this filtered list is passed on, so pruning and identify both see just these
        // packages.
        apps = DownloadUtils.filterUserPackages(apps, ignoredPackages);
        AppLog.debug("InstallGameManager### 过滤完成，app数量为:" + apps.size());
          List<InstallGameData> list;
        // With no packages left after filtering, nothing is pruned or sent and the cached list is
        // returned unchanged.
        if (apps.size() == 0) {
            list =  getCachedGames();
        } else {
            // Pruning runs before the server call, so records of packages that are gone vanish
            // even if identify fails.
            removeUninstalledRecords(apps);
            List<InstallGameRecord> positiveResults = identifyPackagesOnServer(apps, true);
            // The result is null only when identify failed and no records remain. A failure with
            // records left returns the cache, and a success returns the whole merged list, not
            // just the new positives.
            if (positiveResults == null && installGameRecords.size() == 0) {
                list =  null;
            } else {
                list =  DownloadUtils.buildInstallGameDataList(installGameRecords);
            }
        }
        return list;
    }

    /**
     * 清理内存记录和数据库
     */
    private void removeUninstalledRecords(List<PackageInfo> apps) {
        // Returns early on null or empty input or an empty cache, so an empty scan can never wipe
        // every record.
        if (apps == null || apps.isEmpty() || installGameRecords.size() == 0) {
            return;
        }
        Iterator<InstallGameRecord> iterator = installGameRecords.iterator();
        while (iterator.hasNext()) {
            InstallGameRecord record = iterator.next();
            // Matching is by package name only. A missing package's record leaves memory first,
            // then its row is deleted on an IO task.
            if (!DownloadUtils.containsPackage(record.pkgName, apps)) {
                iterator.remove();
                // 删除数据库记录
                deleteRecordAsync(record.pkgName);
            }
        }
    }

    /**
     * Linear search by packageName. Returns the first match, or null if there is none.
     */
    private PackageInfo findPackageInfo(String packageName, List<PackageInfo> packageInfoList) {
        for (PackageInfo packageInfo : packageInfoList) {
            if (packageInfo.packageName.equals(packageName)) {
                return packageInfo;
            }
        }
        return null;
    }

    /**
     * 请求服务器鉴定包是不是游戏
     *
     * @return 识别出的游戏记录，请求失败时为null
     */
    private List<InstallGameRecord> identifyPackagesOnServer(List<PackageInfo> apps, boolean isGetAllInfo) {
        AppLog.debug("InstallGameManager### 请求服务器识包，app数量为:" + apps.size());
        // One identify request covers every app in the list. execute is synchronous, so the
        // calling thread waits for the response; cacheTime is set to 0 with the default strategy.
        Call<IdentifyPkgResponse> call = PackagesService.identifyPkg(DownloadUtils.buildIdentifyRequests(apps));
        call.setStrategy(RequestStrategy.DEFAULT);
        call.setCacheTime(0);
        IdentifyPkgResponse response = call.execute();
        // Success also needs a non-null data block. A null response, a failure state or missing
        // data all take the failure branch and return null.
        if (ResponseUtils.isSuccess(response) && response.result.data != null) {
            List<IdentifyPkgResponse.ResponseDataResult> responseDataResults = response.result.data.result;
            AppLog.debug("InstallGameManager### 识包结果返回，游戏数量为:" + responseDataResults.size());
            // Keeps only results whose pkgBase package name is installed locally.
            responseDataResults = filterMatchingPackages(responseDataResults, apps);
            AppLog.debug("InstallGameManager### 数据过滤，只保留包名相同的游戏，游戏名相同的游戏暂时不用:" + responseDataResults.size());
            List<InstallGameRecord> records = DownloadUtils.buildRecordsFromIdentify(responseDataResults);
            AppLog.debug("InstallGameManager### 数据转换，得到BO，游戏数量为:" + responseDataResults.size());
            // Only full scans mark success and stamp the all-ask time. Single-app queries pass
            // false and leave both untouched.
            if (isGetAllInfo) {
                DownloadUtils.setGetAllInfoSuccess(true);
                DownloadUtils.putLongPreference(KEY_LAST_ALL_ASK_SERVER_TIME, System.currentTimeMillis());
            }
            // When nothing was identified, the whole cached list is returned, not an empty one.
            // Callers therefore see a non-null success, and QueryInstalledGameTask must check the
            // package name of what it receives.
            if (records.isEmpty()) {
                // 识包成功，但0数据
                return installGameRecords;
            }
            // Local version, size, install times and APK path are filled in first. Then the save
            // task is queued before the merge, and both use the same record objects.
            fillPackageDetails(apps, records);
            saveRecordsAsync(records);
            mergeRecords(records);
            return records;
        } else {
            String errorInfo = "";
            // Each level of the response is null-checked before its state code and message are
            // read for the log.
            if (response != null && response.result != null && response.result.state != null) {
                errorInfo = response.result.state.code + " " + response.result.state.msg;
            } else {
                errorInfo = "没有响应";
            }
            AppLog.debug("InstallGameManager### 请求服务器识包失败 response:" + errorInfo);
            return null;
        }
    }

    /**
     * 异步保存数据到DB
     */
    private void saveRecordsAsync(final List<InstallGameRecord> records) {
        // Queued on TaskExecutor as TaskType.IO, with the given list handed over as is.
        TaskExecutor.execute(new SaveRecordsTask(this, TaskType.IO, records));
    }

    /**
     * 异步删除数据从DB
     */
    private void deleteRecordAsync(final String pkgName) {
        TaskExecutor.execute(new RemoveRecordTask(this, TaskType.IO, pkgName));
    }

    /**
     * 合并新数据到内存
     */
    private void mergeRecords(List<InstallGameRecord> newRecords) {
        // 移除以前的数据
        Iterator<InstallGameRecord> recordIterator = installGameRecords.iterator();
        // Any existing record whose package appears in newRecords is removed first, so a package
        // is replaced rather than listed twice.
        while (recordIterator.hasNext()) {
            InstallGameRecord record = recordIterator.next();
            if (DownloadUtils.isPkgInRecords(record.pkgName, newRecords)) {
                recordIterator.remove();
            }
        }

        // 添加新数据
        installGameRecords.addAll(newRecords);
    }

    /**
     * A record with no matching PackageInfo in apps keeps whatever buildRecordsFromIdentify gave
     * it. getApkSourcePath is read twice, once for the file length and once for apkPath.
     */
    private void fillPackageDetails(List<PackageInfo> apps, List<InstallGameRecord> records) {
        for (InstallGameRecord record : records) {
            PackageInfo info = findPackageInfo(record.pkgName, apps);
            if (info != null) {
                record.versionCode = DownloadUtils.getVersionCode(info);
                record.versionName = DownloadUtils.getVersionName(info);
                record.fileSize = DownloadUtils.getFileLength(DownloadUtils.getApkSourcePath(info));
                record.firstInstallTime = DownloadUtils.getFirstInstallTime(info);
                record.lastUpdateTime = DownloadUtils.getLastUpdateTime(info);
                record.apkPath = DownloadUtils.getApkSourcePath(info);
            }
        }
    }

    private List<IdentifyPkgResponse.ResponseDataResult> filterMatchingPackages(List<IdentifyPkgResponse.ResponseDataResult> results
            , List<PackageInfo> localPackages) {
        List<IdentifyPkgResponse.ResponseDataResult> matchingResults = new ArrayList<>();
        for (IdentifyPkgResponse.ResponseDataResult result : results) {
            // Results lacking pkgInfo or pkgBase are skipped rather than dereferenced.
            if (result.pkgInfo != null
                    && result.pkgInfo.pkgBase != null
                    && findPackageInfo(result.pkgInfo.pkgBase.pkgName, localPackages) != null) {
                matchingResults.add(result);
            }
        }
        return matchingResults;
    }

    /**
     * 应用被卸载时调用
     */
    public void onAppUninstalled(String packageName) {
        AppLog.debug("InstallGameManager### 更新内存和数据库");
        // gameId stays 0 if no cached record has this package, and the uninstall notification is
        // still sent with 0. Every matching record is removed, not only the first.
        int gameId = 0;
        Iterator<InstallGameRecord> recordIterator = installGameRecords.iterator();
        while (recordIterator.hasNext()) {
            InstallGameRecord record = recordIterator.next();
            if (record.pkgName.equals(packageName)) {
                gameId = record.gameId;
                recordIterator.remove();
            }
        }

        // The database delete is queued whether or not a cached record was found.
        deleteRecordAsync(packageName);

        Notification notification = Notification.make(
                "notification_uninstall_complete",
                new BundleBuilder()
                        .put("key_game_id", gameId)
                        .put("key_game_pkg", packageName)
                        .create());
        FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
    }

    /**
     * 应用被安装时调用
     */
    public void onAppInstalled(PackageInfo packageInfo) {
        // 先查询燃兔下载库里有没有，如果有则移动到应用安装表中
        DownloadDao downloadDao = new DownloadDaoImpl();
        // Looks up a download row by package name and the installed versionCode.
        DownloadRecord record = downloadDao.findRecordByVersion(packageInfo.packageName,
                packageInfo.versionCode, 0);
        if (record != null) {
            // 如果是燃兔下载的，直接更新内存和数据库
            AppLog.debug("InstallGameManager### 燃兔下载的游戏，更新内存和数据库");
            // All download rows of that game and package feed buildInstallRecord. Memory is merged
            // first and the save is queued; the download rows are then deleted synchronously,
            // before the install broadcast.
            List<DownloadRecord> completedPkgRecordList = downloadDao.listByGame(record.gameId, record.pkgName);
            InstallGameRecord installGameRecord = DownloadUtils.buildInstallRecord(completedPkgRecordList, packageInfo);
            ArrayList<InstallGameRecord> installGameRecordList = new ArrayList<>();
            installGameRecordList.add(installGameRecord);
            mergeRecords(installGameRecordList);
            saveRecordsAsync(installGameRecordList);
            downloadDao.deleteByGame(record.gameId, record.pkgName);
            List<InstallGameData> installGameDataList = DownloadUtils.buildInstallGameDataList(installGameRecordList);
            notifyInstallComplete(record.gameId, record.pkgName, installGameDataList.get(0));
        } else {
            // 如果不是燃兔下载的，请求服务端识包
            AppLog.debug("InstallGameManager### 非燃兔下载的游戏，需发起网络请求识包");
            // Otherwise identification runs as a NETWORK task, which broadcasts only if the server
            // recognises this package.
            TaskExecutor.execute(new QueryInstalledGameTask(this, TaskType.NETWORK, packageInfo));
        }
    }

    /**
     * Used by both install paths. The status-bar id is computeKeyHash(gameId, pkgName), the same
     * key the download tasks use, so the download's entry is cleared once the game is installed.
     */
    final void notifyInstallComplete(int gameId, String pkgName, InstallGameData installGameData) {
        Notification notification = Notification.make(
                "notification_install_complete",
                new BundleBuilder()
                        .put("key_game_id", gameId)
                        .put("key_game_pkg", pkgName)
                        .put("keyInstallGameUiData", installGameData)
                        .create());
        FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);

        // 取消该游戏在状态栏中的通知
        NotificationHelper.cancel(context, DownloadUtils.computeKeyHash(gameId, pkgName));
    }
}
