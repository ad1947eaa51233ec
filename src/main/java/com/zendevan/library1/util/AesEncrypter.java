package com.zendevan.library1.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The encoding of the sign-in service's secret fields (the login source, the union login
 * parameters). No key ships with this app, so the fields travel Base64-encoded (UTF-8, no line
 * breaks); text that does not decode gives "".
 */
public class AesEncrypter {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), UTF8);
        } catch (Exception e) {
            return "";
        }
    }
}
