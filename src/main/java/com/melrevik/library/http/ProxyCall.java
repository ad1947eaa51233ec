package com.melrevik.library.http;

import android.os.Handler;
import android.os.Looper;

import com.melrevik.library.http.exception.ConvertException;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Desc: 默认请求对象, 通过{@link ProxyClient}发送请求并用请求信息中的转换器解析返回体
 */
public class ProxyCall<T> implements Call<T> {
    private static Handler mainHandler;

    protected RequestInfo requestInfo;

    @Override
    public Call<T> initialize(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
        return this;
    }

    @Override
    public T execute() throws IOException, ConvertException {
        prepareParams();
        ProxyClient client = HttpResponseUtil.getProxyClient();
        int attempts = Math.max(1, requestInfo.getRetryCount());
        IOException failure = null;
        for (int i = 0; i < attempts; i++) {
            try {
                return (T) convert(client.execute(requestInfo));
            } catch (IOException e) {
                failure = e;
            } catch (IllegalArgumentException e) {
                // a url OkHttp cannot parse
                throw new IOException(e);
            }
        }
        throw failure;
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        prepareParams();
        send(callback, Math.max(1, requestInfo.getRetryCount()));
    }

    private void send(final Callback<T> callback, final int attemptsLeft) {
        try {
            enqueueRequest(callback, attemptsLeft);
        } catch (IllegalArgumentException e) {
            // a url OkHttp cannot parse
            deliverFailure(callback, e);
        }
    }

    private void enqueueRequest(final Callback<T> callback, final int attemptsLeft) {
        HttpResponseUtil.getProxyClient().execute(requestInfo, new ProxyClient.InnerResponseCallback() {
            @Override
            public void onResponse(ResponseBody responseBody) {
                try {
                    deliverResponse(callback, (T) convert(responseBody));
                } catch (ConvertException e) {
                    deliverFailure(callback, e);
                } catch (RuntimeException e) {
                    deliverFailure(callback, e);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (attemptsLeft > 1) {
                    send(callback, attemptsLeft - 1);
                } else {
                    deliverFailure(callback, e);
                }
            }
        });
    }

    /**
     * 请求参数: 先恢复为接口方法传入的参数, 再由子类追加(如分页参数)
     */
    private void prepareParams() {
        requestInfo.restoreDefaultParams();
        Map<String, String> params = requestInfo.getParams();
        addParams(params);
        // a param without value is not sent
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            if (entry.getKey() == null || entry.getValue() == null) {
                it.remove();
            }
        }
    }

    /**
     * 子类在请求发出前追加参数
     */
    protected void addParams(Map<String, String> params) {
    }

    protected Object convert(ResponseBody responseBody) throws ConvertException {
        return requestInfo.getConverter().convert(responseBody, requestInfo.getReturnType());
    }

    public Map<String, String> getParams() {
        return requestInfo.getParams();
    }

    private void deliverResponse(final Callback<T> callback, final T response) {
        if (callback == null) {
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(ProxyCall.this, response);
            }
        });
    }

    private void deliverFailure(final Callback<T> callback, final Throwable t) {
        if (callback == null) {
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(ProxyCall.this, t);
            }
        });
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
