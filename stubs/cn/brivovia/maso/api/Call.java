/*
 * Stand-in for the maso network client's Call (outside code): a service method's Retrofit call
 * (PostCall), run at once by execute(), which answers the mapped reply or null when the request
 * fails, or in the background by enqueue(). This stand-in keeps no reply cache and has the one
 * strategy: the strategy and cache time (0) that callers set change nothing.
 */
package cn.brivovia.maso.api;

import retrofit2.Callback;

import cn.brivovia.maso.api.strategy.RequestStrategy;

import java.io.IOException;

public class Call<T> {
    private final retrofit2.Call<T> call;

    public Call(retrofit2.Call<T> call) {
        this.call = call;
    }

    public void setStrategy(RequestStrategy strategy) {
    }

    public void setCacheTime(int seconds) {
    }

    public T execute() {
        try {
            return call.execute().body();
        } catch (IOException e) {
            return null;
        }
    }

    public void enqueue(Callback<T> callback) {
        call.enqueue(callback);
    }
}
