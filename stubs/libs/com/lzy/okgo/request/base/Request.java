// Stand-in for OkGo's request builder, written for this app on OkHttp 3.14.9.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, File> fileParams = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Null values are left out. */
    public R params(String key, String value) {
        if (value != null) params.put(key, value);
        return (R) this;
    }

    /** The flags are accepted and ignored: a key keeps its last value. */
    public R params(String key, String value, boolean... isReplace) {
        return params(key, value);
    }

    public R params(Map<String, String> map) {
        for (Map.Entry<String, String> e : map.entrySet()) params(e.getKey(), e.getValue());
        return (R) this;
    }

    public R params(String key, File file) {
        if (file != null) fileParams.put(key, file);
        return (R) this;
    }

    public R headers(String name, String value) {
        headers.set(name, value);
        return (R) this;
    }

    /** Sets URL and method (with body) on a builder that already holds the headers and tag. */
    protected abstract okhttp3.Request.Builder finish(okhttp3.Request.Builder builder);

    /**
     * onStart runs here (main thread); the call runs on OkHttp's dispatcher, where convertResponse
     * runs too; onSuccess or onError, then onFinish, are posted to the main thread. 404 and 5xx go
     * to onError, other codes to onSuccess; an IOException is retried OkGo's retry count times.
     */
    public void execute(final Callback<T> callback) {
        callback.onStart(this);
        okhttp3.Request request = finish(new okhttp3.Request.Builder().headers(headers.build()).tag(tag)).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (retries++ < OkGo.getInstance().getRetryCount()) {
                    call.clone().enqueue(this);
                } else {
                    deliver(callback, Response.<T>error(null, e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                int code = raw.code();
                Response<T> response;
                try {
                    if (code == 404 || code >= 500) {
                        response = Response.error(raw, new IllegalStateException("HTTP " + code + " " + raw.message()));
                    } else {
                        response = Response.success(callback.convertResponse(raw), raw);
                    }
                } catch (Throwable t) {
                    response = Response.error(raw, t);
                } finally {
                    raw.close();
                }
                deliver(callback, response);
            }
        });
    }

    /** Posts the reply to the main thread; asynchronous, so a pending frame's barrier does not hold it back. */
    private static <T> void deliver(final Callback<T> callback, final Response<T> response) {
        Handler.createAsync(Looper.getMainLooper()).post(() -> {
            if (response.isSuccessful()) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }
}
