/*
 * Stand-in for the maso network client's Call (outside code): POSTs its request body as JSON to
 * the API base URL plus the service method's path and maps the JSON reply into the response class
 * (Gson). execute() answers null when the request fails. This stand-in keeps no reply cache and
 * has the one strategy: the strategy and cache time (0) that callers set change nothing.
 */
package cn.brivovia.maso.api;

import com.briderix.retrofit2.Callback;
import com.briderix.retrofit2.Response;
import com.google.gson.Gson;

import cn.brivovia.maso.MasoClient;
import cn.brivovia.maso.api.strategy.RequestStrategy;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Call<T> implements com.briderix.retrofit2.Call<T> {
    private static final Gson GSON = new Gson();
    private final String path;
    private final Object body;
    private final Type responseType;

    public Call(String path, Object body, Type responseType) {
        this.path = path;
        this.body = body;
        this.responseType = responseType;
    }

    public void setStrategy(RequestStrategy strategy) {
    }

    public void setCacheTime(int seconds) {
    }

    public T execute() {
        try {
            return post();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void enqueue(Callback<T> callback) {
        new Thread(() -> {
            T reply;
            try {
                reply = post();
            } catch (Exception e) {
                callback.onFailure(this, e);
                return;
            }
            callback.onResponse(this, new Response<>(reply));
        }, "maso-call").start();
    }

    private T post() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(MasoClient.getBaseUrl() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (Writer out = new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8)) {
            GSON.toJson(body, out);
        }
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode() + " " + path);
        }
        try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, responseType);
        }
    }
}
