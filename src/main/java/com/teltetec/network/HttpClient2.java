package com.teltetec.network;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.news.list.bean.config.TimeOutBean;
import com.teltetec.utils.NetworkUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The news module's HTTP entry, over OkGo. Form parameters go in the body of a POST and in the
 * query of a GET.
 */
public class HttpClient2 {

    public static void init(Application application) {
        OkGo.getInstance().init(application);
    }

    public static boolean isNetworkReady() {
        return NetworkUtils.isNetworkAvailable(StarNewsSdk.getContext());
    }

    public static <T> void post(String url, HttpParams params, AbsCallback<T> callback) {
        post(url, params, callback, null);
    }

    /**
     * A POST whose timeouts (milliseconds) come from the server's config; null or non-positive
     * values keep the client's defaults.
     */
    public static <T> void post(String url, HttpParams params, AbsCallback<T> callback, TimeOutBean timeouts) {
        PostRequest<T> request = OkGo.<T>post(url).tag(url);
        if (params != null) {
            request.params(params);
        }
        OkHttpClient client = clientFor(timeouts);
        if (client != null) {
            request.client(client);
        }
        request.execute(callback);
    }

    /**
     * Sends with the given method name ("GET" or "POST"; anything else is sent as POST).
     */
    public static <T> void request(String method, String url, HttpParams params, HttpHeaders headers, AbsCallback<T> callback) {
        if ("GET".equalsIgnoreCase(method)) {
            GetRequest<T> request = OkGo.<T>get(url).tag(url);
            if (params != null) {
                request.params(params);
            }
            if (headers != null) {
                request.headers(headers);
            }
            request.execute(callback);
        } else {
            PostRequest<T> request = OkGo.<T>post(url).tag(url);
            if (params != null) {
                request.params(params);
            }
            if (headers != null) {
                request.headers(headers);
            }
            request.execute(callback);
        }
    }

    private static OkHttpClient clientFor(TimeOutBean timeouts) {
        if (timeouts == null || (timeouts.connTimeout <= 0 && timeouts.readTimeout <= 0 && timeouts.writeTimeout <= 0)) {
            return null;
        }
        OkHttpClient.Builder builder = OkGo.getInstance().getOkHttpClient().newBuilder();
        if (timeouts.connTimeout > 0) {
            builder.connectTimeout(timeouts.connTimeout, TimeUnit.MILLISECONDS);
        }
        if (timeouts.readTimeout > 0) {
            builder.readTimeout(timeouts.readTimeout, TimeUnit.MILLISECONDS);
        }
        if (timeouts.writeTimeout > 0) {
            builder.writeTimeout(timeouts.writeTimeout, TimeUnit.MILLISECONDS);
        }
        return builder.build();
    }
}
