package com.app.cache;

import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.util.SharedPrefsUtils;

import java.util.Calendar;

/**
 * Reports the user as active once a day and remembers when; targeted ("accurate") pushes go only
 * to users active within the last seven days.
 */
public class ActiveUserReporter {

    private static final String KEY_LAST_ACTIVE = "active_user_last_time";
    private static final long ACTIVE_WINDOW_MS = 7L * 24 * 60 * 60 * 1000;

    public static void report() {
        long last = SharedPrefsUtils.getDefaultValue(KEY_LAST_ACTIVE, 0L);
        long now = System.currentTimeMillis();
        SharedPrefsUtils.applyDefaultValue(KEY_LAST_ACTIVE, now);
        if (!sameDay(last, now)) {
            StatisticReporter.reportEvent("active_user");
        }
    }

    /**
     * accuratePush 1 marks a targeted push.
     */
    public static boolean isAllowed(int accuratePush) {
        if (accuratePush != 1) {
            return true;
        }
        long last = SharedPrefsUtils.getDefaultValue(KEY_LAST_ACTIVE, 0L);
        return last > 0 && System.currentTimeMillis() - last <= ACTIVE_WINDOW_MS;
    }

    private static boolean sameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
