package com.ct.rantu.download;

/**
 * The download paths as the install and check code names them; the same as DownloadUtils'.
 */
public final class ApkPathHelper {
    private ApkPathHelper() {
    }

    public static String getDownloadDir() {
        return DownloadUtils.getDownloadDirPath();
    }

    public static String buildApkPath(String dir, String pkgName, int versionCode, int pkgId) {
        return DownloadUtils.buildApkFilePath(dir, pkgName, versionCode, pkgId);
    }

    /**
     * A downloaded game's install was started: counted as the game's install event.
     */
    public static void onInstallApk(int gameId, String pkgName) {
        DownloadUtils.reportDownloadEvent("game_install", gameId, "pkg", pkgName);
    }
}
