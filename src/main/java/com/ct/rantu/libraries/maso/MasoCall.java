/*
 * Adapts a maso Call to an rx Subscriber: wrap stores the call, callbackOn may set an executor,
 * and enqueue starts the call and routes the reply through deliver. A reply becomes onNext then
 * onCompleted, and a failure becomes onError.
 */
package com.ct.rantu.libraries.maso;

import cn.brivovia.maso.api.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.concurrent.Executor;

import rx.Subscriber;

/**
 * Runs a network call and hands its reply to an rx Subscriber, on the given executor if one is set.
 */
public class MasoCall<T> {
    private final Call<T> call;
    /**
     * Read when the reply arrives, not when enqueue runs; null means the subscriber is called on
     * retrofit's callback thread.
     */
    private Executor executor;

    private MasoCall(Call<T> call) {
        this.call = call;
    }

    public static <T> MasoCall<T> wrap(Call<T> call) {
        return new MasoCall<>(call);
    }

    public MasoCall<T> callbackOn(Executor executor) {
        this.executor = executor;
        return this;
    }

    public void enqueue(final Subscriber<? super T> subscriber) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(retrofit2.Call<T> call, final Response<T> response) {
                deliver(() -> {
                    // The body goes to onNext as it is, even when null, and onCompleted always
                    // follows.
                    subscriber.onNext(response.body());
                    subscriber.onCompleted();
                });
            }

            @Override
            public void onFailure(retrofit2.Call<T> call, final Throwable t) {
                deliver(() -> subscriber.onError(t));
            }
        });
    }

    private void deliver(Runnable runnable) {
        if (executor == null) {
            runnable.run();
        } else {
            executor.execute(runnable);
        }
    }
}
