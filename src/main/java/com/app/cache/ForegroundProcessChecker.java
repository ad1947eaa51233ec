package com.app.cache;

import android.app.ActivityManager;
import android.content.Context;

import com.melrevik.util.SharedPrefsUtils;

import java.util.List;

/**
 * Records whether this app's process is in the foreground, for work that runs later in other
 * processes (the "app_in_foreground" default preference).
 */
public class ForegroundProcessChecker {

    private static final String KEY_FOREGROUND = "app_in_foreground";

    /**
     * Reads the importance of this process and stores it; runs off the main thread.
     */
    public static void updateForegroundFlag() {
        Context context = ChannelHelper.getContext();
        if (context == null) {
            return;
        }
        boolean foreground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    foreground = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    break;
                }
            }
        }
        SharedPrefsUtils.applyDefaultValue(KEY_FOREGROUND, foreground);
    }
}
