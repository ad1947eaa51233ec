/*
 * Tracks APK paths passed to recordInstall and sends package added and removed intents through
 * LocalBroadcastManager, so local receivers learn of changes. recordInstall reads the package name
 * from the APK and stores it with the current time. dispatchAddedBroadcasts later checks, on a
 * worker thread, which recorded packages are now installed. dispatchRemovedBroadcasts compares
 * DataCenter's installed list against PackageManager. Both dispatchers treat a package as
 * installed when PackageManager returns info for it.
 */
package com.melrevik.os;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.util.AppUtil;
import com.app.cache.ThreadHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Helper that broadcasts synthetic package add/remove events via the local
 * {@link LocalBroadcastManager}.
 */
public class PackageWatcher {

    /**
     * Scheme of the package: URIs carried by the dispatched intents.
     */
    public static final String PACKAGE_SCHEME = "package";

    /**
     * Recently recorded packages mapped to the time they were recorded.
     */
    private static Map<String, Long> recentPackages = new ConcurrentHashMap<>();

    /**
     * A null receiver or filter is ignored. The receiver gets only local broadcasts, such as the
     * ones this class sends.
     */
    public static void registerLocalReceiver(BroadcastReceiver receiver,
            IntentFilter filter) {
        if (receiver == null || filter == null) {
            return;
        }

        LocalBroadcastManager.getInstance(ActivityLifecycleManager.getContext())
                .registerReceiver(receiver, filter);
    }

    /**
     * Record an install for the given apk path.
     */
    public static void recordInstall(String filePath) {
        if (TextUtils.isEmpty(filePath)) return;
        // An unparsable APK yields no package name and records nothing. Recording the same package
        // again replaces its time.
        String packageName = readPackageNameFromApk(filePath);
        if (TextUtils.isEmpty(packageName)) return;

        recentPackages.put(packageName, System.currentTimeMillis());
    }

    private static String readPackageNameFromApk(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = ActivityLifecycleManager.getContext().getPackageManager();
            // Any failure leaves packageInfo null, which gives a null name.
            packageInfo = pm.getPackageArchiveInfo(apkPath, 256);
        } catch (Throwable ignore) {
        }

        return packageInfo == null ? null : packageInfo.packageName;
    }

    public static void removeRecord(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        recentPackages.remove(pkgName);
    }

    /**
     * Dispatch {@link Intent#ACTION_PACKAGE_ADDED} for recently recorded install
     * operations. Entries older than ten minutes are discarded.
     */
    public static void dispatchAddedBroadcasts() {
        // Returns before scheduling any work when nothing is recorded.
        if (recentPackages.size() <= 0) {
            return;
        }

        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                Iterator<Map.Entry<String, Long>> iterator = recentPackages.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Long> entry = iterator.next();
                    // Entries recorded 600,000 ms (ten minutes) ago or more are dropped; e.g. one
                    // recorded nine minutes earlier stays and is checked.
                    if (now - BaseMessageActivity.unboxLong(entry.getValue()) >= 10 * 60 * 1000L) {
                        iterator.remove();
                        continue;
                    }

                    String packageName = entry.getKey();
                    // A package that is still not installed is kept and checked again on the next
                    // call. An installed one also stays, so later calls within the window send it
                    // again unless removeRecord drops it.
                    if (isPackageInstalled(packageName)) {
                        Intent addIntent = new Intent(Intent.ACTION_PACKAGE_ADDED,
                                Uri.fromParts(PACKAGE_SCHEME, packageName, null));
                        // Marks the intent as replacing when DataCenter already lists the package.
                        if (DataCenter.getInstance().getInstalledApps().containsKey(packageName)) {
                            addIntent.putExtra(Intent.EXTRA_REPLACING, true);
                        }
                        LocalBroadcastManager
                                .getInstance(ActivityLifecycleManager.getContext())
                                .sendBroadcast(addIntent);
                        /**
                         * 安装广播异常检测，一旦发生统计
                         */
                        if (!AppUtil.isInstallBroadcastAbnormalReported()) {
                            // Reported only on the first broadcast, gated by the flag kept in
                            // AppUtil.
                            StatisticReporter
                                    .reportEvent("installbroadcast_abnormal");
                            AppUtil.setInstallBroadcastAbnormalReported();
                        }
                    }
                }
            }
        });
    }

    /**
     * Dispatch {@link Intent#ACTION_PACKAGE_REMOVED} for package names previously
     * known to be installed but no longer present on the device.
     */
    public static void dispatchRemovedBroadcasts() {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                // Every package in DataCenter's list that PackageManager no longer resolves gets a
                // removed intent; the list itself is not changed here.
                Set<String> installedPackages = DataCenter.getInstance()
                        .getInstalledApps().keySet();
                if (installedPackages.size() <= 0) {
                    return;
                }

                for (String packageName : installedPackages) {
                    if (!TextUtils.isEmpty(packageName)
                            && !isPackageInstalled(packageName)) {
                        LocalBroadcastManager
                                .getInstance(ActivityLifecycleManager.getContext())
                                .sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED,
                                        Uri.fromParts(PACKAGE_SCHEME, packageName, null)));
                    }
                }
            }
        });
    }

    /**
     * Empty names and any lookup failure give false.
     */
    @SuppressLint("PackageManagerGetSignatures")
    private static boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageInfo info = null;
        try {
            PackageManager pm = ActivityLifecycleManager.getContext().getPackageManager();
            info = pm.getPackageInfo(packageName, 256);
        } catch (Throwable ignore) {
        }

        return info != null;
    }
}
