package com.melrevik.ui.xingqiu.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.util.AppUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game-time feature of the xingqiu tasks: it reads app usage, so it needs the usage access
 * the user grants in the system settings.
 */
public class XingqiuUtils {

    public static final int REQUEST_USAGE_ACCESS = 1001;

    /**
     * Set when the usage access settings were opened; the task page reloads when it comes back.
     */
    public static boolean needRefresh = false;

    private static boolean xqPageOpen = false;

    public static boolean isEnabled() {
        return AppUtil.isXingqiuEnabled();
    }

    /**
     * The device has the usage access settings (Android 5.0 and up).
     */
    public static boolean isSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        PackageManager pm = ActivityLifecycleManager.getContext().getPackageManager();
        List<?> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities != null && !activities.isEmpty();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasUsageStatsPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        Context context = ActivityLifecycleManager.getContext();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * A grant can be watched with AppOpsManager.startWatchingMode.
     */
    public static boolean canWatchUsageStats() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Game time can be shown: the feature is on and usage access granted.
     */
    public static boolean isAvailable() {
        return isEnabled() && isSupported() && hasUsageStatsPermission();
    }

    /**
     * The user can still be guided to grant usage access.
     */
    public static boolean isGuideEnabled() {
        return isEnabled() && isSupported() && !hasUsageStatsPermission();
    }

    public static boolean isGameTimeSupported() {
        return isEnabled() && isSupported();
    }

    public static boolean isGameTimeAuthorized() {
        return hasUsageStatsPermission();
    }

    /**
     * The prompt to open game time is hidden once usage access is granted.
     */
    public static boolean isXqRankHidden() {
        return hasUsageStatsPermission();
    }

    public static void openGuide(Activity activity) {
        openUsageAccessSettings(activity);
    }

    public static void openUsageAccessSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        needRefresh = true;
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                    REQUEST_USAGE_ACCESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestUsageStatsPermission(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        needRefresh = true;
        try {
            fragment.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                    REQUEST_USAGE_ACCESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fragment sent the user to the usage access settings.
     */
    public static void markFragmentOpened(Fragment fragment) {
        requestUsageStatsPermission(fragment);
    }

    /**
     * The xingqiu task page is showing (it updates the game usage itself).
     */
    public static boolean isXqPageOpen() {
        return xqPageOpen;
    }

    public static void setXqPageOpen(boolean open) {
        xqPageOpen = open;
    }

    /**
     * First install time of every installed package.
     */
    public static Map<String, Long> getInstallTimeMap() {
        Map<String, Long> map = new HashMap<>();
        try {
            PackageManager pm = ActivityLifecycleManager.getContext().getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            if (packages != null) {
                for (PackageInfo info : packages) {
                    map.put(info.packageName, info.firstInstallTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
