package com.melrevik.library.util;

import android.util.Log;

/**
 * Loads the app's native libraries by name.
 */
public class SoLoader {
    private static final String TAG = "SoLoader";

    /**
     * Loads lib&lt;name&gt;.so; false (and a log line) when it cannot be loaded.
     */
    public static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "couldn't load " + name, e);
            return false;
        } catch (SecurityException e) {
            Log.w(TAG, "couldn't load " + name, e);
            return false;
        }
    }
}
