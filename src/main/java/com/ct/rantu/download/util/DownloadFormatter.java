/*
 * Builds the Chinese display strings for the download screens: status headers with counts,
 * percentages, size-and-version lines, download and install dates, version transitions and network
 * speed. All formatting uses Locale.CHINA. Dates go through per-thread SimpleDateFormat instances,
 * and sizes and speeds go through DownloadUtils.formatFileSize.
 */
package com.ct.rantu.download.util;

import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.download.DownloadUtils;
import com.ct.rantu.download.data.group.RankType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DownloadFormatter {

    /**
     * Each thread creates its own formatter lazily on its first get(), so these static methods can
     * be called from any thread.
     */
    private static ThreadLocal<SimpleDateFormat> downloadDateFormat = new DownloadDateFormat();
    private static ThreadLocal<SimpleDateFormat> installDateFormat = new InstallDateFormat();

    public static String formatStatusCount(@RankType int rankType, int count) {
        // A rank type that matches no case keeps the empty label, so the result is only the count,
        // such as "(3)".
        String status = "";
        switch (rankType) {
            case RankType.DOWNLOADING:
                status = "下载中";
                break;
            case RankType.TO_INSTALL:
                status = "待安装";
                break;
            case RankType.TO_UPDATE:
                status = "待更新";
                break;
            case RankType.INSTALLED:
                status = "已安装";
                break;
        }
        // For example, DOWNLOADING with a count of 2 gives "下载中(2)".
        return String.format(Locale.CHINA, "%s(%d)", status, count);
    }

    public static String formatPercent(float originPercent) {
        // No scaling is applied, and the value is rounded to two decimals: 45.678f gives "45.68%",
        // and 0.5f gives "0.50%".
        return String.format(Locale.CHINA, "%.2f%%", originPercent);
    }

    public static String formatVersionInfo(long fileSize, String versionName) {
        String content;

        // A size of exactly zero drops the size part, giving only "版本号:1.2"; any other size gives
        // "<size> | 版本号:1.2".
        if (fileSize == 0) {
            content = String.format(Locale.CHINA, "版本号:%s", versionName);
        } else {
            String size = DownloadUtils.formatFileSize(fileSize, false);
            content = String.format(Locale.CHINA, "%s | 版本号:%s", size, versionName);
        }
        return content;
    }

    public static String formatDownloadDate(long downloadTime) {
        // Formats in the JVM's default time zone, because SimpleDateFormat is given none here.
        return downloadDateFormat.get().format(new Date(downloadTime));
    }

    public static String formatInstallDate(long installTime) {
        return installDateFormat.get().format(new Date(installTime));
    }

    public static String formatTransition(String currentVersion, String updateVersion) {
        return String.format(Locale.CHINA, "%s -> %s", currentVersion, updateVersion);
    }

    /**
     * Formats the network speed, prefixed by the network type.
     *
     * @param networkType 1, 2 and 3 add a 2G, 3G or 4G prefix, any other value none
     */
    public static String formatNetworkSpeed(@DownloadGameUIData.NetworkType int networkType, long networkSpeed) {
        String networkTypeStr = "";
        switch (networkType) {
            case 1:
                networkTypeStr = "2G  ";
                break;
            case 2:
                networkTypeStr = "3G  ";
                break;
            case 3:
                networkTypeStr = "4G  ";
                break;
            default:
                networkTypeStr = "";
                break;
        }
        String speedStr = DownloadUtils.formatFileSize(networkSpeed, false);
        // The prefix already ends in two spaces, so type 3 with a formatted speed S gives "4G
        // S/s", and any other type gives "S/s".
        return String.format(Locale.CHINA, "%s%s/s", networkTypeStr, speedStr);
    }

}
