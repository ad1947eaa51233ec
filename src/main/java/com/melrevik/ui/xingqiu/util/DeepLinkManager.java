/*
 * Keeps one process-wide map of deep-link values keyed by field name and uses it to open a field's
 * deep link or else launch the app for that field. Callers fill the map with setParams before
 * handleDeepLink; getParam returns an empty string for an empty key, a null map or a missing key,
 * which handleDeepLink treats as no deep link.
 */
package com.melrevik.ui.xingqiu.util;

import android.text.TextUtils;

import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.dumpclean.DateFormatUtils;
import com.melrevik.util.NetworkUtils2;

import java.util.Map;

public class DeepLinkManager {

    private static volatile DeepLinkManager instance;

    private Map<String,String> params;

    private DeepLinkManager() {
    }

    public static DeepLinkManager getInstance() {
        if (instance == null) {
            synchronized (DeepLinkManager.class) {
                if (instance == null) {
                    instance = new DeepLinkManager();
                }
            }
        }
        return instance;
    }

    public void setParams(Map<String, String> params) {
        if (params != null) {
            // The map is kept by reference, so clear() later empties the caller's own map; a null
            // argument keeps the previous map.
            this.params = params;
        }
    }

    public void clear() {
        if (this.params != null) {
            this.params.clear();
        }
    }

    public String getParam(String key) {
        if (!TextUtils.isEmpty(key) && params != null && params.containsKey(key)) {
            return params.get(key);
        }
        return "";
    }

    public void handleDeepLink(String field, long installTime) {
        if (TextUtils.isEmpty(field) || (installTime == 0)) {
            return;
        }
        String value = getParam(field);
        // The deep link is tried only when isOlderThanDays(1, installTime) is true and a value
        // exists; a failed open also falls back to launching, and only a successful open is
        // reported.
        if (!DateFormatUtils.isOlderThanDays(1, installTime) || TextUtils.isEmpty(value)) {
            NetworkUtils2.launchApp(ActivityLifecycleManager.getContext(), field);
        } else {
            if (NetworkUtils2.openDeepLink(value)) {
                StatisticReporter.reportEvent("xq_usezs_deeplink_" + field);
            } else {
                NetworkUtils2.launchApp(ActivityLifecycleManager.getContext(), field);
            }
        }

    }
}
