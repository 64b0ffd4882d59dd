/*
 * Checks the module's query messages against records written straight to the store, with the
 * AppTestSupport rule making the store empty for each test. ask sends a message through the
 * framework Environment and blocks for up to 5 s for the Bundle the listener receives.
 * storeTwoGames writes three records for two games, and most tests start from them. Game info
 * queries also depend on what the Robolectric PackageManager reports as installed, so installing a
 * package partway through a test changes the answer.
 */
package com.ct.rantu.download;

import static com.ct.rantu.download.ModuleStartTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;

import com.ct.rantu.business.download.DownloadTaskManager;
import com.ct.rantu.business.download.model.pojo.DownloadGameData;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.download.model.pojo.GamePkg;
import com.ct.rantu.business.download.model.pojo.PkgBase;
import com.ct.rantu.download.data.realm.DownloadDaoImpl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The queries answer from the stored records, asked by message name as the pages ask. */
@RunWith(RobolectricTestRunner.class)
public class ControllerQueryTest {
    /**
     * Writes each test's records and reads them back after a query has changed them.
     */
    private final DownloadDaoImpl dao = new DownloadDaoImpl();
    private Environment env;

    /**
     * Without this reset, records and singletons left over from an earlier test would change the
     * counts below.
     */
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    @Before
    public void setUp() {
        // Fetched after the rule has reset the singletons, so messages reach the current
        // Application's module.
        env = Framework.getInstance().getEnvironment();
    }

    /**
     * Fails when sendMessage returns false or when no reply arrives within 5 s. The reply Bundle
     * itself is returned as it came.
     */
    private Bundle ask(String msg, Bundle args) throws InterruptedException {
        final AtomicReference<Bundle> reply = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        assertTrue(env.sendMessage(msg, args, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                reply.set(bundle);
                done.countDown();
            }
        }));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return reply.get();
    }

    /**
     * The expected sizes and percentages below agree with reading the last two record arguments as
     * total and downloaded bytes.
     */
    private void storeTwoGames() {
        dao.saveRecord(record(11, 1, 0, 3, 100, 100));  // game 1: apk done,
        dao.saveRecord(record(12, 1, 1, 1, 300, 100));  // its data package downloading
        dao.saveRecord(record(21, 2, 0, 2, 400, 100));  // game 2: paused
    }

    @Test
    public void downloadListGroupsTheRecordsByGame() throws Exception {
        storeTwoGames();
        final AtomicReference<List<DownloadGameData>> list = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        // Queries the list through the manager's callback API instead of a message, so this test
        // uses its own latch.
        DownloadTaskManager.queryDownloadList(result -> {
            list.set(result);
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Three records give two entries, one per game id.
        assertEquals(2, list.get().size());
        for (DownloadGameData game : list.get()) {
            DownloadGameUIData ui = game.uiData;
            if (ui.gameId == 1) {
                // Game 1's status follows its data package, which is still downloading, and not
                // its finished apk.
                assertEquals(11, ui.status);  // the data package's state: downloading
                // 100 + 300 = 400, the sum over game 1's two packages.
                assertEquals(400, ui.totalSize);
                // (100 + 100) / 400 = 50%.
                assertEquals(50f, ui.percent, 0.01f);
                assertTrue(ui.hasSubPackage);
            } else {
                assertEquals(12, ui.status);  // paused
                // Game 2 has a single record: 100 / 400 = 25%.
                assertEquals(25f, ui.percent, 0.01f);
            }
        }
    }

    @Test
    public void emptyStoreAnswersNoList() throws Exception {
        // An empty store still gets a reply Bundle, but with no list under keyDownloadGameList.
        assertNull(ask("msg_query_download_game_list_info", null).getParcelableArrayList("keyDownloadGameList"));
    }

    @Test
    public void downloadingCountCountsGamesSyncAndAsync() throws Exception {
        storeTwoGames();  // game 1 counts, paused game 2 does not
        dao.saveRecord(record(31, 3, 0, 0, 50, 0));  // game 3 waiting, both packages: counts once
        dao.saveRecord(record(32, 3, 1, 1, 50, 0));
        // The sync form returns its Bundle directly. The count of 2 is game 1 plus game 3, which
        // has two records but is counted once.
        assertEquals(2, env.sendMessageSync("msg_query_downloading_game_count_sync", null).getInt("keyDownloadGameCount"));
        assertEquals(2, ask("msg_query_downloading_game_count_async", null).getInt("keyDownloadGameCount"));
    }

    /**
     * The pkgId is gameId * 10 + 1, for example 31 for game 3. The big file size of 777 is what
     * the answer reports as total when there are no records.
     */
    private static GamePkg gamePkg(int gameId, int versionCode) {
        GamePkg pkg = new GamePkg();
        pkg.gameId = gameId;
        pkg.gameName = "G" + gameId;
        pkg.pkgBase = new PkgBase.Builder().setPkgId(gameId * 10 + 1).setPkgName("com.game.g" + gameId)
                .setVersionCode(versionCode).setBigFileSize(777).build();
        return pkg;
    }

    private DownloadGameUIData gameInfo(GamePkg pkg) throws InterruptedException {
        Bundle args = new Bundle();
        args.putParcelable("key_game", pkg);
        return ask("msg_query_game_download_info", args).getParcelable("key_download_ui_data");
    }

    private static void install(String pkgName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkgName;
        info.versionCode = versionCode;
        // Adds the package to Robolectric's PackageManager, so installed-package lookups in the
        // module find it at this version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void gameInfoComesFromTheRecordsOrTheInstalledApp() throws Exception {
        storeTwoGames();
        // Answered from game 2's stored record, with the same status, total and percentage as in
        // the list query.
        DownloadGameUIData ui = gameInfo(gamePkg(2, 3));
        assertEquals(12, ui.status);
        assertEquals(400, ui.totalSize);
        assertEquals(25f, ui.percent, 0.01f);

        DownloadGameUIData none = gameInfo(gamePkg(3, 3));  // no records, not installed
        assertEquals(0, none.status);
        // With no records, the total comes from the package's big file size.
        assertEquals(777, none.totalSize);

        install("com.game.g3", 3);
        // Version 3 is installed and version 4 is asked for.
        assertEquals(31, gameInfo(gamePkg(3, 4)).status);  // an older version is installed
        install("com.game.g2", 3);
        // The installed version equals the asked one, and the answer also deletes the game's
        // records, as the next assertion checks.
        assertEquals(30, gameInfo(gamePkg(2, 3)).status);  // installed: its records go
        assertTrue(dao.listByGame(2, "com.game.g2").isEmpty());
    }
}
