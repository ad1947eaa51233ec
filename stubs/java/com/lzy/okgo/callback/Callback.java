// Stand-in for com.lzy.okgo.callback.Callback (OkGo 3): the events of one request. convertResponse
// runs on OkHttp's thread, the others on the main thread: onStart, then onSuccess or onError, then
// onFinish.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    T convertResponse(okhttp3.Response response) throws Throwable;
}
