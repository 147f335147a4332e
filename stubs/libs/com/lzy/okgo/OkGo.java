// Stand-in for OkGo 3 (com.lzy.okgo.OkGo): posts go out through one shared okhttp3 client, callbacks
// come back on the main thread.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();
    /** Calls started whose answer is not yet queued on the main thread. */
    private static final AtomicInteger PENDING = new AtomicInteger();
    private static Handler mainHandler;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /**
     * For tests: the number of calls whose answer is not yet queued on the main thread; once it is 0,
     * running the main looper delivers every callback.
     */
    public static int pendingCalls() {
        return PENDING.get();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Cancels the queued and running calls whose request carries this tag; they get no callback. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void cancelAll() {
        client.dispatcher().cancelAll();
    }

    /**
     * Used by PostRequest: sends the request (or reports buildError) and delivers onSuccess for a
     * 2xx answer, onError otherwise, then onFinish, all on the main thread. A cancelled call gets
     * no callback.
     */
    public void enqueue(Request request, RuntimeException buildError, final StringCallback callback) {
        PENDING.incrementAndGet();
        if (buildError != null) {
            deliver(null, Response.<String>error(null, null, null, buildError), callback);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, Response.<String>error(null, call, null, e), callback);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<String> response;
                try {
                    String body = raw.body() != null ? raw.body().string() : null;
                    response = raw.isSuccessful()
                            ? Response.success(body, call, raw)
                            : Response.error(body, call, raw,
                                    new IOException("HTTP " + raw.code() + " " + raw.message()));
                } catch (IOException e) {
                    response = Response.error(null, call, raw, e);
                } finally {
                    raw.close();
                }
                deliver(call, response, callback);
            }
        });
    }

    private static void deliver(final Call call, final Response<String> response, final StringCallback callback) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
        PENDING.decrementAndGet();
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
