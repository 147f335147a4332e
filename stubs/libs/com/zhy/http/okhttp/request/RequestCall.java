// Stand-in for okhttputils' com.zhy.http.okhttp.request.RequestCall: a built post with optional per-call timeouts.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RequestCall {

    private final Request request;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public int getId() {
        return 0;
    }

    /** The okhttp call, made on the shared client (a copy with these timeouts, in ms, when any is set). */
    public Call getCall() {
        // This stub builds the call here on first use, whereas okhttputils builds it in execute
        // through buildCall, so there getCall gives null before execute.
        if (call == null) {
            OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
            if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
                OkHttpClient.Builder builder = client.newBuilder();
                if (connTimeOut > 0) {
                    builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
                }
                if (readTimeOut > 0) {
                    builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
                }
                if (writeTimeOut > 0) {
                    builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
                }
                client = builder.build();
            }
            call = client.newCall(request);
        }
        return call;
    }

    public void execute(StringCallback callback) {
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
