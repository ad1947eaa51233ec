/*
 * Converts cookies between this library's CookieWrapper and OkHttp's Cookie, singly or in lists,
 * by copying each field into the other side's builder. The untyped transform methods cast their
 * argument and delegate to the typed ones, so an element of the wrong type fails with
 * ClassCastException.
 */
package com.melrevik.library.http.wrap;

import com.melrevik.library.http.cookie.CookieMapper;
import com.melrevik.library.http.cookie.CookieWrapper;
import com.melrevik.library.http.cookie.SimpleCookie;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

/**
 * OkHttp mapper class
 */
public class OkHttpCookieMapper implements CookieMapper {

    @Override public Object transform(CookieWrapper wrapper) {
        return toOkHttpCookie(wrapper);
    }

    @Override
    public CookieWrapper transform2Wrapper(Object obj) {
        return fromOkHttpCookie((Cookie) obj);
    }

    public Cookie toOkHttpCookie(CookieWrapper cookie) {
        Cookie.Builder builder = new Cookie.Builder();
        // A null wrapper skips every setter, so OkHttp's builder then fails in build because name,
        // value and domain are required.
        if (cookie != null) {
            builder.name(cookie.name())
                    .value(cookie.value())
                    .domain(cookie.domain())
                    .path(cookie.path());
            // Expiry is copied only for persistent cookies, leaving OkHttp's default otherwise.
            // The hostOnlyDomain call comes after domain, so it replaces the domain with a
            // host-only one.
            if (cookie.persistent()) builder.expiresAt(cookie.expiresAt());
            if (cookie.hostOnly()) builder.hostOnlyDomain(cookie.domain());
            if (cookie.httpOnly()) builder.httpOnly();
            if (cookie.secure()) builder.secure();
        }
        return builder.build();
    }

    @Override
    public List transformList(List list) {
        List<Cookie> result = new ArrayList<>();
        // A null input list yields an empty result rather than null.
        if(list != null){
            for(Object obj : list){
                result.add(toOkHttpCookie((CookieWrapper)obj));
            }
        }
        return result;
    }

    public CookieWrapper fromOkHttpCookie(Cookie cookie){
        SimpleCookie.Builder builder = new SimpleCookie.Builder();
        // Uses the same field order as toOkHttpCookie. A null cookie leaves the builder empty, and
        // SimpleCookie's constructor then throws IllegalArgumentException for the missing name.
        if (cookie != null) {
            builder.setName(cookie.name())
                    .setValue(cookie.value())
                    .setDomain(cookie.domain())
                    .setPath(cookie.path());
            if (cookie.persistent()) builder.setExpiresAt(cookie.expiresAt());
            if (cookie.hostOnly()) builder.setHostOnlyDomain(cookie.domain());
            if (cookie.httpOnly()) builder.setHttpOnly();
            if (cookie.secure()) builder.setSecure();
        }
        return builder.build();
    }

    @Override
    public List transform2WrapperList(List list) {
        List<CookieWrapper> result = new ArrayList<>();
        if(list != null){
            for(Object obj : list){
                result.add(fromOkHttpCookie((Cookie)obj));
            }
        }
        return result;
    }

}
