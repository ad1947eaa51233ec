/*
 * Prunes a list of App entries in place. It drops null or nameless entries and those whose package
 * is in the installed map, and can also drop apps found in a recent queue, checking only up to a
 * given number of kept apps.
 */
package com.melrevik.util;

import android.text.TextUtils;

import com.melrevik.data.model.App;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.os.datacenter.DataCenter;
import com.app.cache.RecentAppQueue;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AppListFilter {
    /**
     * Removes null, nameless and installed apps only.
     */
    public void filter(List<App> apps) {
        // A null queue and a zero limit mean the recent-queue check never applies.
        filter(apps, null, 0);
    }

    public void filter(List<App> apps, RecentAppQueue queue, int availableCount4Recent) {
        if (apps != null) {
            ConcurrentHashMap<String, InstalledApp> installedApps = DataCenter.getInstance().getInstalledApps();
            Iterator<App> iterator = apps.iterator();

            int availableCount = 0;
            while (iterator.hasNext()) {
                App app = iterator.next();
                if (app != null && !TextUtils.isEmpty(app.packageName)) {
                    if (installedApps.containsKey(app.packageName)) {
                        iterator.remove();
                    } else {
                        // Only the first availableCount4Recent kept apps are checked against the
                        // queue. With limit 2 and [A queued, B, C, D queued], A is removed, B and
                        // C are counted, and D stays.
                        boolean availableFor4Recent = availableCount4Recent > 0 && availableCount < availableCount4Recent;
                        if (availableFor4Recent) {
                            if (queue != null && queue.containsPackage(app.packageName)) {
                                iterator.remove();
                            } else {
                                availableCount++;
                            }
                        }
                    }
                } else {
                    iterator.remove();
                }
            }

        }
    }
}
