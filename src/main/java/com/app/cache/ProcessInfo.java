package com.app.cache;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileInputStream;

/**
 * The current process's name, read once.
 */
public class ProcessInfo {

    private static volatile String processName;

    public static String getProcessName() {
        if (processName == null) {
            String name = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                name = Application.getProcessName();
            }
            if (TextUtils.isEmpty(name)) {
                name = readCmdline();
            }
            if (TextUtils.isEmpty(name)) {
                name = fromActivityManager();
            }
            processName = name;
        }
        return processName;
    }

    /**
     * Every process of the app but the main one is named "package:suffix"; a name that cannot be
     * read counts as the main process.
     */
    public static boolean isMainProcess() {
        String name = getProcessName();
        if (name == null) {
            return true;
        }
        Context context = ChannelHelper.getContext();
        if (context != null) {
            return !name.startsWith(context.getPackageName() + ":");
        }
        return !name.contains(":");
    }

    private static String readCmdline() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline");
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end, "UTF-8").trim() : null;
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    private static String fromActivityManager() {
        Context context = ChannelHelper.getContext();
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
