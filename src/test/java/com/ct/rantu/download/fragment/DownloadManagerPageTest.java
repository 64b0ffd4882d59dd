/*
 * Drives the download manager page end to end. A local GameServer serves a catalogue and package
 * files, the module's records and installed packages are seeded, and the page opens the way a deep
 * link reaches it: through LauncherActivity into BusinessActivity. Tests read the page through
 * screen(), which flattens the visible texts, and row(), which finds a list child by its text.
 * They then click buttons and check records, files and started intents. Downloads really run
 * against the server, so support.run lets the module work until a condition holds, and each test's
 * page and server are shut down in tearDown.
 */
package com.ct.rantu.download.fragment;

import static com.ct.rantu.download.AppTestSupport.activity;
import static com.ct.rantu.download.AppTestSupport.await;
import static com.ct.rantu.download.AppTestSupport.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification;

import com.ct.rantu.business.BusinessActivity;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.launcher.LauncherActivity;
import com.ct.rantu.business.modules.review.ReviewNavigator;
import com.ct.rantu.download.AppTestSupport;
import com.ct.rantu.download.DownloadUtils;
import com.ct.rantu.download.data.group.GameGroup;
import com.ct.rantu.download.data.group.GameItem;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.data.realm.DownloadDaoImpl;
import com.ct.rantu.download.fragment.adapter.DownloadListAdapter;
import com.ct.rantu.libraries.uikit.stateview.AGStateLayout;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The download manager page, opened from LauncherActivity over the stored records and the installed games. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DownloadManagerPageTest {
    @Rule
    public final AppTestSupport support = new AppTestSupport();
    private Application app;
    private Environment env;
    private GameServer server;
    private File catalogue;
    /**
     * Set by open(), and tearDown pauses, stops and destroys it, so every test must open the page.
     */
    private ActivityController<BusinessActivity> pageController;
    /** the paused game's package on the server: large enough for a pause to land while it downloads */
    private byte[] served;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        env = Framework.getInstance().getEnvironment();
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // External storage reports 1<<20 blocks, all of them free and available, so the downloads
        // have room.
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // An active, connected Wi-Fi network; the Wi-Fi test later replaces it with mobile data.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        catalogue = new File(Files.createTempDirectory("server").toFile(), "catalogue.json");
        Files.write(new File(catalogue.getParentFile(), "g.apk").toPath(), new byte[4096]);
        // 128 << 20 is 134,217,728 bytes. Seeding Random with 1 serves the same content on every
        // run, which landed() compares byte for byte.
        served = new byte[128 << 20];
        new Random(1).nextBytes(served);
        Files.write(new File(catalogue.getParentFile(), "p.apk").toPath(), served);
        // Games 3 and 4 have catalogue entries. Packages 11, 31 and 41 belong to the paused,
        // upgrade and installed games; 11 is served from p.apk, and the other two share the
        // 4096-byte g.apk.
        Files.write(catalogue.toPath(), ("{\"games\":[{\"gameId\":3,\"gameName\":\"Upgrade Game\",\"gameIcon\":\"\",\"description\":\"fixes\"},"
                + "{\"gameId\":4,\"gameName\":\"Installed Game\",\"gameIcon\":\"\",\"description\":\"\"}],"
                + "\"packages\":[{\"pkgId\":11,\"gameId\":1,\"pkgName\":\"com.example.paused\",\"versionCode\":1,\"versionName\":\"1.0\",\"chId\":1,\"file\":\"p.apk\"},"
                + "{\"pkgId\":31,\"gameId\":3,\"pkgName\":\"com.example.upgrade\",\"versionCode\":2,\"versionName\":\"2.0\",\"chId\":1,\"file\":\"g.apk\"},"
                + "{\"pkgId\":41,\"gameId\":4,\"pkgName\":\"com.example.installed\",\"versionCode\":1,\"versionName\":\"1.0\",\"chId\":1,\"file\":\"g.apk\"}]}")
                .getBytes());
        server = new GameServer(catalogue, 0);
        System.setProperty("maso.base.url", server.getBaseUrl());
    }

    /** A user's games: one paused and one finished download, one installed game with an update, one without. */
    private void userGames() throws Exception {
        // com.example.upgrade at version 1 is behind the server's 2, so it shows in the update
        // group, while com.example.installed matches the server's version 1.
        installPackage("com.example.upgrade", 1);
        installPackage("com.example.installed", 1);
        DownloadDaoImpl dao = new DownloadDaoImpl();
        // The paused record has 400 of served.length bytes, and the finished one 1000 of 1000,
        // which its row shows as 1000 B.
        dao.saveRecord(record(11, 1, "com.example.paused", "Paused Game", 2, 400, served.length));
        dao.saveRecord(record(21, 2, "com.example.ready", "Ready Game", 3, 1000, 1000));
    }

    @After
    public void tearDown() {
        // The page is destroyed before the server stops, and the loop deletes the served files,
        // the 128 MiB one included.
        pageController.pause().stop().destroy();
        server.stop();
        for (File file : catalogue.getParentFile().listFiles()) {
            file.delete();
        }
    }

    private void installPackage(String pkg, int versionCode) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        // The versionName is the code plus .0, for example 1.0, as the rows show it.
        info.versionName = versionCode + ".0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = File.createTempFile(pkg, ".apk").getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** A record as the module keeps it, its file downloaded so far where the module puts it. */
    private DownloadRecord record(int pkgId, int gameId, String pkg, String name, int status, long done, long size) throws Exception {
        // Version 1 and the package id choose the module's download path for this package, and
        // done zero bytes are written there so the file on disk matches downloadedBytes.
        File apk = new File(DownloadUtils.buildApkFilePath(DownloadUtils.getDownloadDirPath(), pkg, 1, pkgId));
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[(int) done]);
        // The URL is the server's files path plus the package id, for example /files/11, the
        // catalogue package served from p.apk.
        return new DownloadRecord(pkgId, gameId, pkg, name, 1, "1.0", server.getBaseUrl() + "/files/" + pkgId,
                apk.getPath(), "", size, status, 0L, done, 100, 1L, 2L, 0, null, 1, "", "", 0);
    }

    private static List<DownloadRecord> records(int gameId, String pkg) {
        // A new DAO on each call, so every check reads the stored state as it is at that moment.
        return new DownloadDaoImpl().listByGame(gameId, pkg);
    }

    /** Runs the module until the paused game's download is done; its package, byte-identical to the served one. */
    private File landed() throws Exception {
        // Status 3 is the status the finished record in userGames holds. The wait ends there, and
        // then the whole file is compared.
        support.run(() -> records(1, "com.example.paused").get(0).status == 3);
        File apk = new File(records(1, "com.example.paused").get(0).localFilePath);
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        return apk;
    }

    /** The data that the game's row shows. */
    private static DownloadGameUIData shown(BusinessActivity page, int gameId) {
        // Reads the adapter's groups, not the views, so it finds rows that are not laid out. Only
        // items that carry download data match.
        RecyclerView list = page.findViewById(com.ct.rantu.R.id.recyclerView);
        for (GameGroup group : ((DownloadListAdapter) list.getAdapter()).getGroups()) {
            for (GameItem item : group.items) {
                if (item.getId() == gameId && item.downloadData != null) {
                    return item.downloadData.uiData;
                }
            }
        }
        throw new AssertionError("no row of game " + gameId);
    }

    /** The screen's visible texts, one per line. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is not visible hides its whole subtree, so folded or hidden parts give no
        // text.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // Children are visited in order, so a group's header and its rows come out as consecutive
        // lines, which the tests match as one block.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(screen(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private BusinessActivity open(String shown) throws InterruptedException {
        // The jump URL's pageType leads to the download manager page. LauncherActivity starts
        // BusinessActivity for it, and the test builds that activity from the recorded intent.
        Robolectric.buildActivity(LauncherActivity.class, new Intent().putExtra("url_jump_target",
                "http://m.app.example/share?pageType=yxgl")).setup();
        pageController = Robolectric.buildActivity(BusinessActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        final BusinessActivity page = pageController.get();
        try {
            // On timeout the error carries the whole screen dump, to show what the page displayed
            // instead.
            await(() -> screen(page.getWindow().getDecorView()).contains(shown));
        } catch (AssertionError e) {
            throw new AssertionError(screen(page.getWindow().getDecorView()), e);
        }
        return page;
    }

    /** The row (a child of the list) that shows the text. */
    private static View row(BusinessActivity page, String text) {
        // Only laid-out children of the RecyclerView are searched; the class's h1000dp qualifier
        // gives a screen tall enough for every row in these tests.
        ViewGroup list = page.findViewById(com.ct.rantu.R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screen(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not on screen:\n" + screen(list));
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted; only the most recent dialog is pressed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsEachGroupAndItsRows() throws Exception {
        userGames();
        String screen = screen(open("已安装(1)").getWindow().getDecorView());
        // Each block is the consecutive lines of one group: the header with its count, then the
        // row texts. For example, 4.0KB is the 4096-byte g.apk the upgrade would download, and 1.0
        // -> 2.0 are the installed and served versions.
        for (String group : new String[]{"游戏管理\n下载中(1)\nPaused Game\n已暂停\n继续\n",
                "待安装(1)\nReady Game\n1000 B | 版本号:1.0\n", "待更新(1)\nUpgrade Game\n1.0 -> 2.0\n4.0KB\n更新\n",
                "已安装(1)\nInstalled Game\n版本号:1.0\n"}) {
            assertTrue(screen, screen.contains(group));
        }
    }

    @Test
    public void rowActionsSendTheirMessagesAndChangeTheRow() throws Exception {
        userGames();
        BusinessActivity page = open("已安装(1)");
        int operate = com.ct.rantu.R.id.operateTextView;

        // continue: the module downloads from the server and the row follows with the sizes; a pause lands
        // mid-download, continue takes it up and, done, the module offers the install; the row moves on
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        // This filter on an activity registered through AppTestSupport.activity matches APK files
        // viewed by file URI, so the install intent has an activity to resolve to.
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("file");
        view.addDataType("application/vnd.android.package-archive");
        activity("com.example.installer", view);
        List<Notification> paused = new ArrayList<>();
        // Collects pause notifications, so the test can wait until the pause has reached the
        // module.
        env.registerNotification("notification_download_pause", paused::add);
        // frames wait for the clock, so that the looper is not held by the row's progress animation
        ShadowChoreographer.setPaused(true);
        // After continue, the button shows pause at once, before any bytes arrive.
        click(row(page, "Paused Game"), operate);
        assertEquals("暂停", text(row(page, "Paused Game"), operate));
        // Bounded at 500 ms so the pause below arrives while most of the 128 MiB is still to come.
        support.run(() -> shown(page, 1).downloadedSize > 0, Duration.ofMillis(500));
        assertEquals(served.length, shown(page, 1).totalSize);
        click(row(page, "Paused Game"), operate);
        assertEquals("继续", text(row(page, "Paused Game"), operate));
        // The label flips at once, but the stored status is checked only after the pause
        // notification arrives.
        support.run(() -> !paused.isEmpty());
        ShadowChoreographer.setPaused(false);
        // Status 2 is the stored status the paused record had at the start.
        assertEquals(2, records(1, "com.example.paused").get(0).status);
        click(row(page, "Paused Game"), operate);
        assertEquals("暂停", text(row(page, "Paused Game"), operate));
        File apk = landed();
        // The install offered at the end names the landed file by its path.
        assertEquals(apk.getPath(), started().getData().getPath());
        // Two ready rows now, Ready Game and the landed one, which has left the downloading group.
        await(() -> screen(page.getWindow().getDecorView()).contains("待安装(2)"));
        assertEquals("安装", text(row(page, "Paused Game"), operate));
        assertFalse(screen(page.getWindow().getDecorView()).contains("下载中"));
        // delete (confirmed): records and file gone, the row too
        click(row(page, "Paused Game"), com.ct.rantu.R.id.deleteImageView);
        confirm();
        support.run(() -> records(1, "com.example.paused").isEmpty());
        assertFalse(apk.exists());
        await(() -> !screen(page.getWindow().getDecorView()).contains("Paused Game"));

        // install: the module starts the package installer on the downloaded file
        click(row(page, "Ready Game"), operate);
        assertEquals(records(2, "com.example.ready").get(0).localFilePath, started().getData().getPath());

        // a group folds; a tap on a row opens the game's review page
        row(page, "待安装(1)").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen(page.getWindow().getDecorView()).contains("Ready Game"));
        row(page, "Upgrade Game").performClick();
        // A tap on the row's body opens the review page through the framework's fragment extras,
        // with game id 3 in the arguments.
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals(ReviewNavigator.PAGE, review.getStringExtra(Environment.EXTRA_FRAGMENT_NAME));
        assertEquals(3, review.getBundleExtra(Environment.EXTRA_FRAGMENT_ARGS).getInt("key_game_id"));

        // upgrade: the button waits while the module downloads the new version from the server and offers its install
        View upgrade = row(page, "Upgrade Game");
        click(upgrade, operate);
        assertFalse(upgrade.findViewById(operate).isEnabled());
        // A tap on the update info expands the description to 50 lines.
        click(upgrade, com.ct.rantu.R.id.updateInfoLayout);
        assertEquals(50, ((TextView) upgrade.findViewById(com.ct.rantu.R.id.updateDescTextView)).getMaxLines());
        // The upgrade creates the game 3 record by itself, so the wait needs the record to exist
        // before its status is read.
        support.run(() -> records(3, "com.example.upgrade").size() == 1 && records(3, "com.example.upgrade").get(0).status == 3);
        DownloadRecord upgraded = records(3, "com.example.upgrade").get(0);
        // The record has the server's version 2 and the 4096-byte g.apk, not the installed version
        // 1.
        assertEquals(2, upgraded.versionCode);
        assertEquals(4096, new File(upgraded.localFilePath).length());
        assertEquals(new File(upgraded.localFilePath).getPath(), started().getData().getPath());

        // open: the game's launcher activity; uninstall (confirmed): the system's uninstaller
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER activity for com.example.installed gives the open button something to
        // launch.
        ComponentName main = activity("com.example.installed", launcher);
        click(row(page, "Installed Game"), operate);
        assertEquals(main, started().getComponent());
        click(row(page, "Installed Game"), com.ct.rantu.R.id.deleteImageView);
        confirm();
        Intent uninstall = started();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.installed", uninstall.getDataString());
    }

    @Test
    public void aDownloadThatFailedIsRetriedFromItsRow() throws Exception {
        userGames();
        BusinessActivity page = open("已安装(1)");
        int operate = com.ct.rantu.R.id.operateTextView;
        // Removing p.apk from the server makes the continued download fail.
        File file = new File(catalogue.getParentFile(), "p.apk");
        Files.delete(file.toPath());
        click(row(page, "Paused Game"), operate);
        // Waits for the retry label, with the same 500 ms bound as the download start.
        support.run(() -> "重试".equals(text(row(page, "Paused Game"), operate)), Duration.ofMillis(500));
        assertEquals(served.length, shown(page, 1).totalSize);
        // With the file back, the same button retries and the download lands whole.
        Files.write(file.toPath(), served);
        click(row(page, "Paused Game"), operate);
        landed();
    }

    @Test
    public void aDownloadPausedByLeavingWifiIsContinuedFromItsRow() throws Exception {
        userGames();
        BusinessActivity page = open("已安装(1)");
        int operate = com.ct.rantu.R.id.operateTextView;
        ShadowChoreographer.setPaused(true);
        click(row(page, "Paused Game"), operate);
        // Bytes must be flowing before the network changes, so the pause interrupts a running
        // download.
        support.run(() -> shown(page, 1).downloadedSize > 0, Duration.ofMillis(500));
        // the phone moves from Wi-Fi to mobile data: the module pauses the download by itself
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast tells the module to check the new active network.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        support.run(() -> "继续".equals(text(row(page, "Paused Game"), operate)));
        ShadowChoreographer.setPaused(false);
        // 204 is the errorStatus that DownloadDaoTest's listFailed case stores for a download
        // paused by a network break.
        assertEquals(204, records(1, "com.example.paused").get(0).errorStatus);
        // on mobile data the check asks first; its dialog waits behind the row's next frame, so the clock goes on
        click(row(page, "Paused Game"), operate);
        // support.run lets frames and the looper advance until the dialog appears.
        support.run(() -> ShadowDialog.getLatestDialog() != null);
        confirm();
        landed();
    }

    @Test
    public void notificationsFromTheModuleUpdateTheRow() throws Exception {
        userGames();
        BusinessActivity page = open("已安装(1)");
        // An invented progress for game 1: 60 percent at 2048 bytes per second, which the row
        // shows as 2.0KB/s.
        DownloadGameUIData progress = new DownloadGameUIData();
        progress.progress = 60;
        progress.speed = 2048;
        progress.totalSize = 1000;
        Bundle bundle = new Bundle();
        bundle.putInt("key_game_id", 1);
        bundle.putParcelable("key_download_ui_data", progress);
        // The notifications are sent straight through the environment, with no server or download
        // involved.
        env.sendNotification(Notification.make("notification_download_ing", bundle));
        shadowOf(Looper.getMainLooper()).idle();
        View row = row(page, "Paused Game");
        assertEquals("暂停", text(row, com.ct.rantu.R.id.operateTextView));
        assertTrue(text(row, com.ct.rantu.R.id.downloadInfoTextView).endsWith("2.0KB/s"));

        // Completion with the same bundle moves game 1 to the ready group, which then holds two
        // rows.
        env.sendNotification(Notification.make("notification_download_complete", bundle));
        await(() -> screen(page.getWindow().getDecorView()).contains("待安装(2)"));
        assertFalse(screen(page.getWindow().getDecorView()).contains("下载中"));
    }

    @Test
    public void anUnreachableServerShowsTheErrorAndRetryReloads() throws Exception {
        // Only a package the catalogue does not list is installed, and no records are saved.
        installPackage("com.example.other", 1);
        // The server stops before the page opens, so the load fails and the error state shows.
        server.stop();
        BusinessActivity page = open("加载失败，请重试");
        // The restarted server's base URL is set again before the retry.
        server = new GameServer(catalogue, 0);
        System.setProperty("maso.base.url", server.getBaseUrl());
        AGStateLayout states = page.findViewById(com.ct.rantu.R.id.container);
        // Pressing the second child of state view 1 reloads. The empty text follows because
        // com.example.other has no catalogue entry and no records exist.
        states.getStateView(1).getChildAt(1).performClick();
        await(() -> screen(page.getWindow().getDecorView()).contains("还没有下载或安装的游戏"));
    }
}
