/*
 * Stand-in for the Retrofit call that the maso network client makes for a service method (outside
 * code): POSTs its request body as JSON to the API base URL plus the method's path and maps the JSON
 * reply into the response class (Gson). enqueue() does this on a thread of its own and hands the
 * reply, or the failure (also any answer but 200), to the Callback on that thread.
 */
package cn.brivovia.maso.api;

import com.google.gson.Gson;

import cn.brivovia.maso.MasoClient;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Timeout;
import retrofit2.Callback;
import retrofit2.Response;

public class PostCall<T> implements retrofit2.Call<T> {
    private static final Gson GSON = new Gson();
    private static final String JSON = "application/json; charset=utf-8";
    private final String path;
    private final Object body;
    private final Type responseType;
    private volatile boolean executed;
    private volatile boolean canceled;

    public PostCall(String path, Object body, Type responseType) {
        this.path = path;
        this.body = body;
        this.responseType = responseType;
    }

    @Override
    public Response<T> execute() throws IOException {
        executed = true;
        return Response.success(post());
    }

    @Override
    public void enqueue(Callback<T> callback) {
        executed = true;
        new Thread(() -> {
            T reply;
            try {
                reply = post();
            } catch (Exception e) {
                callback.onFailure(this, e);
                return;
            }
            callback.onResponse(this, Response.success(reply));
        }, "maso-call").start();
    }

    @Override
    public boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public PostCall<T> clone() {
        return new PostCall<>(path, body, responseType);
    }

    @Override
    public Request request() {
        return new Request.Builder().url(MasoClient.getBaseUrl() + path)
                .post(RequestBody.create(MediaType.get(JSON), GSON.toJson(body))).build();
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    private T post() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(MasoClient.getBaseUrl() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", JSON);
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
