/*
 * Checks the install result page in its success and failure states. Each test first saves a game
 * record for game 7, then calls open() to start the page by its alias with a result code and a
 * reason code. It then reads the page's title, game name and detail views, and clicks a button.
 * The page only has a game name once it has loaded one from the saved record, so open() waits for
 * that before returning. The activity controller that open() stores is destroyed after each test.
 */
package com.ct.rantu.download.fragment.result;

import static com.ct.rantu.download.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;

import com.ct.rantu.R;
import com.ct.rantu.business.BusinessActivity;
import com.ct.rantu.business.download.model.pojo.GamePkg;
import com.ct.rantu.business.download.model.pojo.PkgBase;
import com.ct.rantu.download.AppTestSupport;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.data.pojo.InstallGameRecord;
import com.ct.rantu.download.data.realm.DownloadDaoImpl;
import com.ct.rantu.download.data.realm.InstallGameDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The install result page, opened by its alias as InstallOperatorClosure opens it. */
@RunWith(RobolectricTestRunner.class)
public class InstallResultFragmentTest {
    private Application app;
    /**
     * Assigned only in open(), and tearDown destroys it, so every test must call open() before it
     * ends.
     */
    private ActivityController<BusinessActivity> page;

    @Rule
    public final AppTestSupport support = new AppTestSupport();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        page.destroy();
    }

    /**
     * Sends game id 7 with the given codes, then builds the activity the framework asked to start
     * and waits until the game name is no longer empty.
     */
    private Activity open(int resultCode, int reasonCode) throws InterruptedException {
        Bundle args = new Bundle();
        args.putInt("key_game_id", 7);
        args.putInt("result_code", resultCode);
        args.putInt("reason_code", reasonCode);
        // The framework does not create the page itself; it only starts an activity, so the next
        // line has to pick up that intent.
        Framework.getInstance().getEnvironment().startFragment("azjg", args);
        // setup() takes the activity through create, start and resume, so the fragment and its
        // views exist before the wait below.
        this.page = Robolectric.buildActivity(BusinessActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Activity page = this.page.get();
        // The name is filled in after the page appears, so asserting straight away could see an
        // empty view.
        await(() -> !text(page, R.id.install_result_game_name).isEmpty());
        return page;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void successShowsTheRecordedGameAndOkOpensIt() throws Exception {
        // Game 7's record carries package com.example.seven and name Seven, which the page is
        // expected to show; the other constructor values only fill the record.
        new DownloadDaoImpl().saveRecord(new DownloadRecord(71, 7, "com.example.seven", "Seven", 1, "1.0", "", "", "",
                10L, 3, 0L, 10L, 100, 1L, 2L, 0, null, 1, "", "", 0));
        ComponentName main = new ComponentName("com.example.seven", "com.example.seven.Main");
        // The OK button can open the game only if its package has an activity that answers a
        // launcher intent, so one is registered here.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        Activity page = open(Activity.RESULT_OK, 0);
        assertEquals("Seven", text(page, R.id.install_result_game_name));
        assertEquals("安装成功", text(page, R.id.install_result_tv));
        // On success the detail line is hidden, because there is no reason code to report.
        assertEquals(View.GONE, page.findViewById(R.id.install_result_detail_tv).getVisibility());
        page.findViewById(R.id.install_result_ok).performClick();
        // OK launches the game's main activity and then finishes the page.
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        assertTrue(page.isFinishing());
    }

    @Test
    public void failureShowsTheReasonAndTheInstalledGameAndCancelCloses() throws Exception {
        // Only an installed-game record exists here, and its name differs from the first test's,
        // so the assertion shows which record the name came from.
        InstallGameRecord installed = new InstallGameRecord();
        installed.gameId = 7;
        installed.pkgName = "com.example.seven";
        installed.gameName = "Seven Installed";
        installed.gamePkg = new GamePkg();
        installed.gamePkg.gameId = 7;
        installed.gamePkg.pkgBase = new PkgBase.Builder().setPkgName("com.example.seven").build();
        new InstallGameDao().saveRecord(installed);

        // RESULT_FIRST_USER marks a failure, and reason 3 should appear in the detail line.
        Activity page = open(Activity.RESULT_FIRST_USER, 3);
        assertEquals("Seven Installed", text(page, R.id.install_result_game_name));
        assertEquals("安装失败", text(page, R.id.install_result_tv));
        assertEquals("错误码：3", text(page, R.id.install_result_detail_tv));
        // A failed install has nothing to open, so OK is hidden and Cancel is the only way out.
        assertEquals(View.GONE, page.findViewById(R.id.install_result_ok).getVisibility());
        page.findViewById(R.id.install_result_cancel).performClick();
        assertTrue(page.isFinishing());
    }
}
