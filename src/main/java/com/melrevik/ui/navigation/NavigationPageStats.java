/*
 * Turns a navigation type and a source page key into a statistics event name and reports it. Both
 * entry points read the page key from an Intent extra or a Bundle under NAVIGATION_KEY, defaulting
 * to 0. They look it up in a two-level SparseArray that the static block fills once.
 */
package com.melrevik.ui.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.melrevik.library.util.statistic.StatisticReporter;

public class NavigationPageStats {

    /**
     * The outer key is the navigation type and the inner key the page constant; the static block
     * stores one inner table, under key 0.
     */
    private static SparseArray<SparseArray<String>> pageNames = new SparseArray<>();
    public static final String NAVIGATION_KEY = "navigation_key";

    /**
     * 首页
     */
    public static final int PAGE_MAIN = 0;
    /**
     * 更新提醒
     */
    public static final int PAGE_UPDATE = 1;
    /**
     * 间隔清理
     */
    public static final int PAGE_NOTIFICATION_CLEAN = 2;

    /**
     * push
     */
    public static final int PAGE_PUSH = 3;

    /**
     * 小球
     */
    public static final int PAGE_BALL = 4;

    /**
     * 常驻通知栏
     */
    public static final int PAGE_NOTIFICATION = 5;
    public static final int PAGE_MAIN_ALT = 0;


    public static final int PAGE_UNLOCK = 7;

    public static final int PAGE_TYPE_SIX = 6;
    public static final int PAGE_TYPE_EIGHT = 8;

    static {
        // E.g. type 0 with page key 3 resolves to startpage_show_push.
        SparseArray<String> sparseArray = new SparseArray<>();
        sparseArray.put(PAGE_MAIN, "startpage_show_main");
        sparseArray.put(PAGE_UPDATE, "startpage_show_update");
        sparseArray.put(PAGE_NOTIFICATION, "startpage_show_notification");
        sparseArray.put(PAGE_NOTIFICATION_CLEAN, "startpage_show_notification_interval_clean");
        sparseArray.put(PAGE_PUSH, "startpage_show_push");
        sparseArray.put(PAGE_BALL, "startpage_show_ball");
        pageNames.put(PAGE_MAIN, sparseArray);
    }

    private static void reportPage(int navigationType, int pageName) {
        String reportName = pageNames.get(navigationType).get(pageName);
        StatisticReporter.reportEventWithClient(reportName);
    }

    public static void reportFromIntent(int navigationType, Intent intent) {
        // A null intent or bundle reports nothing; a missing extra counts as page 0, giving
        // startpage_show_main for type 0.
        if (intent == null) {
            return;
        }
        int pageName = intent.getIntExtra(NAVIGATION_KEY, 0);
        reportPage(navigationType, pageName);
    }

    public static void reportFromBundle(int navigationType, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int pageName = bundle.getInt(NAVIGATION_KEY, 0);
        reportPage(navigationType, pageName);
    }
}
