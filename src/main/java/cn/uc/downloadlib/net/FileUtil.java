/*
 * Static helpers for the download code: read the active network type and name it, accept only http
 * and https URLs, spot IP-literal hosts, and delete files or close streams. getNetworkType,
 * isValidUrl and closeQuietly turn exceptions into -1, false or a DownloadLog entry instead of
 * passing them on.
 */
package cn.uc.downloadlib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.net.URL;

public final class FileUtil {

    /**
     * @return 当前网络类型（ConnectivityManager.TYPE_*），无网络时返回-1
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that is active but not yet connected also counts as none (-1).
            return info != null && info.isConnected() ? info.getType() : -1;
        } catch (Exception e) {
            DownloadLog.warnTrace(e);
            return -1;
        }
    }

    public static String getNetTypeName(int netType) {
        switch (netType) {
            // -1 pairs with the no-network result of getNetworkType; every type other than wifi
            // and mobile maps to "other".
            case -1:
                return "none";
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }

    /**
     * @return 是否为http或https地址
     */
    public static boolean isValidUrl(String url) {
        try {
            String protocol = new URL(url).getProtocol();
            return "http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isIpAddress(String host) {
        return !TextUtils.isEmpty(host)
                && (host.matches("\\d{1,3}(\\.\\d{1,3}){3}") || host.indexOf(':') >= 0);
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                DownloadLog.warnTrace(e);
            }
        }
    }
}
