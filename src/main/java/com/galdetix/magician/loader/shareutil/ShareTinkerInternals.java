package com.galdetix.magician.loader.shareutil;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Process helpers of the patch framework.
 */
public class ShareTinkerInternals {
    private static final String SP_NAME = "tinker_share_config";
    private static final String KEY_DISABLED = "tinker_enable_disabled";

    private static String processName;

    public static boolean isInMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
        }
        return processName;
    }

    /** Kills the app's other processes, so none keeps running patched code. */
    public static void killAllOtherProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.uid == Process.myUid() && info.pid != myPid) {
                Process.killProcess(info.pid);
            }
        }
    }

    /** Turns patch loading off for the next starts. */
    public static void setTinkerDisableWithSharedPreferences(Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS).edit()
                .putBoolean(KEY_DISABLED, true).commit();
    }
}
