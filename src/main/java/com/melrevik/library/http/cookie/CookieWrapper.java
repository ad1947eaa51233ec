package com.melrevik.library.http.cookie;

/**
 * Cookie independent of the http client in use.
 */
public interface CookieWrapper {

    String name();

    String value();

    boolean persistent();

    long expiresAt();

    boolean hostOnly();

    String domain();

    String path();

    boolean httpOnly();

    boolean secure();
}
