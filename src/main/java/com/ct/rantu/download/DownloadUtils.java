/*
 * Static helpers for a game-download module: they build storage paths for downloaded packages,
 * merge the per-package download records of one game into the UI and package models, and match
 * installed apps against server identify results. A game's records are split by pkgType, with 0
 * read as the main package and 1 as the extra package. Combined status, size, speed and percent
 * come from those records and go out through either IPC or the in-process framework. Shared
 * preferences hold the last server query times and a flag for whether the full game info was
 * fetched. Installed PackageInfo lists are filtered, turned into identify requests, and the
 * results are turned back into install records.
 */
package com.ct.rantu.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.vellatia.commonlibrary.stat.log.Logger;
import com.vellatia.commonlibrary.stat.track.Track;
import com.vellatia.commonlibrary.util.SharedPreferencesUtil;
import com.ct.rantu.business.download.api.model.noah_game_biz.packages.IdentifyPkgRequest;
import com.ct.rantu.business.download.api.model.noah_game_biz.packages.IdentifyPkgResponse;
import com.ct.rantu.business.download.model.pojo.DownloadGameData;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.download.model.pojo.GamePkg;
import com.ct.rantu.business.download.model.pojo.InstallGameData;
import com.ct.rantu.business.download.model.pojo.InstallGameUIData;
import com.ct.rantu.business.download.model.pojo.PkgBase;
import com.ct.rantu.business.download.model.pojo.PkgData;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.data.pojo.InstallGameRecord;
import com.ct.rantu.libraries.ipc.IpcManager;
import com.ct.rantu.libraries.ipc.notification.IPCNotificationTransfer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.brivovia.maso.network.net.NetworkState;
import cn.brivovia.maso.network.net.NetworkUtil;

public class DownloadUtils {

    /**
     * Read once when the class loads, from the module application singleton, so that singleton
     * must already hold its context before any method here is first used; every preference,
     * package-name and label lookup below goes through it.
     */
    public static Context appContext = DownloadModuleApplication.getInstance().getContext();


    /**
     * 获取sd卡路径
     */
    public static String getExternalStoragePath() {
        // Stays empty unless external storage reports MEDIA_MOUNTED, so callers must treat an
        // empty result as storage that can't be used.
        String mSdcardPath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            mSdcardPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        }
        return mSdcardPath;
    }

    /**
     * Builds the app-specific folder on external storage; for a package "com.a" on a mounted card
     * this gives "<sd>/Android/data/com.a/Download/", with a trailing slash.
     */
    public static String getDownloadDirPath() {
        String externalStoragePath = getExternalStoragePath();
        if (TextUtils.isEmpty(externalStoragePath)) {
            // An empty path is passed on instead of a bare "Android/data/..." fragment, so callers
            // can detect that no storage is present.
            return "";
        }

        return externalStoragePath + File.separator + "Android" + File.separator + "data" + File.separator +
                appContext.getPackageName() + File.separator + "Download/";
    }

    /**
     * Appends straight onto the download dir because that path already ends in "/"; with no
     * storage mounted the result is the bare relative name "data.temp".
     */
    public static String getDataTempFilePath() {
        return getDownloadDirPath() + "data.temp";
    }

    /**
     * The name joins package, version code and channel id, e.g. dir "/d", "com.x", 5, 7 gives
     * "/d/com.x.5_7.apk", so each version and channel pair gets its own file.
     */
    public static String buildApkFilePath(String dirPath, String gamePackageName, int versionCode, int chId) {
        return dirPath + File.separator + gamePackageName + "." + versionCode + "_" + chId + ".apk";
    }

    /**
     * Same naming scheme as the apk path, with a .zip extension, so an apk and a zip for one
     * package, version and channel sit side by side in the same folder.
     */
    public static String buildZipFilePath(String dirPath, String gamePackageName, int versionCode, int chId) {
        return dirPath + File.separator + gamePackageName + "." + versionCode + "_" + chId + ".zip";
    }

    /**
     * Four tiers count as connected, and any other NetworkState value counts as offline.
     */
    public static boolean isNetTypeConnected(NetworkState type) {
        return type == NetworkState.TIER_ONE || type == NetworkState.TIER_ONE_SECONDARY || type == NetworkState.TIER_TWO
                || type == NetworkState.TIER_THREE;
    }

    public static NetworkState getNetworkType() {
        return NetworkUtil.getNetworkState(appContext);
    }


    /**
     * Returns 0 for an empty path, a missing file or a directory, so a result of 0 can't tell
     * "absent" from "empty file".
     */
    public static long getFileLength(String path) {
        long fileLength = 0L;
        if (!TextUtils.isEmpty(path)) {
            File apkFile = new File(path);
            if (apkFile.isFile() && apkFile.exists()) {
                fileLength = apkFile.length();
            }
        }

        return fileLength;
    }

    /**
     * The UI part and the package part are both derived from the same record list, so they
     * describe the same game and stay consistent with each other.
     */
    public static DownloadGameData buildGameData(List<DownloadRecord> records) {
        DownloadGameData data = new DownloadGameData();
        data.uiData = buildGameUiData(records);
        data.gamePkg = buildGamePkg(records);
        return data;
    }

    /**
     * Identity fields (id, name, icon, version name) come from the first record in the list, while
     * status, speed, size and percent are combined over all records; an empty or null list gives a
     * blank object.
     */
    public static DownloadGameUIData buildGameUiData(List<DownloadRecord> records) {
        DownloadGameUIData data = new DownloadGameUIData();
        if (records != null && !records.isEmpty()) {
            DownloadRecord item = records.get(0);
            data.gameId = item.gameId;
            data.pkgName = item.pkgName;
            data.iconUrl = item.iconUrl;
            data.gameName = item.gameName;

            int state = getRecordState(records);
            data.status = DownloadRecord.mapStatusToCode(state);

            data.speed = sumSpeed(records);
            data.networkType = getNetworkTypeCode();
            // Progress follows only the main package, but percent covers every package, e.g. main
            // 50/100 and extra 0/100 give progress 50 and percent 25.0.
            data.progress = getMainRecordProgress(records);
            data.totalSize = sumTotalSize(records);
            data.percent = computePercent(sumDownloadedSize(records), data.totalSize);

            data.versionName = item.versionName;
            data.createTime = getMainCreateTime(records);

            // More than one record is taken to mean an extra package exists; the flag doesn't
            // check pkgType.
            data.hasSubPackage = records.size() > 1;
        }
        return data;
    }

    /**
     * Needs a pkgType 0 record; without one the GamePkg stays empty even if an extra record
     * exists, and at most one extra record is put into pkgDataList.
     */
    public static GamePkg buildGamePkg(List<DownloadRecord> records) {
        GamePkg gamePkg1 = new GamePkg();
        if (records != null && !records.isEmpty()) {
            DownloadRecord record = findMainRecord(records);
            if (record != null) {
                gamePkg1.gameId = record.gameId;
                gamePkg1.gameName = record.gameName;
                gamePkg1.iconUrl = record.iconUrl;
                gamePkg1.pkgBase = buildPkgBase(record);
                DownloadRecord subRecord = findSubRecord(records);
                if (subRecord != null) {
                    List<PkgData> pkgDatas = new ArrayList<>();
                    pkgDatas.add(buildPkgData(subRecord));
                    gamePkg1.pkgDataList = pkgDatas;
                }
            }
        }
        return gamePkg1;
    }

    public static PkgBase buildPkgBase(DownloadRecord record) {
        if (record == null) {
            return new PkgBase();
        }

        // The same fileSize feeds both the long and the int size fields of the builder.
        return new PkgBase.Builder()
                .setPkgId(record.pkgId)
                .setPkgName(record.pkgName)
                .setVersionCode(record.versionCode)
                .setVersionName(record.versionName)
                .setBigFileSize(record.fileSize)
                .setFileSize((int) record.fileSize)
                .setHashSize(record.hashSize)
                .setHeadMd5(record.headMD5)
                .setTailCrc(record.tailCrc)
                .setChId(record.channelId)
                .build();
    }

    public static PkgData buildPkgData(DownloadRecord record) {
        if (record == null) {
            return new PkgData();
        }

        return new PkgData.Builder()
                .setPkgId(record.pkgId)
                .setBigFileSize(record.fileSize)
                .setFileSize((int) record.fileSize)
                .setHashSize(record.hashSize)
                .setHeadMd5(record.headMD5)
                .setTailCrc(record.tailCrc)
                .setExtractPath(record.extractPath)
                .build();
    }

    /**
     * Returns the first match in list order and null when there is none; the list must not be
     * null.
     */
    public static DownloadRecord findMainRecord(List<DownloadRecord> list) {
        for (DownloadRecord record : list) {
            if (record.pkgType == 0) {
                return record;
            }
        }
        return null;
    }

    /**
     * Returns the first pkgType 1 record or null; callers that build a GamePkg attach at most this
     * one extra package.
     */
    public static DownloadRecord findSubRecord(List<DownloadRecord> list) {
        for (DownloadRecord record : list) {
            if (record.pkgType == 1) {
                return record;
            }
        }
        return null;
    }

    /**
     * Plain string concatenation of id and package name, e.g. 12 and "com.a" give "12com.a"; a
     * null record gives an empty key.
     */
    public static String getRecordKey(DownloadRecord record) {
        if (record == null) {
            return "";
        }

        return record.gameId + record.pkgName;
    }

    /**
     * Synchronized on the class so that concurrent callers don't race on the exists and mkdirs
     * steps for the same path.
     */
    public static synchronized boolean ensureDirectory(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }

        File file = new File(dir);
        if (!file.exists()) {
            //create directory
            return file.mkdirs();
        }

        return file.canWrite();
    }

    /**
     * Adds the downloaded bytes of every record regardless of pkgType; the list must not be null.
     */
    public static long sumDownloadedSize(List<DownloadRecord> records) {
        long downloadedSize = 0;
        for (DownloadRecord record : records) {
            downloadedSize += record.downloadedBytes;
        }

        return downloadedSize;
    }

    /**
     * If several pkgType 0 records exist the last one wins; with none the result is an empty
     * string.
     */
    public static String getMainFilePath(List<DownloadRecord> records) {
        String filePath = "";
        for (DownloadRecord record : records) {
            if (record.pkgType == 0) {
                filePath = record.localFilePath;
            }
        }

        return filePath;
    }

    /**
     * Uses the first record whatever its pkgType, and returns an empty string for a null or empty
     * list.
     */
    public static String getFirstGameName(List<DownloadRecord> records) {
        String gameName = "";
        if (records != null && records.size() >= 1) {
            gameName = records.get(0).gameName;
        }

        return gameName;
    }

    /**
     * Total covers every package, so with a main 100 and an extra 200 the total is 300; this is
     * the denominator for the UI percent.
     */
    public static long sumTotalSize(List<DownloadRecord> records) {
        long totalSize = 0L;
        for (DownloadRecord record : records) {
            totalSize += record.fileSize;
        }

        return totalSize;
    }

    /**
     * Speeds of parallel package downloads are added into one figure for the UI.
     */
    public static long sumSpeed(List<DownloadRecord> records) {
        long speed = 0L;
        for (DownloadRecord record : records) {
            speed += record.speed;
        }
        return speed;
    }

    /**
     * Last pkgType 0 record wins; 0 is returned when no main record is present.
     */
    public static long getMainCreateTime(List<DownloadRecord> records) {
        long createTime = 0;
        for (DownloadRecord record : records) {
            if (record.pkgType == 0) {
                createTime = record.createTime;
            }
        }

        return createTime;
    }

    /**
     * Starts at 100 so that a list with no main record reports full progress; otherwise the main
     * record's percent is cut to an int, e.g. 1/3 of the bytes gives 33.
     */
    public static int getMainRecordProgress(List<DownloadRecord> records) {
        int progress = 100;
        for (DownloadRecord record : records) {
            if (record.pkgType == 0) {
                progress = (int) computePercent(record.downloadedBytes, record.fileSize);
            }
        }

        return progress;
    }

    /**
     * Compares the server package's version code with the locally installed one, e.g. server 12
     * against local 10 gives 31, and equal or older gives 30.
     */
    public static int getInstallStatus(InstallGameRecord record) {
        long nowVersionCode = record.gamePkg.getVersionCode();
        long localInstalledVersionCode = record.versionCode;
        boolean hasUpdate = nowVersionCode > localInstalledVersionCode;
        return hasUpdate ? 31 : 30;
    }

    /**
     * Combines main and extra package states into one status: the main record decides unless it is
     * already downloaded, in which case the extra record's status is shown.
     */
    public static int getRecordState(List<DownloadRecord> records) {
        DownloadRecord mainRecord = null;
        DownloadRecord subRecord = null;
        for (DownloadRecord record : records) {
            if (record.pkgType == 0) {
                mainRecord = record;
            }
            if (record.pkgType == 1) {
                subRecord = record;
            }
        }

        if (mainRecord == null) {
            // 主包下载记录还没有入库
            return 2;
        }

        if (subRecord == null) {
            // 没有附加包，直接用主包的状态
            return mainRecord.status;
        }

        // 主包状态为3时取附加包的状态，其余情况取主包的状态
        if (mainRecord.status == DownloadRecord.STATUS_DOWNLOADED) {
            // Example: main is STATUS_DOWNLOADED and extra is still running, so the running extra
            // status is shown until it also finishes.
            return subRecord.status;
        }
        if (subRecord.status == DownloadRecord.STATUS_DOWNLOADED) {
            return mainRecord.status;
        }

        return mainRecord.status;
    }

    /**
     * Returns 0 when either value is 0 or negative, caps at 100 when more bytes than the total are
     * reported, and otherwise scales, e.g. 50 of 200 gives 25.0.
     */
    public static float computePercent(long nowBytes, long totalBytes) {
        float progress = 0.0f;
        if (nowBytes > 0 && totalBytes > 0) {
            if (nowBytes <= totalBytes) {
                progress = 100.0f * nowBytes / totalBytes;
            } else {
                progress = 100;
            }
        }

        return progress;
    }

    /**
     * 按SI(1000)或二进制(1024)单位格式化字节数
     */
    public static String formatFileSize(long bytes, boolean si) {
        // Picks the unit by the si flag, so the output for a given byte count changes with it,
        // e.g. 1536 bytes gives "1.5KB" in binary and "1.5kB" in SI.
        int unit = si ? 1000 : 1024;
        // Values below one unit, including 0 and negatives, skip the log step and print as whole
        // bytes such as "512 B".
        if (bytes < unit) return bytes + " B";
        // The exponent is the floor of the log in the chosen base, e.g. 1536 with base 1024 gives
        // 1.05, so exp is 1 and the prefix is the first letter of the string.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = String.valueOf((si ? "kMGTPE" : "KMGTPE").charAt(exp - 1));
        // Divides by unit^exp and prints one decimal with the prefix and "B" and no space, e.g.
        // 1048576 binary gives "1.0MB".
        return String.format(Locale.CHINA, "%.1f%sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Receivers read the game id, package name and UI data from the bundle under these keys; the
     * bundle goes over IPC when that is enabled and otherwise to the local framework environment.
     */
    public static void sendUiDataNotification(DownloadGameUIData uiData, String notification) {

        Bundle bundle = new BundleBuilder().put("key_game_id", uiData.gameId).put("key_game_pkg", uiData.pkgName).put("key_download_ui_data", uiData).create();
        Notification taskNotification = Notification.make(notification, bundle);
        if (IpcManager.getInstance().isIPCEnabled()) {
            IPCNotificationTransfer.sendNotification(notification, bundle);
        } else {
            FrameworkFacade.getInstance().getEnvironment().sendNotification(taskNotification);
        }
    }

    public static void sendGameDataNotification(DownloadGameData gameData, String notification) {

        // Uses the same id and package keys as the UI-data notification, but the payload key is
        // "keyDownloadGameUiData" and holds the whole DownloadGameData, so receivers must read it
        // under that key.
        Bundle bundle = new BundleBuilder().put("key_game_id", gameData.uiData.gameId).put("key_game_pkg", gameData.uiData.pkgName).put("keyDownloadGameUiData", gameData).create();
        Notification taskNotification = Notification.make(notification, bundle);
        if (IpcManager.getInstance().isIPCEnabled()) {
            IPCNotificationTransfer.sendNotification(notification, bundle);
        } else {
            FrameworkFacade.getInstance().getEnvironment().sendNotification(taskNotification);
        }
    }

    /**
     * Carries only the id and package key pair, for events that need no model payload, and is
     * routed the same way as the other two notification senders.
     */
    public static void sendGameIdNotification(int gameId, String pkg, String notification) {
        Bundle bundle = new BundleBuilder().put("key_game_id", gameId).put("key_game_pkg", pkg).create();
        Notification taskNotification = Notification.make(notification, bundle);
        if (IpcManager.getInstance().isIPCEnabled()) {
            IPCNotificationTransfer.sendNotification(notification, bundle);
        } else {
            FrameworkFacade.getInstance().getEnvironment().sendNotification(taskNotification);
        }
    }

    /**
     * Hashes the same concatenation that getRecordKey builds, so records and this hash agree for
     * the same game id and package.
     */
    public static int computeKeyHash(int gameId, String pkg) {
        return (gameId + pkg).hashCode();
    }

    /**
     * Adds a tracking event in the "download" category with the game id as data id and one extra
     * pair, pos mapped to bt.
     */
    public static void reportDownloadEvent(String pageName, int gid, String pos, String bt) {
        Track.create(pageName)
                .setCategory("download")
                .setDataType("gid")
                .setDataId(String.valueOf(gid))
                .putExtra(pos, bt)
                .commit();
    }

    /**
     * Same event shape as reportDownloadEvent, but marked as a result and carrying the result
     * string under "result".
     */
    public static void reportDownloadResultEvent(String pageName, int gid, String pos, String bt, String result) {
        Track.create(pageName)
                .asResult()
                .put("result", result)
                .setCategory("download")
                .setDataType("gid")
                .setDataId(String.valueOf(gid))
                .putExtra(pos, bt)
                .commit();
    }

    @DownloadGameUIData.NetworkType
    public static int getNetworkTypeCode() {
        // Unknown or disconnected states stay 0, and both first-tier states collapse to 1, e.g.
        // TIER_ONE_SECONDARY gives 1.
        int networkType = 0;
        NetworkState type = getNetworkType();
        switch (type) {
            case TIER_ONE: {
                networkType = 1;
                break;
            }
            case TIER_ONE_SECONDARY: {
                networkType = 1;
                break;
            }
            case TIER_TWO: {
                networkType = 2;
                break;
            }
            case TIER_THREE: {
                networkType = 3;
                break;
            }
            default:
                break;
        }
        return networkType;
    }

    /**
     * Every preference helper opens the file whose name the module application supplies, so writes
     * and reads here share one store.
     */
    public static void putLongPreference(String key, long value) {
        SharedPreferencesUtil.getSharedPreferences(appContext, DownloadModuleApplication.getInstance().getSharedPreferencesName()).edit().putLong(key, value).apply();
    }

    public static long getLongPreference(String key) {
        // A key never written reads as 0.
        return SharedPreferencesUtil.getSharedPreferences(appContext, DownloadModuleApplication.getInstance().getSharedPreferencesName()).getLong(key, 0);
    }

    public static void setGetAllInfoSuccess(boolean success) {
        SharedPreferencesUtil.getSharedPreferences(appContext, DownloadModuleApplication.getInstance().getSharedPreferencesName()).edit().putBoolean("sp_key_is_get_all_game_info_success", success).apply();
    }

    public static boolean isGetAllInfoSuccess() {
        // Defaults to false, so the full game info is treated as not yet fetched until
        // setGetAllInfoSuccess(true) has been stored.
        return SharedPreferencesUtil.getSharedPreferences(appContext, DownloadModuleApplication.getInstance().getSharedPreferencesName()).getBoolean("sp_key_is_get_all_game_info_success", false);
    }

    /**
     * Compares now with the stored last query time; with no stored value the time reads as 0, so
     * the first check is always due.
     */
    public static boolean isServerQueryDue() {
        long now = System.currentTimeMillis();
        long lastTime = DownloadUtils.getLongPreference("sp_key_last_ask_server_time");
        return now - lastTime > InstallGameManager.TWO_MINUTES_MILLIS;
    }

    /**
     * Works like isServerQueryDue, with its own key and the five-minute window from
     * InstallGameManager.
     */
    public static boolean isAllServerQueryDue() {
        long now = System.currentTimeMillis();
        long lastTime = DownloadUtils.getLongPreference("sp_key_last_all_ask_server_time");
        return now - lastTime > InstallGameManager.FIVE_MINUTES_MILLIS;
    }


    /**
     * Never returns null: a missing PackageManager or an exception from the query yields an empty
     * list, and the exception is logged.
     */
    public static List<PackageInfo> getInstalledPackages(Context context) {
        List<PackageInfo> apps = null;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                apps = pm.getInstalledPackages(0);
            } catch (Exception exception) {
                Logger.logException(exception);
            }
        }
        if (apps == null) {
            apps = new ArrayList<PackageInfo>();
        }
        return apps;
    }

    /**
     * 过滤用户安装的所有非系统应用;
     *
     * @param packageInfoList 整体安装列表;
     * @param ignorePkgList   需要忽略的安装列表;
     */
    public static List<PackageInfo> filterUserPackages(List<PackageInfo> packageInfoList, List<String> ignorePkgList) {
        List<PackageInfo> userPackages = new ArrayList<>();
        for (PackageInfo packageInfo : packageInfoList) {
            // A package is kept only if it is not flagged as a system app and its name starts with
            // none of the ignore prefixes, so "com.a" in the ignore list also drops "com.a.b".
            if (!isSystemApp(packageInfo) && !startsWithAny(packageInfo.packageName, ignorePkgList)) {
                userPackages.add(packageInfo);
            }
        }

        return userPackages;
    }

    /**
     * Keeps the packages whose names appear in no install record, so the result is the installed
     * apps not yet tracked here.
     */
    public static List<PackageInfo> filterUninstalledPackages(List<PackageInfo> packageInfoList, List<InstallGameRecord> installedRecords) {
        List<PackageInfo> uninstalledPackages = new ArrayList<>();
        for (PackageInfo packageInfo : packageInfoList) {
            if (!isPkgInRecords(packageInfo.packageName, installedRecords)) {
                uninstalledPackages.add(packageInfo);
            }
        }

        return uninstalledPackages;
    }

    /**
     * Reads a missing applicationInfo as not a system app, so such packages pass the user-package
     * filter.
     */
    public static boolean isSystemApp(PackageInfo pInfo) {
        return pInfo.applicationInfo != null && (pInfo.applicationInfo.flags
                & ApplicationInfo.FLAG_SYSTEM) == 1;
    }

    /**
     * Prefix match, not equality; an empty name never matches, and the prefix list must not be
     * null.
     */
    public static boolean startsWithAny(String string, List<String> prefixes) {
        if (TextUtils.isEmpty(string))
            return false;

        for (String prefix : prefixes)
            if (string.startsWith(prefix))
                return true;

        return false;
    }

    /**
     * An empty package name never matches; otherwise it is compared exactly against each record's
     * pkgName.
     */
    public static boolean isPkgInRecords(String pkg, List<InstallGameRecord> tempRecords) {
        if (!TextUtils.isEmpty(pkg)) {
            for (InstallGameRecord record : tempRecords) {
                if (pkg.equals(record.pkgName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Exact name match that stops at the first hit; each PackageInfo in the list must have a
     * non-null packageName.
     */
    public static boolean containsPackage(String pkg, List<PackageInfo> freePackages) {
        boolean contain = false;
        for (PackageInfo packageInfo : freePackages) {
            if (packageInfo.packageName.equals(pkg)) {
                contain = true;
                break;
            }
        }

        return contain;
    }

    /**
     * osRecords must contain a pkgType 0 record, since the game id and icon are read from it
     * without a null check; version, times and path come from the installed PackageInfo instead.
     */
    public static InstallGameRecord buildInstallRecord(List<DownloadRecord> osRecords, PackageInfo packageInfo) {

        InstallGameRecord record = new InstallGameRecord();
        record.gamePkg = DownloadUtils.buildGamePkg(osRecords);
        DownloadRecord mainRecord = DownloadUtils.findMainRecord(osRecords);
        record.gameId = mainRecord.gameId;
        record.gameName = DownloadUtils.getFirstGameName(osRecords);
        record.gameIcon = mainRecord.iconUrl;
        record.pkgName = packageInfo.packageName;
        record.versionCode = DownloadUtils.getVersionCode(packageInfo);
        record.versionName = DownloadUtils.getVersionName(packageInfo);
        record.apkPath = DownloadUtils.getApkSourcePath(packageInfo);
        record.firstInstallTime = DownloadUtils.getFirstInstallTime(packageInfo);
        record.lastUpdateTime = DownloadUtils.getLastUpdateTime(packageInfo);
        record.description = "";
        // The size is read from the installed apk on disk, not taken from the download record.
        record.fileSize = DownloadUtils.getFileLength(record.apkPath);
        return record;
    }

    /**
     * Each install record becomes one UI entry, where newVersionName and pkgSize come from the
     * server package and versionName comes from the installed app, so the UI can show both
     * versions.
     */
    public static List<InstallGameData> buildInstallGameDataList(List<InstallGameRecord> installGameRecords) {
        List<InstallGameData> datas = new ArrayList<>();
        for (InstallGameRecord record : installGameRecords) {
            InstallGameData data = new InstallGameData();
            InstallGameUIData uiData = new InstallGameUIData();
            uiData.gameId = record.gameId;
            uiData.pkgName = record.pkgName;
            uiData.gameName = record.gameName;
            uiData.iconUrl = record.gameIcon;
            uiData.newVersionName = record.gamePkg.getVersionName();
            uiData.fileSize = record.fileSize;
            uiData.pkgSize = record.gamePkg.getPkgSize();
            uiData.versionName = record.versionName;
            // Status is 31 or 30 based on the version codes compared in getInstallStatus.
            uiData.status = DownloadUtils.getInstallStatus(record);
            uiData.lastUpdateTime = record.lastUpdateTime;
            uiData.description = record.description;
            data.uiData = uiData;
            data.gamePkg = record.gamePkg;

            datas.add(data);
        }

        return datas;

    }

    /**
     * Results with no game, no package info or no base package are skipped, so the output can be
     * shorter than the input; null or empty input gives an empty list.
     */
    public static List<InstallGameRecord> buildRecordsFromIdentify(List<IdentifyPkgResponse.ResponseDataResult> results) {
        List<InstallGameRecord> records = new ArrayList<>();

        if (results == null || results.isEmpty()) {
            return records;
        }


        for (IdentifyPkgResponse.ResponseDataResult result : results) {
            if (result != null && result.game != null) {
                InstallGameRecord record = new InstallGameRecord();
                GamePkg gamePkg = buildGamePkgFromResult(result);
                if (gamePkg != null) {
                    record.gamePkg = gamePkg;
                    record.gameName = result.game.gameName;
                    record.pkgName = record.gamePkg.getPkgName();
                    record.gameId = result.game.gameId;
                    record.gameIcon = result.game.gameIcon;
                    record.description = result.game.description;
                    // Game name, icon and id are copied onto the GamePkg as well, so code that
                    // holds only the package model still has them.
                    gamePkg.gameName = result.game.gameName;
                    gamePkg.iconUrl = record.gameIcon;
                    gamePkg.gameId = record.gameId;
                    records.add(record);
                }
            }
        }

        return records;
    }

    private static GamePkg buildGamePkgFromResult(IdentifyPkgResponse.ResponseDataResult result) {
        GamePkg resultPkg = null;
        // Requires the game, the package info and its base package; if any is missing the method
        // returns null and the caller drops the result.
        if (result != null && result.game != null && result.pkgInfo != null && result.pkgInfo.pkgBase != null) {
            GamePkg gamePkg = new GamePkg();
            PkgBase pkgBase = buildPkgBaseFromResponse(result.pkgInfo.pkgBase);
            if (pkgBase != null) {
                gamePkg.pkgBase = pkgBase;
                // pkgDatas is read without a null check, so the response must always hold a list,
                // and only its first entry is used.
                if (result.pkgInfo.pkgDatas.size() > 0) {
                    List<PkgData> pkgDatas = new ArrayList<>();
                    PkgData pkgData = buildPkgDataFromResponse(result.pkgInfo.pkgDatas);
                    if (pkgData != null) {
                        pkgDatas.add(pkgData);
                    }
                    gamePkg.pkgDataList = pkgDatas;
                }


                resultPkg = gamePkg;
            }
        }
        return resultPkg;
    }

    private static PkgBase buildPkgBaseFromResponse(IdentifyPkgResponse.ResponseDataResultPkginfoPkgbase pkgbase) {
        if (pkgbase == null) {
            return null;
        }

        return new PkgBase.Builder()
                .setPkgId(pkgbase.pkgId)
                .setPkgName(pkgbase.pkgName)
                .setVersionCode(pkgbase.versionCode)
                .setVersionName(pkgbase.versionName)
                .setBigFileSize(pkgbase.bigFileSize)
                .setFileSize(pkgbase.fileSize)
                .setHashSize(pkgbase.hashSize)
                .setHeadMd5(pkgbase.headMd5)
                .setTailCrc(pkgbase.tailCrc)
                .setChId(pkgbase.chId)
                .build();
    }

    private static PkgData buildPkgDataFromResponse(List<IdentifyPkgResponse.ResponseDataResultPkginfoPkgdatas> pkgdatas) {
        // Returns null for a null or empty list; otherwise only the first extra package is
        // converted.
        if (pkgdatas == null || pkgdatas.size() < 1) {
            return null;
        }
        IdentifyPkgResponse.ResponseDataResultPkginfoPkgdatas responseData = pkgdatas.get(0);
        return new PkgData.Builder()
                .setPkgId(responseData.pkgId)
                .setBigFileSize(responseData.bigFileSize)
                .setFileSize(responseData.fileSize)
                .setHashSize(responseData.hashSize)
                .setHeadMd5(responseData.headMd5)
                .setTailCrc(responseData.tailCrc)
                .setExtractPath(responseData.extractPath)
                .build();
    }


    /**
     * One request per installed package, carrying its name, label and the size of its apk on disk,
     * so the server can identify which game each app belongs to.
     */
    public static List<IdentifyPkgRequest.RequestGameidforpkgs> buildIdentifyRequests(List<PackageInfo> packageInfos) {
        List<IdentifyPkgRequest.RequestGameidforpkgs> requests = new ArrayList<>();
        if (packageInfos == null || packageInfos.isEmpty()) {
            return requests;
        }

        for (PackageInfo packageInfo : packageInfos) {
            IdentifyPkgRequest.RequestGameidforpkgs request = new IdentifyPkgRequest.RequestGameidforpkgs();
            request.packageName = packageInfo.packageName;
            request.appName = getAppLabel(packageInfo);
            request.fileSize = getFileLength(getApkSourcePath(packageInfo));
            request.iconHash = "";
            requests.add(request);
        }

        return requests;
    }

    public static String getAppLabel(PackageInfo info) {
        String label = "";
        if (info != null && info.applicationInfo != null) {
            // Loads the label through the module context's PackageManager, not through a
            // caller-supplied one.
            label = info.applicationInfo.loadLabel(appContext.getPackageManager()).toString();
        }
        return label;
    }

    /**
     * Returns the apk path of the installed app, or an empty string, which getFileLength turns
     * into size 0.
     */
    public static String getApkSourcePath(PackageInfo info) {
        String path = "";
        if (info != null && info.applicationInfo != null) {
            path = info.applicationInfo.sourceDir;
        }

        return path;
    }

    /**
     * A null info gives version code 0, and for a package with any positive version code that
     * makes any server version count as an update.
     */
    public static int getVersionCode(PackageInfo info) {
        int versionCode = 0;
        if (info != null) {
            versionCode = info.versionCode;
        }
        return versionCode;
    }

    public static String getVersionName(PackageInfo info) {
        String versionName = "";
        if (info != null) {
            versionName = info.versionName;
        }
        return versionName;
    }

    public static long getFirstInstallTime(PackageInfo info) {
        long firstInstallTime = 0L;
        if (info != null) {
            firstInstallTime = info.firstInstallTime;
        }
        return firstInstallTime;
    }

    public static long getLastUpdateTime(PackageInfo info) {
        long lastUpdateTime = 0L;
        if (info != null) {
            lastUpdateTime = info.lastUpdateTime;
        }
        return lastUpdateTime;
    }


    /**
     * Package types 2 and 3 both count as upgrades; isSilentAppUpgrade narrows that to type 3
     * alone.
     */
    public static boolean isAppUpgrade(int pkgType) {
        return pkgType == 2 || pkgType == 3;
    }

    public static boolean isSilentAppUpgrade(int pkgType) {
        return pkgType == 3;
    }

}
