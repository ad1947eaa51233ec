/*
 * Native encrypt and decrypt entry points, plus an init taking a Context; the shared library loads
 * when the class initialises.
 */
package com.melrevik.util;

import android.content.Context;

import com.melrevik.library.util.SoLoader;

public class ZSEncryption {

    static {
        SoLoader.loadLibrary("zsencryption-mk-2345");
    }

    public static native byte[] encrypt(String content);
    public static native String decrypt(byte[] header, int firstPartLength);
    public static native void init(Context context);
}
