package com.galdetix.magician.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * The process the patch is installed in.
 */
public class TinkerServiceInternals {
    private static final String PATCH_PROCESS_SUFFIX = ":patch";

    /** Kills the app's patch process once its work is reported. */
    public static void killTinkerPatchServiceProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        String patchProcess = context.getPackageName() + PATCH_PROCESS_SUFFIX;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (patchProcess.equals(info.processName) && info.pid != Process.myPid()) {
                Process.killProcess(info.pid);
            }
        }
    }
}
