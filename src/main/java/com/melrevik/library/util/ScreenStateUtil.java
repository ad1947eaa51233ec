package com.melrevik.library.util;

import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

import com.app.cache.ChannelHelper;

import java.io.File;

/**
 * Screen state and a few facts about the device's safety (root, USB debugging, Xposed).
 */
public class ScreenStateUtil {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) ChannelHelper.getContext().getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static boolean isUsbDebugEnabled() {
        return Settings.Global.getInt(ChannelHelper.getContext().getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    /**
     * Whether an su binary is present.
     */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the Xposed bridge class can be loaded.
     */
    public static boolean hasXposedFramework() {
        try {
            ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
