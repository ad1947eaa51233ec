/*
 * Wraps a native patch routine; its shared library loads on first use of the class.
 */
package com.melrevik.util;

import com.melrevik.library.util.SoLoader;

public class PatchUtils {

    static {
        SoLoader.loadLibrary("apkPatch-mk-2345");
    }

    public static native int patch(String oldApkPath, String newApkPath, String patch);
}
