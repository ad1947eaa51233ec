/*
 * Measures the cache size of each installed app through PackageManager's package size query and
 * collects the totals. loadRules must run first so that packageManager is set. doScan walks the
 * installed apps, reports each app name as progress, stops when keepRunning is false, and
 * registers one CacheStatsObserver per app. Sizes come back through that observer's callback
 * rather than from the call. The callback adds an AppCacheItem (unless cleaning) and adds the size
 * to totalSize. buildResult and getSelectedSize here always return null and 0.
 */
package com.melrevik.ui.dumpclean.scan;

import android.annotation.SuppressLint;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.RemoteException;

import com.melrevik.data.model.InstalledApp;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.app.cache.AppCacheItem;
import com.app.cache.ScanResult;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class SystemCacheScan extends BaseGarbageScan {

    public static final String categoryName = "系统缓存";

    private PackageManager packageManager;

    /**
     * Gives the static observer access to the private manager through its weak reference.
     */
    private PackageManager getPackageManager2() {
        return packageManager;
    }

    @Override
    protected void loadRules() {
        packageManager = ActivityLifecycleManager.getContext().getPackageManager();
    }

    @Override
    public ScanResult buildResult() {
        return null;
    }
    @Override
    public void doScan(boolean isClean) {
        // Any reflection or lookup failure is printed and swallowed, and progress is still
        // reported afterwards.
        try {
            queryPackageSizes(isClean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyProgress(1);
    }

    @Override
    public long getSelectedSize() {
        return 0;
    }

    /**
     * Receives one package's size stats and folds them into the owning scan.
     */
    private static class CacheStatsObserver extends IPackageStatsObserver.Stub {
        /**
         * The scan is held weakly so that a pending callback does not keep it alive; if it has
         * been collected, the result is dropped.
         */
        private WeakReference<SystemCacheScan> scanRef;
        private String appName;
        private String packageName;
        private boolean isClean;

        /**
         * The third argument is stored as packageName.
         */
        CacheStatsObserver(SystemCacheScan cacheScan, String name, String category, boolean isClean) {
            scanRef = new WeakReference<SystemCacheScan>(cacheScan);
            appName = name;
            packageName = category;
            this.isClean = isClean;
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
            // Failed or empty stats add nothing.
            if (pStats != null && succeeded) {
                long cache = pStats.cacheSize;
                // External cache is added only on HONEYCOMB or later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    cache += pStats.externalCacheSize;
                }
                // The threshold is 24 * 1024 = 24576 bytes: a combined cache of 20000 bytes is
                // ignored, while 30000 bytes is counted.
                if (cache > (24 * 1024)) {
                    try {
                        SystemCacheScan cacheScan = scanRef.get();
                        if (cacheScan == null) {
                            return;
                        }
                        PackageManager packageManager = cacheScan.getPackageManager2();
                        if (packageManager == null) {
                            return;
                        }

                        // In clean mode no item is created and only the total grows.
                        if (!isClean) {
                            // Throws if the package is no longer installed, skipping the item
                            packageManager.getApplicationInfo(packageName, 0);

                            AppCacheItem node = new AppCacheItem();
                            node.size = cache;
                            node.type = 0;
                            node.name = appName;
                            node.packageName = packageName;
                            node.checkState = 1;
                            cacheScan.addItem(node);
                        }
                        // The size is added in both modes, after the item when one is made.
                        cacheScan.addTotalSize(cache);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void queryPackageSizes(boolean isClean) throws Exception {
        for (InstalledApp resolveInfo : DataCenter.getInstance().getInstalledApps().values()) {
            notifyProgress(resolveInfo.appName);
            // The stop flag is checked after the name is reported, so the app being stopped at
            // still appears in progress.
            if (!keepRunning) {
                return;
            }
            // getPackageSizeInfo is a hidden API, so it is called through reflection
            Method method = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            // The observer carries the app name, the package and the mode, so the callback can
            // build its item on its own.
            method.invoke(packageManager, new Object[]{resolveInfo.packageName, new CacheStatsObserver(this, resolveInfo.appName, resolveInfo.packageName, isClean)});
        }
    }

    private void addItem(AppCacheItem item) {
        if (scanItems != null) {
            scanItems.add(item);
        }
    }

    private void addTotalSize(long size) {
        totalSize += size;
    }

}
