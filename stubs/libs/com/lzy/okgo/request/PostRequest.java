// Stand-in for OkGo 3's com.lzy.okgo.request.PostRequest: a form post (multipart on request) built by chaining.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {

    private final String url;
    private Object tag;
    private boolean isMultipart;
    private final Map<String, List<String>> params = new LinkedHashMap<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** isReplace (default true) replaces an earlier value of the key; false adds another. A null value is ignored. */
    public PostRequest<T> params(String key, String value, boolean... isReplace) {
        if (key == null || value == null) {
            return this;
        }
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        List<String> values = params.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
        return this;
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    public void execute(StringCallback callback) {
        Request request = null;
        RuntimeException buildError = null;
        try {
            // A malformed URL makes okhttp's Request.Builder throw here, so the error is caught
            // and handed to enqueue with a null request instead of being thrown out of execute.
            request = new Request.Builder().url(url).tag(tag).post(body()).build();
        } catch (RuntimeException e) {
            buildError = e;
        }
        OkGo.getInstance().enqueue(request, buildError, callback);
    }

    private RequestBody body() {
        if (isMultipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                for (String value : entry.getValue()) {
                    builder.addFormDataPart(entry.getKey(), value);
                }
            }
            // An empty multipart post goes out as an empty form, because okhttp's
            // MultipartBody.Builder throws when it is built with no parts.
            return params.isEmpty() ? new FormBody.Builder().build() : builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                builder.add(entry.getKey(), value);
            }
        }
        return builder.build();
    }
}
