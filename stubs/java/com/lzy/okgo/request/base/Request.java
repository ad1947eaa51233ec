// Stand-in for com.lzy.okgo.request.base.Request (OkGo 3): one request being built (url, params,
// headers, tag, client) and sent through OkHttp, with the callback's events delivered on the main
// thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected String url;
    protected Object tag;
    protected OkHttpClient client;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Sends this request with the given client (e.g. one with other timeouts). */
    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    public R params(HttpParams params) {
        if (params != null) {
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    this.params.put(entry.getKey(), value, false);
                }
            }
        }
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        if (headers != null) {
            this.headers.headersMap.putAll(headers.headersMap);
        }
        return (R) this;
    }

    /** The OkHttp request for the url, params and headers. */
    protected abstract okhttp3.Request generateRequest();

    protected okhttp3.Request.Builder requestBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }

    private OkHttpClient getClient() {
        return client != null ? client : OkGo.getInstance().getOkHttpClient();
    }

    /** Sends the request in the background; a status of 400 or more, or a failed conversion, is an error. */
    public void execute(final Callback<T> callback) {
        final Call call;
        try {
            call = getClient().newCall(generateRequest());
        } catch (final Exception e) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart(Request.this);
                    callback.onError(Response.<T>error(e, null));
                    callback.onFinish();
                }
            });
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(callback, Response.<T>error(e, null), false);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response rawResponse) {
                if (rawResponse.code() >= 400) {
                    rawResponse.close();
                    deliver(callback, Response.<T>error(new IOException("HTTP " + rawResponse.code()
                            + " " + rawResponse.message()), rawResponse), false);
                    return;
                }
                try {
                    T body = callback.convertResponse(rawResponse);
                    deliver(callback, Response.success(body, rawResponse), true);
                } catch (Throwable t) {
                    deliver(callback, Response.<T>error(t, rawResponse), false);
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response, final boolean success) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
