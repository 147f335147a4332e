// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils): posts go out through one shared okhttp3
// client, callbacks come back on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpUtils {

    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    /** Calls started whose answer is not yet queued on the main thread. */
    private static final AtomicInteger PENDING = new AtomicInteger();
    private static Handler mainHandler;

    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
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

    /**
     * Used by RequestCall: starts the call and delivers onResponse for a 2xx answer, onError for a
     * failed call or any other status, on the main thread. A cancelled call gets no callback.
     */
    public void execute(RequestCall requestCall, final StringCallback callback) {
        PENDING.incrementAndGet();
        final int id = requestCall.getId();
        requestCall.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, null, e, id, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliver(call, null, new IOException("request failed , reponse's code is : " + response.code()), id, callback);
                    } else {
                        deliver(call, response.body() != null ? response.body().string() : "", null, id, callback);
                    }
                } catch (IOException e) {
                    deliver(call, null, e, id, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final Call call, final String body, final Exception error, final int id,
                                final StringCallback callback) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (error != null) {
                    callback.onError(call, error, id);
                } else {
                    callback.onResponse(body, id);
                }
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
