// Stand-in for okhttputils' com.zhy.http.okhttp.callback.StringCallback: the answer body as a String, on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    /** A failed call or a non-2xx answer. */
    public abstract void onError(Call call, Exception e, int id);

    /** A 2xx answer's body. */
    public abstract void onResponse(String response, int id);
}
