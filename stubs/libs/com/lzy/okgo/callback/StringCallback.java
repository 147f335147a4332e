// Stand-in for OkGo 3's com.lzy.okgo.callback.StringCallback: the answer body as a String, on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    /** A 2xx answer. */
    public abstract void onSuccess(Response<String> response);

    /** A failed call or a non-2xx answer (body() then holds the error page, if any). */
    public void onError(Response<String> response) {
        Throwable exception = response.getException();
        if (exception != null) {
            exception.printStackTrace();
        }
    }

    /** After onSuccess or onError. */
    public void onFinish() {
    }
}
