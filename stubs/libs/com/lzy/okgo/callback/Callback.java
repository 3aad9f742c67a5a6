// Stand-in for OkGo's callback interface, written for this app.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {
    /** Main thread, before the call is sent. */
    void onStart(Request<T, ? extends Request> request);

    /** Background thread; turns the raw reply into the body. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    /** Main thread. */
    void onSuccess(Response<T> response);

    /** Main thread; the response's exception is never null. */
    void onError(Response<T> response);

    /** Main thread, after onSuccess or onError. */
    void onFinish();
}
