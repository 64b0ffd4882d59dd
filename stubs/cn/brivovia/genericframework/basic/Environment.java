// Stand-in for the maker's generic framework (cn.brivovia.genericframework): the environment that routes messages
// by name to the controllers that registered them, hands notifications to their listeners on the main thread,
// knows the current activity and opens pages in com.ct.rantu.business.BusinessActivity.
package cn.brivovia.genericframework.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Environment {
    public static final String EXTRA_FRAGMENT_NAME = "fragment_name";
    public static final String EXTRA_FRAGMENT_ARGS = "fragment_args";
    private static final String TAG = "Framework";

    private final Map<String, BaseController> controllers = new ConcurrentHashMap<>();
    private final Map<String, List<NotificationListener>> listeners = new ConcurrentHashMap<>();
    private Application application;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    void attach(Application app) {
        if (application == app) return;
        if (application != null) {
            // a new application instance is a new process: nothing registered before it remains
            controllers.clear();
            listeners.clear();
            currentActivity = new WeakReference<>(null);
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { currentActivity = new WeakReference<>(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { currentActivity = new WeakReference<>(a); }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) {
                if (currentActivity.get() == a) currentActivity = new WeakReference<>(null);
            }
        });
    }

    void register(BaseController controller) {
        RegisterMessages names = controller.getClass().getAnnotation(RegisterMessages.class);
        if (names != null) {
            for (String n : names.value()) controllers.put(n, controller);
            for (String n : names.messages()) controllers.put(n, controller);
        }
        controller.onInit();
    }

    /** Hands the message to its controller on this thread; false when no controller registered it. */
    public boolean sendMessage(String name, Bundle bundle, IResultListener listener) {
        BaseController controller = controllers.get(name);
        if (controller == null) {
            Log.w(TAG, "no controller for " + name);
            return false;
        }
        controller.handleMessage(name, bundle != null ? bundle : new Bundle(), listener);
        return true;
    }

    public Bundle sendMessageSync(String name, Bundle bundle) {
        BaseController controller = controllers.get(name);
        if (controller == null) {
            Log.w(TAG, "no controller for " + name);
            return null;
        }
        return controller.handleMessageSync(name, bundle != null ? bundle : new Bundle());
    }

    public void registerNotification(String id, NotificationListener listener) {
        List<NotificationListener> list = listeners.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>());
        if (!list.contains(listener)) list.add(listener);
    }

    public void unregisterNotification(String id, NotificationListener listener) {
        List<NotificationListener> list = listeners.get(id);
        if (list != null) list.remove(listener);
    }

    public void sendNotification(final Notification notification) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> sendNotification(notification));
            return;
        }
        List<NotificationListener> list = listeners.get(notification.id);
        if (list != null) {
            for (NotificationListener l : list) l.handleNotification(notification);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void startFragment(String name, Bundle args) {
        Activity from = getCurrentActivity();
        Intent intent = new Intent().setClassName(application, "com.ct.rantu.business.BusinessActivity")
                .putExtra(EXTRA_FRAGMENT_NAME, name).putExtra(EXTRA_FRAGMENT_ARGS, args);
        if (from != null) {
            from.startActivity(intent);
        } else {
            application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
