/*
 * Exposes native checks on the running app, each taking a Context. One returns a key as bytes; the
 * others return booleans for signature and package name, dex and APK digests, and emulator
 * detection. The library loads when the class initialises.
 */
package com.melrevik.util;

import android.content.Context;

import com.melrevik.library.util.SoLoader;

public class SecurityAppInfo {

    private static final String ARM_V7_SUFFIX = "_arm_v7";
    private static final String ARM_SUFFIX = "_arm";
    private static final String X86_SUFFIX = "_x86";
    private static final String MIPS_SUFFIX = "_mip";

    static {
        SoLoader.loadLibrary("appinfo-mk-2345");
    }

    public static native byte[] getSolidKey(Context context);
    public static native boolean checkSignAndPkgName(Context context);
    public static native boolean checkDexMd5(Context context);
    public static native boolean checkApkMd5(Context context);
    public static native boolean isEmulator(Context context);
}
