/*
 * Turns package broadcasts into install and uninstall events for InstallGameManager. onReceive
 * maps the action to a type: a fresh add or a replace leads to handleInstall, and a real removal
 * leads to handleUninstall. Both handlers read the package name from the intent data. They forward
 * only while IpcManager reports ready, and an install also needs a readable PackageInfo whose APK
 * file exists.
 */
package com.ct.rantu.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vellatia.commonlibrary.util.log.AppLog;
import com.ct.rantu.libraries.ipc.IpcManager;

import java.io.File;

/**
 * 包监听器，用于发现应用的安装和卸载
 */
class DownloadReceiver {

    /**
     * The context is taken from DownloadModuleApplication when the singleton is first built. It is
     * used for PackageManager lookups.
     */
    private Context context = DownloadModuleApplication.getInstance().getContext();

    /**
     * Holder idiom: the single instance is created on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static DownloadReceiver instance = new DownloadReceiver();
    }

    public static DownloadReceiver getInstance() {
        return InstanceHolder.instance;
    }

    private DownloadReceiver() {

    }

    public void onReceive(Intent intent) {
        String action = intent.getAction();
        // -1 means the broadcast needs no handling. 0 and 1 both lead to handleInstall, and 2
        // leads to handleUninstall.
        int actionType = -1;
        AppLog.debug("DownloadReceiver### mirror onReceive:" + action, new Object[0]);
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED :
                // An upgrade arrives as REMOVED and ADDED with EXTRA_REPLACING true, plus
                // REPLACED. Skipping the replacing pair means an upgrade is handled once, through
                // REPLACED.
                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    actionType = 0;
                }
                break;
            case Intent.ACTION_PACKAGE_REPLACED :
                actionType = 1;
                break;
            case Intent.ACTION_PACKAGE_REMOVED :
                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    actionType = 2;
                }
                break;
            default:
                break;
        }
        switch (actionType) {
            case 0 :
            case 1 :
                handleInstall(context, intent);
                break;
            case 2 :
                handleUninstall(context, intent);
                break;
            default:
                break;
        }
    }

    private void handleUninstall(Context context, Intent intent) {
        // The intent data is a package: URI, and its scheme-specific part is the package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        AppLog.debug("DownloadReceiver### mirror 应用被卸载:" + packageName, new Object[0]);
        // When IpcManager is not ready, the uninstall event is dropped here.
        if (IpcManager.getInstance().isReady()) {
            InstallGameManager.getInstance().onAppUninstalled(packageName);
        }
    }

    private void handleInstall(Context context, Intent intent) {
        PackageInfo packageInfo = null;
        String packageName = intent.getData().getSchemeSpecificPart();
        AppLog.debug("DownloadReceiver### mirror 应用被安装:" + packageName, new Object[0]);
        try {
            // NameNotFoundException is logged and leaves packageInfo null, so nothing is
            // forwarded.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.error(e.toString(), new Object[0]);
        }
        if (packageInfo != null) {
            AppLog.debug("DownloadReceiver### mirror 已安装的app的路径:" + packageInfo.applicationInfo.sourceDir, new Object[0]);
            File apkFile = new File(packageInfo.applicationInfo.sourceDir);
            // Forwarding requires the APK at sourceDir to exist and IpcManager to be ready.
            if (apkFile.exists()) {
                if (IpcManager.getInstance().isReady()) {
                    InstallGameManager.getInstance().onAppInstalled(packageInfo);
                }
            }
        }
    }
}
