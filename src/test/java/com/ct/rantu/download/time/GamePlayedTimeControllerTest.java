/*
 * Robolectric tests that drive a played-time controller only through the framework's Environment,
 * by message name, with sendMessageSync for immediate answers and sendMessage plus a listener for
 * replies that may arrive later. setUp stores one installed-game record (game id 7) and gives the
 * usage-stats shadow one-minute entries for that package and for a package with no record.
 * allowUsageAccess flips the usage-access app-op, so each test picks the permission state it
 * needs. The dialog tests share requestPermission, which opens the permission dialog, and the
 * upload and switch tests start a local GameServer that the maso client is pointed at.
 */
package com.ct.rantu.download.time;

import static com.ct.rantu.download.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import com.ct.rantu.R;
import com.ct.rantu.download.AppTestSupport;
import com.ct.rantu.business.download.model.pojo.GamePkg;
import com.ct.rantu.business.download.model.pojo.PkgBase;
import com.ct.rantu.download.data.pojo.InstallGameRecord;
import com.ct.rantu.download.data.realm.InstallGameDao;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GamePlayedTimeControllerTest {
    /**
     * Matches the package saved in the install record, so its usage counts as a game; the second
     * package in setUp has stats but no record.
     */
    private static final String GAME = "com.example.played";
    /**
     * Preference key that the tests expect to be cleared when access is gone or the switch is
     * turned off, and set after a grant.
     */
    private static final String RECORD = "key_is_permission_get_record";
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    private Application app;
    private Environment env;
    /**
     * Collects every bundle handed to listener; async tests wait until it is non-empty and read
     * its first entry, and JUnit's new instance per test makes it start empty each time.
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
        app = RuntimeEnvironment.getApplication();
        env = Framework.getInstance().getEnvironment();
        // Game id 7 is the key the upload test expects in server.playTime.
        InstallGameRecord record = new InstallGameRecord();
        record.gameId = 7;
        record.pkgName = GAME;
        record.gamePkg = new GamePkg();
        record.gamePkg.gameId = 7;
        record.gamePkg.pkgBase = new PkgBase.Builder().setPkgName(GAME).build();
        new InstallGameDao().saveRecord(record);
        // Each entry spans one hour up to one second ago with 60_000 ms (one minute) in
        // foreground, the value that the played-data and upload tests expect for GAME.
        long now = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The non-game package gets the same stats, so a result of size 1 shows that usage without
        // an install record is left out.
        for (String pkg : new String[]{GAME, "com.example.notagame"}) {
            shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(now - 3600_000).setLastTimeStamp(now - 1000)
                .setTotalTimeInForeground(60_000).build());
        }
    }

    /**
     * Sets the GET_USAGE_STATS op for this process's uid and package; MODE_IGNORED, not
     * MODE_DEFAULT, stands for access refused.
     */
    private void allowUsageAccess(boolean allowed) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
            allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /**
     * The catalogue holds no games or packages; setting maso.base.url sends every later MasoClient
     * request to this server, and the property stays set for the rest of the JVM.
     */
    private static GameServer startServer() throws Exception {
        File catalogue = File.createTempFile("catalogue", ".json");
        Files.write(catalogue.toPath(), "{\"games\":[],\"packages\":[]}".getBytes());
        GameServer server = new GameServer(catalogue, 0);
        System.setProperty("maso.base.url", server.getBaseUrl());
        return server;
    }

    @Test
    public void permissionQueryClearsRecordWhenAccessIsGone() {
        allowUsageAccess(false);
        GamePlayedTimePrefs.setPermissionRecord(true);
        // sendMessageSync answers null when no controller registered the name, so a missing
        // registration fails here with a NullPointerException.
        Bundle reply = env.sendMessageSync(GamePlayedTimeController.MSG_HAS_GAME_PLYED_PERMISSION, null);
        assertFalse(reply.getBoolean("keyBool"));
        assertTrue(reply.getBoolean("key_has_game_played_permission_record"));
        assertFalse(GamePlayedTimePrefs.getBoolean(RECORD));

        allowUsageAccess(true);
        GamePlayedTimePrefs.setPermissionRecord(true);
        reply = env.sendMessageSync(GamePlayedTimeController.MSG_HAS_GAME_PLYED_PERMISSION, null);
        assertTrue(reply.getBoolean("keyBool"));
    }

    @Test
    public void playedDataHoldsOnlyInstalledGames() {
        // The reply carries the UsageStats of installed games under key_game_played_time_result.
        ArrayList<UsageStats> stats = env.sendMessageSync(GamePlayedTimeController.MSG_GET_GAME_PLYED_DATA, null)
            .getParcelableArrayList("key_game_played_time_result");
        assertEquals(1, stats.size());
        assertEquals(GAME, stats.get(0).getPackageName());
        assertEquals(60_000, stats.get(0).getTotalTimeInForeground());
    }

    /**
     * Order matters: the asked flag must still be false before the request and true once the
     * dialog is shown, so this can run only once per test.
     */
    private GamePlayedTimeDialog requestPermission(ActivityController<Activity> controller) throws Exception {
        Activity activity = controller.get();
        assertFalse(env.sendMessageSync(GamePlayedTimeController.MSG_HAS_ASK_GAME_PLYED_PERMISSION, null).getBoolean("keyBool"));
        Bundle args = new Bundle();
        args.putBoolean("key_game_played_time_switch", true);
        env.sendMessage(GamePlayedTimeController.MSG_REQUEST_PERMISSION, args, listener);
        // The dialog is looked up in the platform FragmentManager by its tag, not in a support
        // one.
        await(() -> activity.getFragmentManager().findFragmentByTag("GamePlayedTimeDialog") != null);
        assertTrue(env.sendMessageSync(GamePlayedTimeController.MSG_HAS_ASK_GAME_PLYED_PERMISSION, null).getBoolean("keyBool"));
        return (GamePlayedTimeDialog) activity.getFragmentManager().findFragmentByTag("GamePlayedTimeDialog");
    }

    @Test
    public void okOpensUsageSettingsAndGrantIsSeenOnReturn() throws Exception {
        allowUsageAccess(false);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        GamePlayedTimeDialog dialog = requestPermission(controller);
        dialog.getView().findViewById(R.id.tv_ok).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS,
            shadowOf(controller.get()).getNextStartedActivity().getAction());
        allowUsageAccess(true);
        // The reply is expected only after the activity comes back, so nothing is asserted on
        // replies before this.
        controller.pause().resume();
        await(() -> !replies.isEmpty());
        assertTrue(replies.get(0).getBoolean("keyBool"));
        assertTrue(GamePlayedTimePrefs.getBoolean(RECORD));
    }

    @Test
    public void returnWithoutGrantTellsAndAnswersFalse() throws Exception {
        allowUsageAccess(false);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        requestPermission(controller).getView().findViewById(R.id.tv_ok).performClick();
        controller.pause().resume();
        await(() -> !replies.isEmpty());
        assertFalse(replies.get(0).getBoolean("keyBool"));
        assertEquals(app.getString(R.string.get_game_played_permission_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelClosesDialogWithFalse() throws Exception {
        allowUsageAccess(false);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        requestPermission(controller).getView().findViewById(R.id.tv_cancel).performClick();
        await(() -> !replies.isEmpty());
        assertFalse(replies.get(0).getBoolean("keyBool"));
        assertNull(controller.get().getFragmentManager().findFragmentByTag("GamePlayedTimeDialog"));
    }

    @Test
    public void uploadReportsPlayedTimeOfInstalledGames() throws Exception {
        GameServer server = startServer();
        allowUsageAccess(true);
        GamePlayedTimePrefs.setPermissionRecord(true);
        env.sendMessage(GamePlayedTimeController.MSG_GAME_PLYED_UPLOAD, null, listener);
        await(() -> server.playTime.containsKey(7));
        assertEquals(Long.valueOf(60_000), server.playTime.get(7));
        assertEquals(1, server.playTime.size());
        server.stop();
    }

    @Test
    public void switchOffTurnsServerSwitchOffAndAnswersFalse() throws Exception {
        GameServer server = startServer();
        GamePlayedTimePrefs.setPermissionRecord(true);
        Bundle args = new Bundle();
        args.putBoolean("key_game_played_time_switch", false);
        env.sendMessage(GamePlayedTimeController.MSG_REQUEST_PERMISSION, args, listener);
        // Read without waiting, so the false reply is expected on this thread before sendMessage
        // returns, while the server update is awaited.
        assertFalse(replies.get(0).getBoolean("keyBool"));
        await(() -> server.switches.containsKey(TurnOffSwitchTask.OPT_TYPE_GAME_PLAYED_TIME));
        assertEquals(Integer.valueOf(0), server.switches.get(TurnOffSwitchTask.OPT_TYPE_GAME_PLAYED_TIME));
        assertFalse(GamePlayedTimePrefs.getBoolean(RECORD));
        server.stop();
    }
}
