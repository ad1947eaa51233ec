package com.melrevik.library.http.wrap;

import com.melrevik.library.http.cookie.CookieCache;
import com.melrevik.library.http.cookie.CookieWrapper;
import com.melrevik.library.http.cookie.MemoryCookieCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The `CookieJar` implementation
 */
public class ProxyCookieJar implements CookieJar {
    private CookieCache cache;
    private OkHttpCookieMapper mapper;

    public ProxyCookieJar() {
        this(new MemoryCookieCache());
    }

    /**
     * Constructor of {@link ProxyCookieJar}.
     *
     * @param cache {@link CookieCache}.
     */
    public ProxyCookieJar(CookieCache cache) {
        this.cache = cache;
        this.mapper = new OkHttpCookieMapper();
    }

    /**
     * synchronized method to save cookies from `HttpResponse`
     *
     * @param url     The `URL` of the `HttpResponse`.
     * @param cookies Cookies in the `HttpResponse`.
     */
    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(mapper.transform2WrapperList(cookies));
    }

    /**
     * synchronized method to get valid cookies
     *
     * @param url The `URL` of the `HttpRequest`
     * @return List<Cookie> valid cookies
     */
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();

        // Expired cookies are purged from the cache as they are met, so loading also cleans the
        // store.
        for (Iterator i = cache.iterator(); i.hasNext(); ) {
            Cookie cookie = mapper.toOkHttpCookie((CookieWrapper) i.next());
            // Expiry is checked before matching, so an expired cookie is dropped even for URLs it
            // would not match.
            if (isExpired(cookie)) {
                i.remove();
                continue;
            }
            if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private boolean isExpired(Cookie cookie) {
        // Compares epoch milliseconds; cookies clamped to Long.MIN_VALUE are always expired.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    /**
     * synchronized method to clear all cookies
     */
    public synchronized void clearCookies() {
        cache.clear();
    }
}
