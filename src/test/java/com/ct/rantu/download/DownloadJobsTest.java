/*
 * Runs the download jobs end to end through framework messages under Robolectric, against a local
 * GameServer that serves four apk files of random bytes from a temporary folder. Each test sends a
 * message such as start, pause, resume or delete. It then repeatedly runs the recorded
 * DownloadService starts and the main looper until an expected framework notification has arrived.
 * After that it checks the saved bytes, the stored records, the status-bar notification, a dialog
 * or a toast. setUp prepares mounted storage with space, Wi-Fi, the write permission and a live
 * activity, and only then writes the catalogue and starts the server. Every notification listed
 * below is collected into one list that the checks search.
 */
package com.ct.rantu.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification;

import com.ct.rantu.R;
import com.ct.rantu.business.download.DownloadService;
import com.ct.rantu.business.download.api.model.noah_game_biz.packages.IdentifyPkgRequest;
import com.ct.rantu.business.download.api.service.noah_game_biz.packages.PackagesService;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.download.model.pojo.GamePkg;
import com.ct.rantu.business.launcher.LauncherActivity;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.data.realm.DownloadDaoImpl;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The download jobs, each from its framework message, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    /**
     * Each name is registered in setUp with a listener that collects into notifications; last and
     * has can only find notifications posted under these names.
     */
    private static final String[] NOTIFICATIONS = {"notification_download_check", "notification_download_check_fail",
            "notification_new_task", "notification_download_prepare", "notification_download_queue",
            "notification_download_ing", "notification_download_pause", "notification_download_error",
            "notification_download_complete", "notification_download_delete"};
    /**
     * Holds the apk files and the catalogue, and is removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public final AppTestSupport support = new AppTestSupport();
    private Application app;
    private Environment env;
    private Activity activity;
    private GameServer server;
    /**
     * Built on the first DownloadService intent that pump sees, reused for later commands, and
     * destroyed in tearDown.
     */
    private ServiceController<DownloadService> service;
    /**
     * Incremented for each command, so every startCommand gets a new id.
     */
    private int startId;
    /**
     * files[i - 1] holds game i's bytes, the content that assertDownloaded expects on disk.
     */
    private final byte[][] files = new byte[4][];
    /**
     * Iteration in last works on a snapshot, so a listener that adds while a test searches does
     * not throw ConcurrentModificationException.
     */
    private final List<Notification> notifications = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // 1 << 20 = 1,048,576 free blocks, which lets the start checks pass;
        // refusedCheckToastsAndNotifies lowers this to 1.
        freeSpace(1 << 20);
        env = Framework.getInstance().getEnvironment();
        for (String name : NOTIFICATIONS) {
            env.registerNotification(name, notifications::add);
        }
        // Wi-Fi by default; the mobile-data and network-change tests switch to mobile.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A started activity; the permission test reads the module's permission request from this
        // activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        StringBuilder packages = new StringBuilder();
        // The fixed seed gives the same file bytes on every run.
        Random random = new Random(7);
        for (int i = 1; i <= 4; i++) {
            // Sizes differ by game: game 1's file is 150,001 bytes and game 4's is 150,004.
            files[i - 1] = new byte[150_000 + i];
            random.nextBytes(files[i - 1]);
            Files.write(new File(tmp.getRoot(), "g" + i + ".apk").toPath(), files[i - 1]);
            // For i = 2 the entry reads pkgId 102, gameId 2, pkgName com.game.g2, versionCode 3
            // and file g2.apk; appUpgrade relies on the 102.
            packages.append(i > 1 ? "," : "").append("{\"pkgId\":").append(100 + i).append(",\"gameId\":").append(i)
                    .append(",\"pkgName\":\"com.game.g").append(i).append("\",\"versionCode\":3,\"versionName\":\"1.3\",")
                    .append("\"chId\":9,\"hashSize\":2,\"file\":\"g").append(i).append(".apk\"}");
        }
        File catalogue = new File(tmp.getRoot(), "catalogue.json");
        Files.write(catalogue.toPath(), ("{\"games\":[{\"gameId\":1,\"gameName\":\"G1\"},{\"gameId\":2,\"gameName\":\"G2\"},"
                + "{\"gameId\":3,\"gameName\":\"G3\"},{\"gameId\":4,\"gameName\":\"G4\"}],\"packages\":[" + packages + "]}").getBytes());
        // Reads the catalogue just written. Its base URL is published as maso.base.url before any
        // test sends a message.
        server = new GameServer(catalogue, 0);
        System.setProperty("maso.base.url", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        // Null when the test never started DownloadService.
        if (service != null) {
            service.destroy();
        }
        server.stop();
    }

    private void freeSpace(long blocks) {
        // Passes the same count as total, free and available blocks, narrowed to int.
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), (int) blocks, (int) blocks, (int) blocks);
    }

    private void setNetwork(int type) {
        // A negative type gives null, meaning no active network. Any other type gives a connected
        // network of that type with the LTE subtype.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type,
                TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    /** The game as the server describes it (identify), as the pages get it. */
    private GamePkg game(int i) {
        // Asks the server's identify endpoint about com.game.g<i>, converts the reply with the
        // module's own buildRecordsFromIdentify and takes the first record's GamePkg, so the tests
        // start from the package that pages would hold.
        IdentifyPkgRequest.RequestGameidforpkgs request = new IdentifyPkgRequest.RequestGameidforpkgs();
        request.packageName = "com.game.g" + i;
        return DownloadUtils.buildRecordsFromIdentify(PackagesService.identifyPkg(Collections.singletonList(request))
                .execute().result.data.result).get(0).gamePkg;
    }

    private GamePkg start(int i) {
        GamePkg pkg = game(i);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_game", pkg);
        // Returns the package so that tests can later find its records, file and notifications.
        send("msg_start_download", bundle);
        return pkg;
    }

    private void send(String name, Bundle bundle) {
        // The listener is null because the jobs report through the registered notifications, not
        // through a reply.
        assertTrue(env.sendMessage(name, bundle, null));
    }

    /**
     * A game id and package name identify a download for the pause and delete messages.
     */
    private static Bundle ids(GamePkg pkg) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_game_id", pkg.gameId);
        bundle.putString("key_game_pkg", pkg.getPkgName());
        return bundle;
    }

    /** Runs the started DownloadService commands (Robolectric only records startService) and the main looper. */
    private void pump() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Only DownloadService intents are run; any other started service is taken off the
            // queue and dropped.
            if (DownloadService.class.getName().equals(intent.getComponent().getClassName())) {
                if (service == null) {
                    service = Robolectric.buildService(DownloadService.class, intent).create();
                }
                service.withIntent(intent).startCommand(0, ++startId);
            }
        }
        // also moves the clock on, so the download manager's delayed progress checks come due
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 1000 rounds, about 20 s of sleeping. The sleeps give the download threads
        // time while the looper rounds deliver their callbacks.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            pump();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private Notification last(String name, int gameId) {
        Notification found = null;
        for (Notification n : notifications) {
            // Keeps the latest match, so progress checks read the most recent notification for
            // that game.
            if (n.id.equals(name) && n.bundleData.getInt("key_game_id") == gameId) {
                found = n;
            }
        }
        return found;
    }

    private boolean has(String name, int gameId) {
        return last(name, gameId) != null;
    }

    private List<DownloadRecord> records(GamePkg pkg) {
        // A new DAO reads the current records on each call.
        return new DownloadDaoImpl().listByGame(pkg.gameId, pkg.getPkgName());
    }

    private void assertDownloaded(GamePkg pkg, int i) throws Exception {
        assertArrayEquals(files[i - 1], Files.readAllBytes(new File(pkg.getFilePath()).toPath()));
    }

    /** The status-bar notification of a game and the text it shows. */
    private android.app.Notification statusBar(GamePkg pkg) {
        // Each game's status-bar notification id is computeKeyHash of its game id and package
        // name; the result is null when none is posted.
        return shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(DownloadUtils.computeKeyHash(pkg.gameId, pkg.getPkgName()));
    }

    private String statusBarText(GamePkg pkg) {
        android.app.Notification n = statusBar(pkg);
        // Inflates the notification's RemoteViews and reads tv_tip. Returns an empty string when
        // there is no notification, which lets await keep polling.
        return n == null ? "" : ((TextView) n.contentView.apply(app, null).findViewById(R.id.tv_tip)).getText().toString();
    }

    @Test
    public void startDownloadSavesTheFileAndNotifies() throws Exception {
        GamePkg pkg = start(1);
        await(() -> has("notification_download_complete", 1));

        assertDownloaded(pkg, 1);
        for (String name : new String[]{"notification_download_check", "notification_new_task",
                "notification_download_prepare", "notification_download_ing"}) {
            assertTrue(name, has(name, 1));
        }
        // The last progress notification reports 100.
        DownloadGameUIData progress = last("notification_download_ing", 1).bundleData.getParcelable("key_download_ui_data");
        assertEquals(100f, progress.progress, 0.01f);
        // Status 3 on the finished record is the same value ControllerQueryTest stores for a
        // finished apk.
        assertEquals(3, records(pkg).get(0).status);
        await(() -> "下载完成".equals(statusBarText(pkg)));
        // Tapping the status-bar notification opens LauncherActivity on pageType yxgl, the page
        // that LauncherActivityTest expects by default.
        Intent tap = shadowOf(statusBar(pkg).contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getStringExtra("url_jump_target").endsWith("pageType=yxgl"));
        // A finished download also starts an ACTION_VIEW activity on the saved file.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(new File(pkg.getFilePath()).getPath(), install.getData().getPath());
    }

    @Test
    public void appUpgradeDownloadsToTheGivenPathWithoutChecks() throws Exception {
        GamePkg pkg = game(2);
        File dir = tmp.newFolder("upgrade");
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_game", pkg);
        // /files/102 serves game 2's file, because 102 is its pkgId in the catalogue.
        bundle.putString("keyApkUrl", server.getBaseUrl() + "/files/102");
        bundle.putString("keyDownloadPath", dir.getPath());
        bundle.putInt("keyPkgType", 2);
        send("msg_start_app_upgrade", bundle);
        await(() -> has("notification_download_complete", 2));

        // Built from the given folder, package name, versionCode 3 and pkgId 102, the values the
        // catalogue gives game 2.
        File apk = new File(DownloadUtils.buildApkFilePath(dir.getPath(), pkg.getPkgName(), 3, 102));
        assertArrayEquals(files[1], Files.readAllBytes(apk.toPath()));
        // An upgrade skips the start checks and the new-task notification.
        assertFalse(has("notification_download_check", 2));
        assertFalse(has("notification_new_task", 2));
    }

    @Test
    public void pauseThenResumeFinishesTheDownload() throws Exception {
        GamePkg pkg = start(1);
        // Waits for prepare so the pause reaches a job that has already begun.
        await(() -> has("notification_download_prepare", 1));
        send("msg_pause_download", ids(pkg));
        await(() -> has("notification_download_pause", 1));
        // Status 2 is the same value ControllerQueryTest stores for a paused game.
        assertEquals(2, records(pkg).get(0).status);
        await(() -> "下载暂停".equals(statusBarText(pkg)));

        resume(pkg);
        await(() -> has("notification_download_complete", 1));
        assertDownloaded(pkg, 1);
    }

    private void resume(GamePkg pkg) {
        // Builds the UI data from the stored records, as a page holding the paused game would send
        // it.
        DownloadGameUIData uiData = DownloadUtils.buildGameUiData(records(pkg));
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_game", pkg);
        bundle.putParcelable("key_download_ui_data", uiData);
        send("msg_resume_download", bundle);
    }

    @Test
    public void resumeWithTheFileGoneDownloadsAgain() throws Exception {
        GamePkg pkg = start(1);
        await(() -> has("notification_download_prepare", 1));
        send("msg_pause_download", ids(pkg));
        await(() -> has("notification_download_pause", 1));
        // Removes the partial file while the job is paused.
        new File(pkg.getFilePath()).delete();

        // Clearing the list means the new-task check below sees only notifications sent after the
        // resume.
        notifications.clear();
        resume(pkg);
        await(() -> has("notification_download_complete", 1));
        // A new task after the resume shows that the job began again from nothing rather than
        // continuing.
        assertTrue(has("notification_new_task", 1));
        assertDownloaded(pkg, 1);
    }

    @Test
    public void deleteStopsAndRemovesTheDownload() throws Exception {
        GamePkg pkg = start(1);
        await(() -> has("notification_download_prepare", 1));
        send("msg_delete_download", ids(pkg));
        await(() -> has("notification_download_delete", 1));

        assertTrue(records(pkg).isEmpty());
        assertFalse(new File(pkg.getFilePath()).exists());
        // The status-bar notification is removed along with the records and the file.
        assertNull(statusBar(pkg));
    }

    @Test
    public void deleteDownloadFileRemovesFileAndRecords() throws Exception {
        GamePkg pkg = start(1);
        await(() -> has("notification_download_complete", 1));
        send("msg_delete_download_file", ids(pkg));
        await(() -> has("notification_download_delete", 1));

        assertTrue(records(pkg).isEmpty());
        assertFalse(new File(pkg.getFilePath()).exists());
    }

    @Test
    public void storagePermissionAskedThenResumeCheckDownloads() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GamePkg pkg = start(1);
        // The check is parked in pendingCheckers while the permission is requested, and no task is
        // created yet.
        await(() -> !DownloadChecker.pendingCheckers.isEmpty());
        // The module asks for the permission with request code 1001.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(has("notification_new_task", 1));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission now granted, resume_check runs the parked check, and the download
        // goes ahead.
        send("msg_resume_check", new Bundle());
        await(() -> has("notification_download_complete", 1));
        assertDownloaded(pkg, 1);
    }

    @Test
    public void deniedPermissionCancelsTheCheckAndExplains() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(1);
        await(() -> !DownloadChecker.pendingCheckers.isEmpty());
        Bundle result = new Bundle();
        // Supplies a denied result in the shape a permission callback delivers it.
        result.putIntArray("key_grant_results", new int[]{PackageManager.PERMISSION_DENIED});
        send("msg_handle_permission", result);
        await(() -> has("notification_download_check_fail", 1));

        // A denial shows an explaining dialog and fails the check.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(has("notification_new_task", 1));
    }

    @Test
    public void mobileDataAsksFirstAndDownloadsOnOk() throws Exception {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        GamePkg pkg = start(1);
        // On mobile data the start check shows a dialog before it goes on.
        await(() -> ShadowDialog.getLatestDialog() != null);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> has("notification_download_complete", 1));

        assertFalse(has("notification_download_check_fail", 1));
        assertDownloaded(pkg, 1);
    }

    @Test
    public void atMostTwoGamesDownloadAndTheThirdWaits() throws Exception {
        // All three starts are sent before the looper runs.
        GamePkg[] pkgs = {start(1), start(2), start(3)};
        await(() -> has("notification_download_queue", 3));
        // Only the third game is queued; the first two are downloading.
        assertFalse(has("notification_download_queue", 1) || has("notification_download_queue", 2));
        await(() -> "下载等待".equals(statusBarText(pkgs[2])));

        await(() -> has("notification_download_complete", 3));
        for (int i = 0; i < 3; i++) {
            assertDownloaded(pkgs[i], i + 1);
        }
    }

    @Test
    public void leavingWifiPausesAndComingBackResumes() throws Exception {
        GamePkg pkg = start(1);
        await(() -> has("notification_download_prepare", 1));
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // The module learns of the network change only through this broadcast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> has("notification_download_pause", 1));
        DownloadGameUIData paused = last("notification_download_pause", 1).bundleData.getParcelable("key_download_ui_data");
        assertEquals("非WiFi环境下自动暂停下载", paused.message);
        // A pause caused by leaving Wi-Fi is stored with errorStatus 204.
        assertEquals(204, records(pkg).get(0).errorStatus);

        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Switching back to Wi-Fi and broadcasting again resumes the job without a message.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> has("notification_download_complete", 1));
        assertDownloaded(pkg, 1);
    }

    @Test
    public void serverErrorEndsInTheErrorNotification() throws Exception {
        // With its file gone, the server cannot serve game 4's download.
        new File(tmp.getRoot(), "g4.apk").delete();
        GamePkg pkg = start(4);
        await(() -> has("notification_download_error", 4));

        // The record ends in status 4.
        assertEquals(4, records(pkg).get(0).status);
        // Waits until the status bar shows some text other than the downloading one.
        await(() -> !"".equals(statusBarText(pkg)) && !"下载中".equals(statusBarText(pkg)));
        assertFalse(has("notification_download_complete", 4));
    }

    @Test
    public void refusedCheckToastsAndNotifies() throws Exception {
        // A single free block makes the storage check fail.
        freeSpace(1);
        start(1);
        await(() -> has("notification_download_check_fail", 1));

        // The failed space check shows the module's no-space string as a toast.
        assertEquals(app.getString(R.string.download_storage_no_space), ShadowToast.getTextOfLatestToast());
        assertFalse(has("notification_new_task", 1));
    }
}
