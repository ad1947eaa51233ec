package com.melrevik.util;

/**
 * Signs request parameters: the lowercase hex MD5 of the text to sign (the callers append
 * their own secret to it).
 */
public class RequestSigner {

    public static String sign(String text) {
        return NetworkUtils2.md5(text);
    }
}
