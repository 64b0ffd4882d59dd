/*
 * Sends install and hijack-check messages to the framework environment and asserts on the replies
 * and on what gets started, toasted and logged. install() sends a foreground install message for
 * game 3, package 31, version 2, and the listener collects each reply bundle. installer()
 * registers fake apps that accept the APK VIEW intent, one of which can be flagged as a system
 * app. The tests check several things: a downloaded APK goes to the system installer; a plain
 * install goes through startActivityForResult and its result opens the result page; a missing file
 * gets a false reply; and the hijack check logs stat lines that compare size, head MD5, package
 * and label.
 */
package com.ct.rantu.download.install;

import static com.ct.rantu.download.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;

import com.ct.rantu.business.launcher.LauncherApplication;
import com.ct.rantu.download.AppTestSupport;
import com.ct.rantu.download.DownloadUtils;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.fragment.result.InstallResultFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallControllerTest {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    @Rule
    public final AppTestSupport support = new AppTestSupport();
    private LauncherApplication app;
    private Environment env;
    /**
     * Filled from the listener in the order replies arrive; tests wait for it to become non-empty
     * before reading the first reply.
     */
    private final List<Bundle> replies = new ArrayList<>();
    private final IResultListener listener = new IResultListener() {
        @Override
        public void onResult(Bundle bundle) {
            replies.add(bundle);
        }
    };

    @Before
    public void setUp() {
        app = LauncherApplication.getInstance();
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        env = Framework.getInstance().getEnvironment();
    }

    /** An app whose activity takes the install intent; system=true makes it the system's installer. */
    private ComponentName installer(String pkg, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Install");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("file");
        try {
            filter.addDataType(APK_TYPE);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // The MIME type is a fixed constant, so the checked exception is rethrown unchecked
            // instead of being declared.
            throw new IllegalStateException(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    /**
     * Copies a fixture from src/test/data, which is resolved against the working directory. Parent
     * folders are created, and an existing file is overwritten, so reruns reuse the same path.
     */
    private static File copy(String name, File to) throws Exception {
        to.getParentFile().mkdirs();
        Files.copy(new File("src/test/data", name).toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return to;
    }

    /**
     * Game id 3, package id 31, version 2 and package name match the download path built in the
     * first test. apkPath may be null.
     */
    private void install(int installType, String apkPath) {
        Bundle args = new Bundle();
        args.putInt("keyInstallType", installType);
        args.putInt("key_game_id", 3);
        args.putInt("key_game_apk_pkg_id", 31);
        args.putInt("key_game_version_code", 2);
        args.putString("key_game_pkg", "com.example.game");
        args.putString("keyApkPath", apkPath);
        env.sendMessage("msg_install_apk_foreground", args, listener);
    }

    @Test
    public void downloadedApkIsInstalledThroughTheSystemInstaller() throws Exception {
        ComponentName system = installer("com.example.sysinstaller", true);
        installer("com.example.market", false);
        // The APK is placed at the download path for com.example.game, version 2, package 31.
        // Install type 1 then finds it without an explicit path.
        File apk = copy("game.apk", new File(DownloadUtils.buildApkFilePath(DownloadUtils.getDownloadDirPath(),
                "com.example.game", 2, 31)));
        install(1, null);
        await(() -> !replies.isEmpty());
        assertTrue(replies.get(0).getBoolean("keyBool"));
        Intent started = shadowOf(app).getNextStartedActivity();
        // Of the two apps that accept APKs, the one flagged as a system app is chosen.
        assertEquals(system, started.getComponent());
        assertEquals(apk.getPath(), started.getData().getPath());
        assertEquals(APK_TYPE, started.getType());
    }

    @Test
    public void plainInstallResultOpensTheResultPage() throws Exception {
        installer("com.example.market", false);
        // A resumed activity is needed so the controller can start the installer for a result from
        // it, which shows up on this activity's shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = copy("game.apk", File.createTempFile("game", ".apk"));
        install(0, apk.getPath());
        await(() -> !replies.isEmpty() && shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertTrue(replies.get(0).getBoolean("keyBool"));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(request.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
        assertEquals(apk.getPath(), request.getData().getPath());

        // Sends a failure code with reason -4 back to that request. The controller then opens the
        // result page, carrying game id 3 and both codes unchanged.
        shadowOf(activity).receiveResult(request, Activity.RESULT_FIRST_USER,
                new Intent().putExtra("android.intent.extra.INSTALL_RESULT", -4));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstallResultFragment.class.getName(), page.getStringExtra(Environment.EXTRA_FRAGMENT_NAME));
        Bundle args = page.getBundleExtra(Environment.EXTRA_FRAGMENT_ARGS);
        assertEquals(3, args.getInt("key_game_id"));
        assertEquals(Activity.RESULT_FIRST_USER, args.getInt("result_code"));
        assertEquals(-4, args.getInt("reason_code"));
    }

    @Test
    public void missingApkAnswersFalse() throws Exception {
        installer("com.example.market", false);
        install(0, new File(app.getCacheDir(), "none.apk").getPath());
        // The reply and the toast may arrive at different times, so the wait covers both.
        await(() -> !replies.isEmpty() && "文件不存在，启动安装失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(replies.get(0).getBoolean("keyBool"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Each byte becomes two lowercase hex digits; for example, bytes 0x0a and 0xff give "0aff".
     */
    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Test
    public void installedHijackCheckComparesTheInstalledApk() throws Exception {
        File apk = File.createTempFile("installed", ".apk");
        // The byte at index i is (i * 7) truncated to a byte, so index 0 holds 0.
        byte[] content = new byte[4096];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 7);
        }
        Files.write(apk.toPath(), content);
        DownloadRecord record = new DownloadRecord();
        record.pkgName = "com.example.game";
        record.gameName = "Game";
        // The record claims the full 4096-byte size and an MD5 of only the first 1024 bytes, so
        // the first check expects size, md5 and package all to match.
        record.fileSize = content.length;
        record.hashSize = 1;
        record.headMD5 = hex(java.security.MessageDigest.getInstance("MD5").digest(java.util.Arrays.copyOf(content, 1024)));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.sourceDir = apk.getPath();
        Bundle args = new Bundle();
        args.putParcelable("key_download_record", record);
        args.putParcelable("key_download_info", info);
        args.putString("key_game", "Game");
        // Cleared so lastStat cannot pick up a stat line logged before this check.
        ShadowLog.clear();
        env.sendMessageSync("msg_check_installed_hijack", args);
        String stat = lastStat();
        assertTrue(stat, stat.contains("install_result_broadcast"));
        assertTrue(stat, stat.contains("size=true") && stat.contains("md5=true") && stat.contains("pkg=true"));
        // The label result is 1 when key_game matches the record's game name, Game.
        assertTrue(stat, stat.contains("label=1"));

        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // Overwrites byte 0 (was 0) with 1, inside the hashed first 1024 bytes, so the head
            // MD5 no longer matches; the size stays 4096.
            file.write(1);
        }
        // With a game name that differs from the record's, the label result becomes 2.
        args.putString("key_game", "Other");
        env.sendMessageSync("msg_check_installed_hijack", args);
        stat = lastStat();
        assertTrue(stat, stat.contains("md5=false") && stat.contains("label=2"));
    }

    /**
     * Returns the message of the latest INFO log tagged stat, or null if there is none. The
     * assertions print that value when they fail.
     */
    private static String lastStat() {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ("stat".equals(item.tag) && item.type == Log.INFO) {
                last = item.msg;
            }
        }
        return last;
    }
}
