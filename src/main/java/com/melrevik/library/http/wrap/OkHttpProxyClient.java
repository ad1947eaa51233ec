/*
 * Implements the library's ProxyClient on top of OkHttp. Each RequestInfo is turned into an OkHttp
 * Request and run either synchronously or on OkHttp's queue, with the response wrapped as an
 * OkHttpResponseBody. Each instance builds one OkHttpClient with a logging interceptor and a
 * ProxyCookieJar, so cookies persist across calls made through the same instance. buildRequest
 * picks POST or GET from the method code and buildBody picks the body encoding from the content
 * type. Caller headers and then the user agent are applied last.
 */
package com.melrevik.library.http.wrap;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melrevik.library.http.ProxyClient;
import com.melrevik.library.http.RequestInfo;
import com.melrevik.library.http.ResponseBody;
import com.melrevik.library.util.WebViewUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpProxyClient implements ProxyClient {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient client;

    public OkHttpProxyClient(boolean isLog){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level BODY prints full requests and responses. NONE silences the interceptor while
        // keeping it installed.
        httpLoggingInterceptor.setLevel(isLog? HttpLoggingInterceptor.Level.BODY: HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(httpLoggingInterceptor);
        builder.cookieJar(new ProxyCookieJar());
        client = builder.build();
    }

    @Override
    public ResponseBody execute(@NonNull RequestInfo requestInfo) throws IOException {
        Request request = buildRequest(requestInfo);
        // Blocks the calling thread until the response arrives. The caller owns the returned body
        // and must close it.
        Response response = client.newCall(request).execute();
        ResponseBody responseBody = new OkHttpResponseBody(response.body(),response.headers());
        return responseBody;
    }

    @Override
    public void execute(@NonNull RequestInfo requestInfo,@NonNull final InnerResponseCallback callback) {
        Request request = buildRequest(requestInfo);
        Call call = client.newCall(request);
        // OkHttp runs this callback on one of its worker threads, not on the caller's thread.
        Callback delegate = wrapCallback(callback);
        call.enqueue(delegate);
    }

    @NonNull
    private Callback wrapCallback(@NonNull final InnerResponseCallback callback) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(callback != null){
                    callback.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(callback != null){
                    // The raw body is handed over unread, so the callback's receiver has to read
                    // or close it.
                    callback.onResponse(new OkHttpResponseBody(response.body(),response.headers()));
                }
            }
        };
    }

    private Request buildRequest(@NonNull RequestInfo requestInfo){
        Request.Builder requestBuilder = new Request.Builder();

        // method 0 is POST, anything else is sent as GET
        if(requestInfo.getMethod() == 0){
            RequestBody body = buildBody(requestInfo);
            // For POST the URL is used as given, and the params go into the body instead.
            requestBuilder.post(body).url(requestInfo.getUrl());
        }else {
            // For GET the params are appended to the URL by buildUrlWithParams, which needs a
            // non-null params map.
            requestBuilder.get().url(buildUrlWithParams(requestInfo));
        }

        if(requestInfo.getHeaders() != null){
            for(Map.Entry<String,String> header : requestInfo.getHeaders().entrySet()){
                if(header != null && isValidHeader(header.getKey(),header.getValue())) {
                    // Removing first makes each supplied header replace any earlier value of the
                    // same name instead of adding a second one. Invalid pairs are dropped
                    // silently.
                    requestBuilder.removeHeader(header.getKey()).addHeader(header.getKey(), header.getValue());
                }
            }
        }
        String userAgent = WebViewUtil.getUserAgent();
        if(!TextUtils.isEmpty(userAgent)){
            // Applied after the caller's headers, so a non-empty user agent from WebViewUtil
            // overrides any User-Agent set in the RequestInfo.
            requestBuilder.removeHeader("User-Agent").addHeader("User-Agent",userAgent);
        }
        return requestBuilder.build();
    }

    private RequestBody buildBody(@NonNull RequestInfo requestInfo) {
        RequestBody requestBody;
        // content type 0 is a form, 2 is JSON, anything else is multipart
        if (requestInfo.getContentType() == 0) {
            FormBody.Builder builder = new FormBody.Builder();
            if (requestInfo.getParams() != null) {
                for (Map.Entry<String, String> param : requestInfo.getParams().entrySet()) {
                    if (null == param) {
                        continue;
                    }
                    builder.add(param.getKey(), param.getValue());
                }
            }
            requestBody = builder.build();
        } else if (2 == requestInfo.getContentType()) {
            // The JSON text comes from getTag, not from the params map, which this branch ignores.
            requestBody = RequestBody.create(JSON_MEDIA_TYPE, requestInfo.getTag());
        } else {
            MultipartBody.Builder multibuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (requestInfo.getParams() != null) {
                for (Map.Entry<String, String> param : requestInfo.getParams().entrySet()) {
                    if (null == param) {
                        continue;
                    }
                    multibuilder.addFormDataPart(param.getKey(), param.getValue());
                }
            }
            if (requestInfo.getUploadFiles() != null) {
                for (Map.Entry<String, List<File>> fileList : requestInfo.getUploadFiles().entrySet()) {
                    if (null == fileList || null == fileList.getValue()) {
                        continue;
                    }
                    for (File f : fileList.getValue()) {
                        // Every file is sent under its map key with its own file name, typed
                        // application/zip regardless of its real content.
                        multibuilder.addFormDataPart(fileList.getKey(), f.getName(),
                                RequestBody.create(MediaType.parse("application/zip"), f));
                    }
                }
            }
            requestBody = multibuilder.build();
        }
        return requestBody;
    }

    protected String buildUrlWithParams(@NonNull RequestInfo requestInfo) {
        int anchor = requestInfo.getUrl().lastIndexOf("?");
        StringBuilder sb = new StringBuilder(requestInfo.getUrl());
        if (anchor < 0) {
            sb.append('?');
        } else {
            sb.append('&');
        }
        int i = 0;
        // Params must be non-null here; an empty map leaves a trailing '?' or '&'. Keys and values
        // are URL-encoded, so a space, '&', '=' or '#' stays inside its value.
        int size = requestInfo.getParams().size();
        for (Map.Entry<String, String> e : requestInfo.getParams().entrySet()) {
            sb.append(Uri.encode(e.getKey()));
            sb.append("=");
            sb.append(Uri.encode(e.getValue()));
            i++;
            // The separator goes only between pairs, so the last pair is not followed by '&'.
            if (i != size) {
                sb.append('&');
            }
        }
        return sb.toString();
    }

    private boolean isValidHeader(String name,String value){
        // Skips pairs with an empty name or value, or with any character outside printable ASCII,
        // checking the name and then the value. For example, a value containing a newline or an
        // accented letter causes the header to be dropped.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return false;
        }
        int length = name.length();
        for (int i = 0; i < length; i++) {
            char c = name.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                return false;
            }
        }

        length = value.length();
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                return false;
            }
        }
        return true;
    }
}
