package com.ct.rantu.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import cn.uc.downloadlib.DownloadSdk;

import com.ct.rantu.business.download.DownloadService;
import com.ct.rantu.business.event.EventBus;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Robolectric starts the manifest's application anew for each test but keeps the classes, so the module's statics
 * and singletons still hold the earlier test's Application and state. As a rule of each test class, this brings them
 * where a fresh process has them once the application started: singletons as newly made under this Application
 * (their store is then this Application's, empty), lazy contexts unset, no parked checks, the engine not started.
 */
public class AppTestSupport extends ExternalResource {

    private ServiceController<DownloadService> service;

    @Override
    protected void before() throws Exception {
        DownloadUtils.appContext = DownloadModuleApplication.getInstance().getContext();
        DownloadAssistant.appContext = null;
        DownloadChecker.pendingCheckers.clear();
        DownloadSdk.getManager().uninit2();
        // the store first: InstallGameManager reads it when made
        for (Object singleton : new Object[]{DownloadRealmManager.getInstance(), InstallGameManager.getInstance(),
                MirrorDownloadService.getInstance(), ZipManager.getInstance(), DownloadReceiver.getInstance(),
                EventBus.getInstance()}) {
            renew(singleton);
        }
    }

    @Override
    protected void after() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Gives the singleton the fields that a newly made one has. */
    private static void renew(Object singleton) throws Exception {
        Constructor<?> constructor = singleton.getClass().getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        for (Field field : singleton.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(singleton, field.get(fresh));
            }
        }
    }

    /** Runs the main looper until done holds, for up to 5 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the started DownloadService commands (Robolectric only records startService) and the main looper with time. */
    public void run(BooleanSupplier done) throws InterruptedException {
        run(done, Duration.ofMillis(20));
    }

    /** The same with the clock going on by step each round: a larger step brings the module's progress poll (each 1.5 s) sooner. */
    public void run(BooleanSupplier done, Duration step) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service == null) {
                    service = Robolectric.buildService(DownloadService.class, intent).create();
                }
                service.withIntent(intent).startCommand(0, i);
            }
            ShadowSystemClock.advanceBy(step);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The next activity started, once one is. */
    public static Intent started() throws InterruptedException {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** An app activity of pkg that takes the intents of filter. */
    public static ComponentName activity(String pkg, IntentFilter filter) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }
}
