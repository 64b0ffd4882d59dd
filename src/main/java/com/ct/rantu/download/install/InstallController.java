/*
 * Handles install requests sent as framework messages and launches the system package installer.
 * handleMessage runs the install check in the foreground process; a background process forwards
 * the bundle to the foreground as background_to_foreground and runs the check itself only when
 * that send fails. InstallCheckCallback receives the check outcome, and startInstall launches the
 * installer, preferring an intent wrapped by AntiHijackConfig and falling back to a plain one, and
 * commits stats on both paths. handleMessageSync only records integrity stats about an installed
 * package and answers key_bundle false. onInit creates installHelper, which startInstall and
 * handleMessageSync dereference.
 */
package com.ct.rantu.download.install;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.vellatia.commonlibrary.stat.aclog.AcLog;
import com.vellatia.commonlibrary.stat.error.ErrorStat;
import com.common.had.core.HadCore;
import com.ct.rantu.business.launcher.LauncherApplication;
import com.ct.rantu.download.ApkPathHelper;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.verify.FileVerifier;
import com.ct.rantu.libraries.ipc.ProcessManager;
import com.ct.rantu.libraries.ipc.message.IPCMessageTransfer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Listed messages route to handleMessage or handleMessageSync; background_to_foreground is also
 * the message this controller sends across processes.
 */
@RegisterMessages({"msg_install_apk_foreground", "msg_check_installed_hijack", "background_to_foreground"})
public class InstallController extends BaseController {
    // Null until onInit runs.
    InstallHelper installHelper = null;

    // Both overloads skip the reply when no listener was supplied.
    static void replyResult(IResultListener listener, Bundle bundle) {
        if (listener != null) {
            listener.onResult(bundle);
        }
    }

    // The boolean goes under keyBool, the key InstallOperatorClosure also reads.
    static void replyResult(IResultListener listener, boolean value) {
        if (listener != null) {
            listener.onResult(new BundleBuilder().putBoolean("keyBool", value).bundle);
        }
    }

    // Only installType 1 is reported to ApkPathHelper; other types are ignored.
    static void reportInstallEvent(InstallRequest request) {
        switch (request.installType) {
            case 1:
                ApkPathHelper.onInstallApk(request.gameId, request.pkgName);
                break;
            default:
                break;
        }
    }

    // Returns whether an installer activity was started by either path.
    static boolean startInstall(InstallController controller, InstallRequest request) {
        File file = new File(request.apkPath);
        InstallHelper installHelper = controller.installHelper;
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the activity start outside an activity context, and NO_HISTORY keeps the
        // installer off the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        AntiHijackConfig config = installHelper.getAntiHijackConfig();
        boolean started;
        if (config.isEnabled()) {
            Intent installIntent = config.wrapInstallIntent(intent);
            // The wrapped intent is used only if some activity can handle it; otherwise started
            // stays false and the plain intent is tried.
            if (installIntent != null
                    && installIntent.resolveActivity(LauncherApplication.getInstance().getPackageManager()) != null) {
                started = InstallHelper.startInstallActivity(installIntent);
                // Sets and persists resolved whenever the wrapped intent was attempted, even if
                // the start failed.
                config.resolved = true;
                config.persist();
                try {
                    // Failures here are recorded and do not change started.
                    HadCore.handleInstallCalled(LauncherApplication.getInstance(), installIntent);
                } catch (Throwable e) {
                    ErrorStat.record();
                }
            } else {
                started = false;
            }
        } else {
            started = false;
        }
        // Fall back to the plain install intent
        if (!started) {
            // resolved is cleared so the stats below report that the plain path was taken.
            started = installHelper.startInstall(intent, request);
            config.resolved = false;
        }
        Map<String, String> hijackParams = new HashMap<>();
        boolean isAntiEnabled = config.isEnabled();
        boolean isResolved = config.resolved;
        boolean isForeground = ProcessManager.getInstance().isForegroundProcess();
        hijackParams.put("anti", String.valueOf(isAntiEnabled));
        hijackParams.put("resolve", String.valueOf(isResolved));
        hijackParams.put("forg", String.valueOf(isForeground));
        InstallStatHelper.putRequestParams(hijackParams, request);
        AcLog.newStat("anti_install_hijack").setCategory("tech_android").addParams(hijackParams).commit();
        // True only when the wrapped intent was the one finally used, for example enabled with a
        // failed wrapped start gives false because the fallback cleared resolved.
        boolean isAntiHijackUsed = config.isEnabled() && config.resolved;
        Map<String, String> buildParams = new HashMap<>();
        InstallStatHelper.putRequestParams(buildParams, request);
        buildParams.put("succ", String.valueOf(started));
        buildParams.put("forg", String.valueOf(ProcessManager.getInstance().isForegroundProcess()));
        buildParams.put("f_anti", String.valueOf(isAntiHijackUsed));
        AcLog.newStat("start_install_act").setCategory("tech_android").addParams(buildParams).commit();
        return started;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Keeps an existing helper if onInit is called again.
        if (this.installHelper == null) {
            this.installHelper = new InstallHelper();
        }
    }

    // A null bundle is ignored and the listener is never called.
    public void handleMessage(String msg, Bundle bundle, IResultListener resultListener) {
        if (bundle != null) {
            if ("msg_install_apk_foreground".equals(msg)) {
                InstallRequest request = parseInstallParams(bundle);
                Map<String, String> buildParams = new HashMap<>();
                InstallStatHelper.putRequestParams(buildParams, request);
                buildParams.put("forg", String.valueOf(ProcessManager.getInstance().isForegroundProcess()));
                AcLog.newStat("start_install").setCategory("tech_android").addParams(buildParams).commit();
                if (ProcessManager.getInstance().isForegroundProcess()) {
                    startInstallCheck(request, resultListener);
                } else if (!IPCMessageTransfer.sendMessage("background_to_foreground", bundle, new PackageInstallCallback(this, resultListener))) {
                    startInstallCheck(request, resultListener);
                }
            } else if ("background_to_foreground".equals(msg)) {
                InstallRequest request = parseInstallParams(bundle);
                startInstallCheck(request, resultListener);
            }
        }
    }

    private void startInstallCheck(InstallRequest request, IResultListener resultListener) {
        InstallCheckCallback checkCallback = new InstallCheckCallback(this, request, resultListener);
        InstallChecker.runCheck(request, checkCallback);
    }

    // Only records stats; every call returns a bundle with key_bundle false.
    public Bundle handleMessageSync(String msg, Bundle bundle) {
        Bundle data = new Bundle();
        data.putBoolean("key_bundle", false);
        if ("msg_check_installed_hijack".equals(msg) && bundle != null) {
            DownloadRecord record = bundle.getParcelable("key_download_record");
            PackageInfo packageInfo = bundle.getParcelable("key_download_info");
            String gameLabel = bundle.getString("key_game");
            // Stats are committed only when the record and the package's source path are both
            // present.
            if (record != null && packageInfo != null && packageInfo.applicationInfo != null
                    && !TextUtils.isEmpty(packageInfo.applicationInfo.sourceDir)) {
                String apkPath = packageInfo.applicationInfo.sourceDir;
                boolean isFileExists = new File(apkPath).exists();
                boolean isFileSizeGood = FileVerifier.checkFileSize(record.fileSize, apkPath);
                String md5 = record.headMD5;
                // A hashSize of 0 means 10; the CRC check below applies the same default.
                int hashSize = record.hashSize == 0 ? 10 : record.hashSize;
                boolean isFileMd5Good = FileVerifier.checkMd5(md5, hashSize, apkPath);
                boolean isFileCrcGood = FileVerifier.checkTailCrc(record.tailCrc, record.hashSize == 0 ? 10 : record.hashSize, apkPath);
                boolean isPkgNameGood = !TextUtils.isEmpty(record.pkgName) && record.pkgName.equals(packageInfo.packageName);
                if (!TextUtils.isEmpty(record.gameName)) {
                    record.gameName.equals(gameLabel);
                }
                // Label comparison code, for example record name "A" and label "A" give 1, "A" and
                // "B" give 2, an empty record name gives -2, an empty label gives -3, and both
                // empty give -1.
                int labelCode = (TextUtils.isEmpty(record.gameName) && TextUtils.isEmpty(gameLabel)) ? -1 : TextUtils.isEmpty(record.gameName) ? -2 : TextUtils.isEmpty(gameLabel) ? -3 : record.gameName.equals(gameLabel) ? 1 : 2;
                AntiHijackConfig config = installHelper.getAntiHijackConfig();
                // True only when the last startInstall launched the wrapped intent while
                // anti-hijack was enabled.
                boolean isAntiHijackEnabled = config.resolved && config.isEnabled();
                // A minimal request is built only to reuse InstallStatHelper's parameter keys.
                InstallRequest request = new InstallRequest();
                request.gameId = record.gameId;
                request.versionCode = record.versionCode;
                request.pkgId = record.pkgId;
                request.pkgName = record.pkgName;
                request.apkPath = apkPath;
                request.pkgType = record.pkgType;
                Map<String, String> buildParams = new HashMap<>();
                InstallStatHelper.putRequestParams(buildParams, request);
                buildParams.put("f_anti", String.valueOf(isAntiHijackEnabled));
                buildParams.put("f_exist", String.valueOf(isFileExists));
                buildParams.put("size", String.valueOf(isFileSizeGood));
                buildParams.put("md5", String.valueOf(isFileMd5Good));
                buildParams.put("crc", String.valueOf(isFileCrcGood));
                buildParams.put("pkg", String.valueOf(isPkgNameGood));
                buildParams.put("label", String.valueOf(labelCode));
                AcLog.newStat("install_result_broadcast").setCategory("tech_android").addParams(buildParams).commit();
            }
            data.putBoolean("key_bundle", false);
        }
        return data;
    }

    @NonNull
    private static InstallRequest parseInstallParams(Bundle bundle) {
        InstallRequest request = new InstallRequest();
        request.installType = bundle.getInt("keyInstallType", 0);
        request.gameId = bundle.getInt("key_game_id", -1);
        request.pkgId = bundle.getInt("key_game_apk_pkg_id");
        request.versionCode = bundle.getInt("key_game_version_code");
        request.pkgName = bundle.getString("key_game_pkg");
        request.pkgType = bundle.getInt("keyPkgType");
        // Type 0 uses the given path as is; type 1 builds a path in the download directory when
        // none is given; any other type leaves apkPath null.
        switch (request.installType) {
            case 0:
                request.apkPath = bundle.getString("keyApkPath");
                break;
            case 1:
                request.apkPath = bundle.getString("keyApkPath");
                if (TextUtils.isEmpty(request.apkPath)) {
                    request.apkPath = ApkPathHelper.buildApkPath(ApkPathHelper.getDownloadDir(), request.pkgName,
                            request.versionCode, request.pkgId);
                }
                break;
            default:
                break;
        }
        return request;
    }
}
