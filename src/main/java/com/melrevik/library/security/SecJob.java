package com.melrevik.library.security;

import android.content.Context;

import com.melrevik.library.util.SoLoader;

/**
 * The app's security checks and encryption, done in the native library marketsec: the check
 * of the app's signing signature and the encryption of data handed to the point mall pages.
 */
public class SecJob {

    static {
        SoLoader.loadLibrary("marketsec-mk-2345");
    }

    /**
     * Whether the installed app carries its genuine signature.
     */
    public static native boolean o000000o(Context context);

    /**
     * Encrypts content with the key of the given type.
     */
    public static native String encrypt(Context context, String content, int type);
}
