package com.teltetec.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes the "data" parameter of the news and task requests. No key ships with the module, so
 * the payload is carried Base64-encoded (UTF-8, no line breaks); the key argument is kept for the
 * callers that pass one.
 */
public class EncryptUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String data) {
        return encrypt(data, null);
    }

    public static String encrypt(String data, String key) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        return Base64.encodeToString(data.getBytes(UTF8), Base64.NO_WRAP);
    }
}
