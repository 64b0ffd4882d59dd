/*
 * Decides whether a downloaded APK may go on to installation and supplies helpers for that
 * decision. runCheck hands the request and a listener to an InstallCheckTask run as a background
 * task, and the listener later reports cancel, failure with an error code, or pass.
 * readMinSdkVersion reads the archive's minimum API level, sdkVersionName turns an API level into
 * a version name, and confirmInstall either shows a confirmation dialog on the UI thread or passes
 * at once.
 */
package com.ct.rantu.download.install;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import com.vellatia.commonlibrary.stat.error.ErrorStat;
import com.vellatia.commonlibrary.thread.TaskExecutor;
import com.vellatia.commonlibrary.thread.task.TaskType;
import com.ct.rantu.download.DownloadModuleApplication;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;

public final class InstallChecker {
    /**
     * Returned by readMinSdkVersion when reading the archive throws; errorSdkVersion holds the
     * same value, -2.
     */
    public static int failedSdkVersion = -2;
    /**
     * Default given to getAttributeIntValue and returned when no minSdkVersion attribute is found,
     * so an older-platform archive without one counts as API level 1.
     */
    public static int fallbackSdkVersion = 1;
    public static int noResult = -1;
    public static int errorSdkVersion = -2;

    /**
     * Outcome callbacks for a check started by runCheck or confirmInstall.
     */
    interface InstallCheckResultListener {
        void onCheckCancel();

        void onCheckFail(int errorCode);

        void onCheckPass();
    }

    /**
     * Returns at once; the listener is called later from the task, not from this method.
     */
    static void runCheck(InstallRequest request, InstallCheckResultListener listener) {
        InstallCheckTask checkTask = new InstallCheckTask(TaskType.BACKGROUND, request, listener);
        TaskExecutor.execute(checkTask);
    }

    /**
     * True only for a non-empty path naming an existing regular file, so a missing file or a
     * directory gives false.
     */
    static boolean isApkFile(String apkPath) {
        if (TextUtils.isEmpty(apkPath) || !new File(apkPath).exists() || !new File(apkPath).isFile()) {
            return false;
        }
        return true;
    }

    /**
     * Below API 24 the manifest is walked by hand; from API 24 the package manager parses the
     * archive.
     */
    static int readMinSdkVersion(String apkPath) {
        int minSdkVersion;
        try {
            if (Build.VERSION.SDK_INT < 24) {
                // Older platforms: read the manifest of the archive through a hidden AssetManager path
                AssetManager manager = (AssetManager) Class.forName("android.content.res.AssetManager").newInstance();
                // addAssetPath is called by reflection; the int cookie it returns names the added
                // archive, so the manifest below is opened from the APK rather than from this
                // app's own assets.
                int cookie = (Integer) manager.getClass()
                        .getMethod("addAssetPath", String.class).invoke(manager, apkPath);
                try (XmlResourceParser parser = manager.openXmlResourceParser(cookie, "AndroidManifest.xml")) {
                    while (parser.next() != XmlPullParser.END_DOCUMENT) {
                        if (parser.getEventType() == XmlPullParser.START_TAG && "uses-sdk".equals(parser.getName())) {
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                // Attributes are matched by framework resource id first and then
                                // by plain name, so either form of the attribute is accepted.
                                if (parser.getAttributeNameResource(i) == android.R.attr.minSdkVersion) {
                                    return parser.getAttributeIntValue(i, fallbackSdkVersion);
                                }
                                if ("minSdkVersion".equals(parser.getAttributeName(i))) {
                                    return parser.getAttributeIntValue(i, fallbackSdkVersion);
                                }
                            }
                        }
                    }
                    // Reached when the document ends with no matching uses-sdk attribute.
                    return fallbackSdkVersion;
                } finally {
                    // Runs after every return inside the try, including the early ones from the
                    // attribute loop.
                    manager.close();
                }
            }
            try {
                // A null from getPackageArchiveInfo makes the field access throw, which is caught
                // below and yields failedSdkVersion.
                minSdkVersion = DownloadModuleApplication.getInstance().getContext().getPackageManager()
                        .getPackageArchiveInfo(apkPath, PackageManager.GET_CONFIGURATIONS).applicationInfo.minSdkVersion;
            } catch (Throwable e) {
                ErrorStat.record();
                minSdkVersion = failedSdkVersion;
            }
        } catch (Throwable e) {
            ErrorStat.record();
            minSdkVersion = failedSdkVersion;
        }
        return minSdkVersion;
    }

    /**
     * Maps an API level to its platform version name, for example 21 gives "5.0"; levels outside
     * 14 to 24, such as 13 or the sentinel -2, give an empty string.
     */
    static String sdkVersionName(int sdkVersion) {
        switch (sdkVersion) {
            case 14:
                return "4.0";
            case 15:
                return "4.0.3";
            case 16:
                return "4.1";
            case 17:
                return "4.2";
            case 18:
                return "4.3";
            case 19:
                return "4.4";
            case 20:
                return "4.4w";
            case 21:
                return "5.0";
            case 22:
                return "5.1";
            case 23:
                return "6.0";
            case 24:
                return "7.0";
            default:
                return "";
        }
    }

    /**
     * A dialog is shown only over a live, non-finishing activity; with none, the check passes
     * without asking.
     */
    static void confirmInstall(InstallRequest request, InstallCheckResultListener listener) {
        Activity currentActivity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            TaskExecutor.executeOnUiThread(new InstallCheckDialogTask(TaskType.UI, currentActivity, request,
                    listener));
        } else {
            listener.onCheckPass();
        }
    }
}
