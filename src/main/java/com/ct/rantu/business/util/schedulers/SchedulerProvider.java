/*
 * Single shared source of RxJava schedulers. io() returns Schedulers.io() for blocking work, and
 * ui() returns the Android main-thread scheduler for touching views.
 */
package com.ct.rantu.business.util.schedulers;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchedulerProvider {

    private static final SchedulerProvider INSTANCE = new SchedulerProvider();

    public static SchedulerProvider getInstance() {
        return INSTANCE;
    }

    public Scheduler io() {
        return Schedulers.io();
    }

    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
