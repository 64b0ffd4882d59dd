/*
 * Drives the module's jobs after a download through the framework's message bus, then checks the
 * outcome in stored records, posted notifications, toasts and the activities or services
 * Robolectric saw started. setUp subscribes one listener to five notification ids, so each test
 * can look up what was posted through notification(). Records are saved with DownloadDaoImpl
 * before a message is sent, because the handlers find a game by its id and package. In these tests
 * a type 0 record holds the APK and a type 1 record holds a data zip with its extract path.
 * Package events reach the module through a direct call to the receiver that the manifest
 * declares.
 */
package com.ct.rantu.download;

import static com.ct.rantu.download.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.NotificationListener;

import com.ct.rantu.business.download.ZipService;
import com.ct.rantu.business.download.model.pojo.InstallGameData;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.data.realm.DownloadDaoImpl;
import com.ct.rantu.download.data.realm.InstallGameDao;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The jobs after a download: unzip, install, uninstall, open, package broadcasts, installed games. */
@RunWith(RobolectricTestRunner.class)
public class InstallJobsTest {
    /**
     * Ids that setUp subscribes to; a notification whose id is not listed here is never collected,
     * so notification() returns null for it.
     */
    private static final String[] NOTIFICATIONS = {"notification_unzip_complete", "notification_unzip_error",
            "notification_install_complete", "notification_uninstall_complete", "notification_download_delete"};
    @Rule
    public final AppTestSupport support = new AppTestSupport();
    private Application app;
    private Environment env;
    /**
     * Each collected notification in arrival order. Every test gets a new instance, so the list
     * starts empty, and notification() sees only the first post of an id.
     */
    private final List<Notification> notifications = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        env = Framework.getInstance().getEnvironment();
        NotificationListener listener = new NotificationListener() {
            @Override
            public void handleNotification(Notification notification) {
                notifications.add(notification);
            }
        };
        for (String name : NOTIFICATIONS) {
            env.registerNotification(name, listener);
        }
    }

    /**
     * Scans in arrival order and returns null while nothing with that id has arrived, which is the
     * state the await conditions poll on.
     */
    private Notification notification(String name) {
        for (Notification n : notifications) {
            if (n.id.equals(name)) {
                return n;
            }
        }
        return null;
    }

    private static Bundle game(int gameId, String pkg) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_game_id", gameId);
        bundle.putString("key_game_pkg", pkg);
        return bundle;
    }

    private static DownloadRecord record(int pkgId, int gameId, String pkg, int type, String path, String extractPath) {
        return new DownloadRecord(pkgId, gameId, pkg, "game" + gameId, 3, "1.3", "http://localhost/" + pkgId,
                path, "icon", new File(path).length(), 3, 0L, 0L, 100, 1L, 2L, type, extractPath, 1, "", "", 0);
    }

    private File write(File file, byte[] content) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    /**
     * Writes a valid zip with two entries under obbdir, 50,000 zero bytes and the text data, which
     * the unzip test checks after extraction.
     */
    private File dataZip(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("obbdir/main.obb"));
            zip.write(new byte[50_000]);
            zip.putNextEntry(new ZipEntry("obbdir/readme.txt"));
            zip.write("data".getBytes());
        }
        return file;
    }

    /** msg_unzip_pkg starts ZipService; its start command unzips through ZipManager. */
    private void unzip(int gameId, String pkg) {
        // The message only starts ZipService. Robolectric records the start intent without running
        // the service, so this helper builds the service from that intent and runs its start
        // command.
        env.sendMessage("msg_unzip_pkg", game(gameId, pkg), null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ZipService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ZipService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void dataPackageIsUnzippedThenInstalled() throws Exception {
        File dir = Files.createTempDirectory("dl").toFile();
        File apk = write(new File(dir, "g.apk"), new byte[100]);
        File extract = new File(dir, "obb");
        DownloadDaoImpl dao = new DownloadDaoImpl();
        dao.saveRecord(record(11, 1, "com.example.zip", 0, apk.getPath(), null));
        // Game 1 gets two records: the APK (package 11, type 0) and the data zip (package 12, type
        // 1) that is unpacked into extract before the install.
        dao.saveRecord(record(12, 1, "com.example.zip", 1, dataZip(new File(dir, "g.zip")).getPath(), extract.getPath()));

        unzip(1, "com.example.zip");
        // The install activity starts last, so once it is seen the record and notification checks
        // can run.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Only the type 1 record is read here, and its status after a good unzip is 10.
        assertEquals(10, dao.findRecord(1, "com.example.zip", 1).status);
        assertNotNull(notification("notification_unzip_complete"));

        // Entries land under extract with their paths inside the zip kept, so main.obb keeps its
        // 50,000 bytes.
        assertEquals(50_000, new File(extract, "obbdir/main.obb").length());
        assertEquals("data", new String(Files.readAllBytes(new File(extract, "obbdir/readme.txt").toPath())));
        // The install opens the type 0 record's APK, not the zip.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
    }

    @Test
    public void badDataPackageFailsAndMissingOneIsDeleted() throws Exception {
        File dir = Files.createTempDirectory("dl").toFile();
        File apk = write(new File(dir, "g.apk"), new byte[100]);
        DownloadDaoImpl dao = new DownloadDaoImpl();
        dao.saveRecord(record(21, 2, "com.example.bad", 0, apk.getPath(), null));
        // 300 zero bytes are not a zip, so extraction fails.
        dao.saveRecord(record(22, 2, "com.example.bad", 1, write(new File(dir, "bad.zip"), new byte[300]).getPath(),
                new File(dir, "obb").getPath()));
        unzip(2, "com.example.bad");
        await(() -> notification("notification_unzip_error") != null);
        // The failure is stored on both records, status 5 on the data record and errorStatus 400
        // on the APK record, and no install starts.
        assertEquals(5, dao.findRecord(2, "com.example.bad", 1).status);
        assertEquals(400, dao.findRecord(2, "com.example.bad", 0).errorStatus);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Game 3 reuses the same APK path, but its data record points at gone.zip, which is never
        // written.
        dao.saveRecord(record(31, 3, "com.example.gone", 0, apk.getPath(), null));
        dao.saveRecord(record(32, 3, "com.example.gone", 1, new File(dir, "gone.zip").getPath(), dir.getPath()));
        unzip(3, "com.example.gone");
        // A missing archive takes another path than a broken one: a delete notification and a
        // toast instead of the unzip error.
        await(() -> notification("notification_download_delete") != null
                && "压缩包不存在，请重新下载".equals(ShadowToast.getTextOfLatestToast()));
        // Both records of game 3 are removed and the APK is deleted with them, and that file is
        // also the one game 2's record points at.
        assertTrue(dao.listByGame(3, "com.example.gone").isEmpty());
        assertFalse(apk.exists());
    }

    @Test
    public void startInstallViewsTheDownloadedApkOrCleansUp() throws Exception {
        // The version code and the APK package id choose the file path, so they must match the
        // values used to build apk below.
        Bundle args = game(4, "com.example.inst");
        args.putInt("key_game_version_code", 7);
        args.putInt("key_game_apk_pkg_id", 41);
        // The file is written where DownloadUtils puts the APK for com.example.inst, version 7,
        // package 41, so the handler can find it from the message arguments alone.
        File apk = write(new File(DownloadUtils.buildApkFilePath(DownloadUtils.getDownloadDirPath(), "com.example.inst", 7, 41)),
                new byte[10]);
        env.sendMessage("msg_start_install", args, null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The MIME type is the APK archive type, which a package installer's filter matches.
        assertEquals("application/vnd.android.package-archive", install.getType());

        DownloadDaoImpl dao = new DownloadDaoImpl();
        // Once a record is saved and its file deleted, the same message fails: no activity starts,
        // a toast shows, and the game's records are removed.
        dao.saveRecord(record(41, 4, "com.example.inst", 0, apk.getPath(), null));
        apk.delete();
        env.sendMessage("msg_start_install", args, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("文件不存在，启动安装失败", ShadowToast.getTextOfLatestToast());
        await(() -> dao.listByGame(4, "com.example.inst").isEmpty());
    }

    @Test
    public void uninstallAndOpenStartTheirIntents() {
        // Uninstall passes the package URI to the system uninstaller through ACTION_DELETE.
        env.sendMessage("msg_uninstall_app", game(5, "com.example.un"), null);
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.un", uninstall.getDataString());

        ComponentName main = new ComponentName("com.example.open", "com.example.open.Main");
        // The shadow package manager knows only what the test registers, and a main activity with
        // a MAIN/LAUNCHER filter makes com.example.open launchable.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        env.sendMessage("msg_open_app", game(6, "com.example.open"), null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(main, open.getComponent());

        // A package with no launcher activity starts nothing and shows the open-failure toast.
        env.sendMessage("msg_open_app", game(6, "com.example.none"), null);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("打开游戏失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The APK is a 64-byte temp file, so every fileSize of 64 asserted later is this file's
     * length. The versionName is v plus the code, for example v3.
     */
    private PackageInfo installPackage(String pkg, int versionCode) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = "v" + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = write(File.createTempFile(pkg, ".apk"), new byte[64]).getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        return info;
    }

    /** The system's package broadcast, to the receiver that the manifest declares for it. */
    private void broadcast(String action, String pkg, boolean replacing) throws Exception {
        // EXTRA_REPLACING separates an add or remove that is part of an update from a plain one.
        Intent intent = new Intent(action, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_REPLACING, replacing);
        // Resolving through the package manager finds the receiver declared in the manifest, so
        // the real registration is tested, and exactly one receiver must match.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
        // Work that onReceive posts to the main looper runs here, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void packageBroadcastsMoveRecordsAndNotify() throws Exception {
        String pkg = "com.example.added";
        DownloadDaoImpl dao = new DownloadDaoImpl();
        // The download record's file is the installed package's sourceDir, the 64-byte file.
        dao.saveRecord(record(51, 8, pkg, 0, installPackage(pkg, 3).applicationInfo.sourceDir, null));
        broadcast(Intent.ACTION_PACKAGE_ADDED, pkg, false);
        // A plain install posts install_complete with the record's game id 8 and the installed
        // game's data.
        await(() -> notification("notification_install_complete") != null);
        Bundle added = notification("notification_install_complete").bundleData;
        assertEquals(8, added.getInt("key_game_id"));
        InstallGameData data = added.getParcelable("keyInstallGameUiData");
        assertEquals(pkg, data.uiData.pkgName);
        assertEquals(64, data.uiData.fileSize);
        // The download records are dropped once the game is installed, and the installed-game
        // table gets the package a little later, so it is awaited.
        assertTrue(dao.listByGame(8, pkg).isEmpty());
        await(() -> !new InstallGameDao().listAll().isEmpty());

        // an update removes the old package first, as part of replacing it: the game stays installed
        broadcast(Intent.ACTION_PACKAGE_REMOVED, pkg, true);
        assertNull(notification("notification_uninstall_complete"));
        // A plain removal posts uninstall_complete, still with game id 8 though the download
        // records are gone, and empties the installed-game table.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, pkg, false);
        Bundle removed = notification("notification_uninstall_complete").bundleData;
        assertEquals(8, removed.getInt("key_game_id"));
        assertEquals(pkg, removed.getString("key_game_pkg"));
        await(() -> new InstallGameDao().listAll().isEmpty());
    }

    @Test
    public void installedGamesAreIdentifiedByTheServerThenCached() throws Exception {
        // The catalogue and the files it names share one directory, and known.apk is the file its
        // package entry names.
        File catalogue = File.createTempFile("catalogue", ".json");
        write(new File(catalogue.getParentFile(), "known.apk"), new byte[2048]);
        // Game 9 has one package, com.example.known at version code 2 (2.0), while
        // com.example.notgame has no entry.
        Files.write(catalogue.toPath(), ("{\"games\":[{\"gameId\":9,\"gameName\":\"Known\",\"gameIcon\":\"i\",\"description\":\"d\"}],"
                + "\"packages\":[{\"pkgId\":91,\"gameId\":9,\"pkgName\":\"com.example.known\",\"versionCode\":2,"
                + "\"versionName\":\"2.0\",\"chId\":1,\"file\":\"known.apk\"}]}").getBytes());
        GameServer server = new GameServer(catalogue, 0);
        // The module's server address is read from this property, so its requests go to the local
        // GameServer.
        System.setProperty("maso.base.url", server.getBaseUrl());
        installPackage("com.example.known", 1);
        installPackage("com.example.notgame", 1);
        final List<Bundle> replies = new ArrayList<>();
        IResultListener listener = new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                replies.add(bundle);
            }
        };
        env.sendMessage("msg_query_install_game_list_info", null, listener);
        await(() -> replies.size() == 1);
        // The server stops before the second query, so that answer has to come from what the first
        // query stored.
        server.stop();
        // Only the package the server knows is listed. fileSize 64 is the installed APK, not the
        // 2048-byte served file, while newVersionName comes from the server.
        ArrayList<InstallGameData> games = replies.get(0).getParcelableArrayList("keyInstallGameList");
        assertEquals(1, games.size());
        assertEquals(9, games.get(0).uiData.gameId);
        assertEquals("com.example.known", games.get(0).uiData.pkgName);
        assertEquals(64, games.get(0).uiData.fileSize);
        assertEquals("2.0", games.get(0).uiData.newVersionName);

        env.sendMessage("msg_query_install_game_list_info", null, listener);
        await(() -> replies.size() == 2);
        ArrayList<InstallGameData> cached = replies.get(1).getParcelableArrayList("keyInstallGameList");
        assertEquals(1, cached.size());
        assertEquals(9, cached.get(0).uiData.gameId);
    }
}
