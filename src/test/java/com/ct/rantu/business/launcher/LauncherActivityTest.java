/*
 * Starts LauncherActivity the way a notification tap would, with the module's requests sent to a
 * local GameServer, and prints the screen of the page it opens. The launcher does not itself start
 * the page: Robolectric only records the intent, so the test takes that intent and builds
 * BusinessActivity from it. It then runs the main looper until no progress bar is shown, and
 * prints the view tree through DownloadManagerPageTest.screen.
 */
package com.ct.rantu.business.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.brivovia.genericframework.basic.Environment;

import com.ct.rantu.business.BusinessActivity;
import com.ct.rantu.download.AppTestSupport;
import com.ct.rantu.download.fragment.DownloadManagerPageTest;

import gameserver.GameServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Starts the app: the stand-in server on a catalogue (-Dcatalogue, else src/test/resources/app), then LauncherActivity
 * with the notification's url_jump_target for -DpageType (none: no target), and prints the page it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class LauncherActivityTest {
    /**
     * Resets the module's statics and singletons before the test, so the launcher sees a freshly
     * started application.
     */
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    @Test
    public void opensThePageThatPageTypeNamesElseTheManager() throws Exception {
        // The catalogue path comes from the catalogue system property and defaults to the bundled
        // catalogue.json.
        GameServer server = new GameServer(new File(System.getProperty("catalogue", "src/test/resources/app/catalogue.json")), 0);
        // Published before the activity starts, so the requests the page makes go to this server.
        System.setProperty("maso.base.url", server.getBaseUrl());
        String pageType = System.getProperty("pageType");
        Intent intent = new Intent();
        // With no pageType property, the intent has no url_jump_target, and the launcher's default
        // page is what the assertion below expects.
        if (pageType != null) {
            intent.putExtra("url_jump_target", "http://m.app.example/share?pageType=" + pageType);
        }
        Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        // getNextStartedActivity also removes the intent from Robolectric's queue; it is null if
        // the launcher started nothing.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent names its page in EXTRA_FRAGMENT_NAME: the requested pageType, else
        // yxgl.
        assertEquals(pageType != null ? pageType : "yxgl", started.getStringExtra(Environment.EXTRA_FRAGMENT_NAME));
        View screen = Robolectric.buildActivity(BusinessActivity.class, started).setup().get().getWindow().getDecorView();
        // Runs at least 10 rounds so that loading can begin, then keeps going while a progress bar
        // is visible. It stops after 500 rounds, which is about 5 s of sleep.
        for (int i = 0; i < 500 && (i < 10 || loading(screen)); i++) {
            Thread.sleep(10);
            // Runs the tasks posted to the main looper, such as the page's network replies, that
            // are due by now.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopped before printing, so the printed screen is the one that loaded.
        server.stop();
        System.out.println("---- screen ----\n" + DownloadManagerPageTest.screen(screen) + "----------------");
    }

    /**
     * Walks the view tree depth first and reports true as soon as any ProgressBar in it is shown.
     */
    private static boolean loading(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loading(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        // View.isShown also requires every ancestor to be visible, so a bar inside a hidden
        // container does not count as loading.
        return view instanceof ProgressBar && view.isShown();
    }
}
