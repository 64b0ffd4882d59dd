package com.ct.rantu.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.uc.downloadlib.DownloadSdk;

import com.ct.rantu.business.event.EventBus;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/**
 * Robolectric starts the manifest's application anew for each test but keeps the classes, so the module's statics
 * and singletons still hold the earlier test's Application and state. As a rule of each test class, this brings them
 * where a fresh process has them once the application started: singletons as newly made under this Application
 * (their store is then this Application's, empty), lazy contexts unset, no parked checks, the engine not started.
 */
public class AppTestSupport extends ExternalResource {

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
}
