/*
 * Decides whether the red packet may show: at most once per calendar day and at most three times
 * in all. The first check in a session reads and updates preferences, and its answer is cached in
 * static fields. resetSession and disableForToday clear that cache, so the next call checks again.
 */
package com.teltetec.news.list.support;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 红包显示管理类
 */
public class RedPackageManager {
    private static final int MAX_SHOW_COUNT = 3;
    private static boolean shownThisSession;
    private static boolean canShowToday;

    //判断是否显示红包
    public static boolean shouldShowRedPackage() {

        // Later calls in the same session repeat the first answer without reading preferences.
        if (shownThisSession) {
            return canShowToday;
        }
        shownThisSession = true;
        canShowToday = checkDailyQuota();
        return canShowToday;
    }

    private static boolean checkDailyQuota() {
        String lastShowTime = PrefsHelper.getString("news_list_red_package_last_show_time", "");
        // The date uses the default locale and the device's current day.
        String todayTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        if (todayTime.equals(lastShowTime)) {//同一天
            return false;
        }

        int count = PrefsHelper.getInt("news_list_red_package_show_all_count", 0);
        // For example, count 2 becomes 3 and returns true, while count 3 returns false on every
        // later day. Nothing shown resets the counter.
        if (count < MAX_SHOW_COUNT) {
            PrefsHelper.setInt("news_list_red_package_show_all_count", count + 1);
            PrefsHelper.setString("news_list_red_package_last_show_time", todayTime);
            return true;
        }
        return false;
    }


    public static void disableForToday() {

        // Clearing the flag forces a re-check, and that re-check sees today's date below.
        shownThisSession = false;
        // Recording today as the last show date blocks only today's showing.
        PrefsHelper.setString("news_list_red_package_last_show_time",
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
    }

    public static void resetSession() {

        shownThisSession = false;
    }
}
