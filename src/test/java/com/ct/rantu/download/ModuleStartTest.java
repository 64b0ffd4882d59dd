/*
 * Checks what the module does when the app restarts: records saved in the statuses tried here are
 * rewritten to settled statuses, and the controllers answer their synchronous messages. Records
 * are saved first, LauncherApplication.onCreate then runs the start-up, and the same records are
 * read back afterwards.
 */
package com.ct.rantu.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;

import com.ct.rantu.business.launcher.LauncherApplication;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.data.realm.DownloadDaoImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleStartTest {
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    /**
     * pkgId and gameId are equal, the package is com.game.g plus that id, and 5 of 10 bytes are
     * done, at the given type and status.
     */
    static DownloadRecord record(int pkgId, int gameId, int pkgType, int status, long size, long done) {
        return new DownloadRecord(pkgId, gameId, "com.game.g" + gameId, "G" + gameId, 3, "1.3", "http://localhost/" + pkgId,
                "/sdcard/g" + pkgId, "icon", size, status, 0L, done, 100, pkgId, 0L, pkgType, null, 1, "", "", 0);
    }

    /** A restart of the app (LauncherApplication) starts the module, which corrects what a killed process left. */
    @Test
    public void startCorrectsStoredStatesAndRegistersTheControllers() {
        DownloadDaoImpl dao = new DownloadDaoImpl();
        // Pairs of stored status and the status expected after start-up: 1, 9 and 0 become 2; 7
        // and 6 become 3; 8 becomes 10; 2, 3 and 4 stay as they are.
        int[][] statusBeforeAfter = {{1, 2}, {9, 2}, {0, 2}, {7, 3}, {6, 3}, {8, 10}, {2, 2}, {3, 3}, {4, 4}};
        for (int i = 0; i < statusBeforeAfter.length; i++) {
            dao.saveRecord(record(900 + i, 900 + i, 0, statusBeforeAfter[i][0], 10, 5));
        }

        ((LauncherApplication) RuntimeEnvironment.getApplication()).onCreate();

        for (int i = 0; i < statusBeforeAfter.length; i++) {
            DownloadRecord r = dao.findRecord(900 + i, "com.game.g" + (900 + i), 0);
            assertEquals("stored status " + statusBeforeAfter[i][0], statusBeforeAfter[i][1], r.status);
        }
        // A non-null reply shows that a handler is registered for each of these synchronous
        // messages.
        Bundle count = Framework.getInstance().getEnvironment().sendMessageSync("msg_query_downloading_game_count_sync", null);
        assertNotNull(count);
        assertNotNull(Framework.getInstance().getEnvironment().sendMessageSync("msg_check_installed_hijack", null));
        assertNotNull(Framework.getInstance().getEnvironment().sendMessageSync("msg_has_ask_game_played_permission", null));
    }
}
