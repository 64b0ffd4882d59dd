// Stand-in for the maker's common library (com.vellatia.commonlibrary): runs tasks on a background thread pool or on the main looper.
package com.vellatia.commonlibrary.thread;

import android.os.Handler;
import android.os.Looper;

import com.vellatia.commonlibrary.thread.task.Task;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30, TimeUnit.SECONDS,
            new SynchronousQueue<>(), r -> {
                Thread t = new Thread(r, "TaskExecutor");
                t.setDaemon(true);
                return t;
            });
    private static Handler mainHandler;

    /** Runs the task on the main looper when its type is UI, else on a background thread. */
    public static void execute(Task task) {
        if (task.threadType != null && task.threadType.ui) {
            executeOnUiThread(task);
        } else {
            POOL.execute(task);
        }
    }

    public static void executeTask(Task task) {
        execute(task);
    }

    public static void post(Task task) {
        execute(task);
    }

    public static synchronized void executeOnUiThread(Runnable task) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(task);
    }

    /** Drops cancelled work still queued in the pool. */
    public static void purge() {
        POOL.purge();
    }
}
