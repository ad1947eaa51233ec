package com.selmetix.sdk.common.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The token header: the token in Base64, on one line.
 */
public class TokenUtils {

    public static String encode(String token) {
        if (token == null) {
            return null;
        }
        return Base64.encodeToString(token.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
