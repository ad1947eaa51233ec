package com.app.cache;

import android.content.Context;

import com.melrevik.util.SharedPrefsUtils;

/**
 * State of the keep-alive daemon: the process it is attached to and its crash record (the
 * "daemonprocesscrash", "firstprocesscrash" and "daemonrepeatopen" default preferences).
 */
public class DaemonProcessHelper {

    private static final String KEY_PROCESS = "daemonprocessname";
    private static final String KEY_START_TIME = "daemonstarttime";

    /**
     * The name of the current process, which the daemon is attached to.
     */
    public static String getProcessName(Context context) {
        String name = ProcessInfo.getProcessName();
        if (name == null && context != null) {
            name = context.getPackageName();
        }
        return name;
    }

    /**
     * Records the process and time of the coming daemon start.
     */
    public static void prepare(String processName) {
        if (processName == null) {
            return;
        }
        SharedPrefsUtils.applyDefaultValue(KEY_PROCESS, processName);
        SharedPrefsUtils.applyDefaultValue(KEY_START_TIME, System.currentTimeMillis());
    }

    /**
     * Forgets earlier daemon crashes, so the daemon runs as on a first start.
     */
    public static void reset() {
        SharedPrefsUtils.applyDefaultValue("daemonprocesscrash", false);
        SharedPrefsUtils.applyDefaultValue("firstprocesscrash", 0L);
        SharedPrefsUtils.applyDefaultValue("daemonrepeatopen", false);
    }
}
