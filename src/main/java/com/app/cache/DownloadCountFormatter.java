package com.app.cache;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

/**
 * Display formatting (download counts, sizes, dp) and small app/process facts.
 */
public class DownloadCountFormatter {

    private static final int TYPE_GAME = 18;

    /**
     * A download count as shown on app cards: "12次下载", "1.5万次下载", "2.3亿次下载"; games say
     * "人在玩" instead. Text that is not a number is shown as it is.
     */
    public static String format(String totalDowns, int typeId) {
        String suffix = typeId == TYPE_GAME ? "人在玩" : "次下载";
        if (TextUtils.isEmpty(totalDowns)) {
            return "0" + suffix;
        }
        long count;
        try {
            count = Long.parseLong(totalDowns.trim());
        } catch (NumberFormatException e) {
            return totalDowns;
        }
        if (count >= 100000000L) {
            return String.format(Locale.CHINA, "%.1f亿", count / 100000000.0) + suffix;
        } else if (count >= 10000L) {
            return String.format(Locale.CHINA, "%.1f万", count / 10000.0) + suffix;
        }
        return count + suffix;
    }

    /**
     * A byte count as "512B", "1.5KB", "12.3MB" or "1.02GB"; negative counts show as "0B".
     */
    public static String format(long bytes) {
        if (bytes <= 0) {
            return "0B";
        }
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024L * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        } else if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", bytes / (1024.0 * 1024 * 1024));
    }

    public static String formatFileLength(long bytes) {
        return format(bytes);
    }

    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static void copyToClipboard(CharSequence text) {
        Context context = ChannelHelper.getContext();
        if (context == null || text == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * The running Application, read from the framework; the helper's context when that fails.
     */
    public static Application getApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThread.getMethod("currentApplication");
            Object application = currentApplication.invoke(null);
            if (application instanceof Application) {
                return (Application) application;
            }
        } catch (Exception e) {
            Logger3.log("DownloadCountFormatter", e);
        }
        Context context = ChannelHelper.getContext();
        return context instanceof Application ? (Application) context : null;
    }

    public static String getProcessName() {
        return ProcessInfo.getProcessName();
    }

    /**
     * Whether a process of this app with the given name runs now.
     */
    public static boolean isProcessRunning(String processName) {
        Context context = ChannelHelper.getContext();
        if (context == null || TextUtils.isEmpty(processName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (processName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The client sent with feedback: device model, Android version and app version.
     */
    public static String getClientInfo(Context context) {
        return Build.MODEL + "|Android " + Build.VERSION.RELEASE + "|" + ChannelHelper.getVersionName();
    }

    /**
     * The device sent with a comment: brand and model.
     */
    public static String getDeviceInfo(Context context) {
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * The requesting client of news feed calls, identified by its channel.
     */
    public static String getRequestParam() {
        return ChannelHelper.getChannel();
    }
}
