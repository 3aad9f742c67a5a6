// Stand-in for OkGo's POST request, written for this app.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder finish(okhttp3.Request.Builder builder) {
        return builder.url(url).post(body());
    }
}
