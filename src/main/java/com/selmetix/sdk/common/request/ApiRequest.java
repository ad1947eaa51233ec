/*
 * Base Volley request for the SDK's API calls, which subclasses extend to choose the result type
 * and how a response is parsed and delivered. The constructor gives Volley the URL rewritten by
 * RequestUtils.buildUrl and keeps the raw one, so that getBody can ask RequestUtils.buildBody for
 * a body from the HTTP method and that URL. Every request gets a fixed retry policy, has caching
 * turned off, and sends Accept-Language and token headers taken from SdkConfig when they are set.
 */
package com.selmetix.sdk.common.request;

import android.text.TextUtils;

import com.selmetix.sdk.common.SdkConfig;
import com.selmetix.sdk.common.utils.TokenUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public abstract class ApiRequest<T> extends Request<T> {

    private final String url;

    protected ApiRequest(String url, int method, Response.ErrorListener listener) {
        // Volley receives the URL as rewritten by buildUrl, while the raw argument is kept in the
        // field for building the body.
        super(method, RequestUtils.buildUrl(url), listener);
        this.url = url;
        // Each attempt waits 10000 ms and up to 2 retries follow, so there are at most 3 attempts;
        // a backoff multiplier of 0 keeps every attempt at 10000 ms instead of growing it.
        setRetryPolicy(new DefaultRetryPolicy(10000, 2, 0.0f));
        setShouldCache(false);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // The raw network response itself is handed on as the result
        return Response.success((T) response, HttpHeaderParser.parseCacheHeaders(response));

    }

    @Override
    public Map<String, String> getHeaders() {
        // A TreeMap sends the headers in sorted key order.
        Map<String, String> headers = new TreeMap<>();
        // The device locale is the fallback when there is no SdkConfig or its locale has a blank
        // language.
        String acceptLanguageValue = Locale.getDefault().getLanguage();
        String tokenValue = null;

        if (SdkConfig.getInstance() != null) {
            Locale locale = SdkConfig.getInstance().getLocale();
            // For example, a configured locale of "fr" sends "fr", but a configured language of "
            // " keeps the device language.
            if (!locale.getLanguage().trim().isEmpty()) {
                acceptLanguageValue = locale.getLanguage().trim();
            }
            if (!TextUtils.isEmpty(SdkConfig.getInstance().getToken())) {
                // The token is sent only after TokenUtils encodes it, and only when it is
                // non-empty.
                tokenValue = TokenUtils.encode(SdkConfig.getInstance().getToken());
            }
        }
        if (!TextUtils.isEmpty(acceptLanguageValue)) {
            headers.put(HeaderName.ACCEPT_LANGUAGE.getKey(), acceptLanguageValue);
        }
        if (!TextUtils.isEmpty(tokenValue)) {
            headers.put("token", tokenValue);
        }
        return headers;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    public String getBodyContentType() {
        return super.getBodyContentType();
    }

    @Override
    public byte[] getBody() {
        String bodyStr = RequestUtils.buildBody(getMethod(), url);
        // A null body from buildBody is passed on as null, so no body is written.
        if (bodyStr == null) {
            return null;
        }
        return bodyStr.getBytes();
    }

    /**
     * The URL as rewritten by buildUrl, which Volley connects to.
     */
    public String getUrl() {
        return super.getUrl();
    }
}
