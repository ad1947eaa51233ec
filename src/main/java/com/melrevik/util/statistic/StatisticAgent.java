/*
 * Sends launch-time statistics events, each in a ThreadHelper task. Each event is guarded by a
 * persisted flag or time, so it is reported once rather than on every launch. onAppLaunch starts
 * the three tasks, which share no state and run in no fixed order.
 */
package com.melrevik.util.statistic;

import android.text.TextUtils;

import com.app.cache.ThreadHelper;
import com.melrevik.library.util.DeviceInfo2;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.dumpclean.DateFormatUtils;
import com.melrevik.util.ApplicationUtils;
import com.melrevik.util.AppUtil;
import com.melrevik.util.SharedPrefsUtils;

/**
 * 简便的调用一些常用的数据统计的方法
 */
public class StatisticAgent {
    /**
     * KEY_CHECK_IMEI names the stored flag. The other three are event ids, sent as start followed
     * by either false or true.
     */
    public static final String KEY_CHECK_IMEI = "key_check_imei";
    public static final String CHECK_IMEI_START = "check_imei_start";
    public static final String CHECK_IMEI_FALSE = "check_imei_false";
    public static final String CHECK_IMEI_TRUE = "check_imei_true";

    /**
     * The statistics due when the app starts: IMEI availability and the start page attribution.
     */
    public static void onAppLaunch() {
        checkImei();
        reportFirstStartPage();
        reportStartPageRequest();
    }

    /**
     * 检测用户手机是否获取到IMEI
     */
    public static void checkImei() {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                if (SharedPrefsUtils.getDefaultValue(KEY_CHECK_IMEI, false)) {
                    // 已经检测过的不再检测
                    return;
                }
                // The flag is saved before the IMEI lookup, so the check never repeats on later
                // launches, whatever its outcome.
                SharedPrefsUtils.applyDefaultValue(KEY_CHECK_IMEI, true);
                StatisticReporter.reportEvent(CHECK_IMEI_START);
                // A null or empty IMEI counts as not obtained.
                if (TextUtils.isEmpty(DeviceInfo2.getImei())) {
                    StatisticReporter.reportEvent(CHECK_IMEI_FALSE);
                } else {
                    StatisticReporter.reportEvent(CHECK_IMEI_TRUE);
                }
            }
        });
    }

    /**
     * 上报今日启动页归因
     * * 在应用安装后第一次进入首页
     */
    public static void reportFirstStartPage() {
        if (ApplicationUtils.isTargetSdkAtLeastO()) {
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    if (AppUtil.isFirstStartPage()) {
                        //表示应用安装后,第一次进入首页
                        StatisticReporter.reportEvent("startpage_first");
                        // Clearing the marker after reporting limits startpage_first to one
                        // report.
                        AppUtil.clearFirstStartPage();
                    }
                }
            });
        }
    }

    /**
     * 上报启动页请求归因
     */
    public static void reportStartPageRequest() {
        if (ApplicationUtils.isTargetSdkAtLeastO()) {
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    // A stored value of -1 means no request has been recorded yet. Any other
                    // non-positive value means tracking has ended, and a positive value is the
                    // first request time in epoch milliseconds.
                    long request_startPage_time_million = AppUtil.getStartPageRequestTime();
                    //判断请求是否是属于第一次的
                    if (request_startPage_time_million == -1) {
                        //保存请求的时间并且上报(startpage_first_request)
                        AppUtil.setStartPageRequestTime(System.currentTimeMillis());
                        StatisticReporter.reportEvent("startpage_first_request");
                    } else if (request_startPage_time_million <= 0) {
                        return;
                    } else {
                        // A first request from today sends nothing and leaves the check to a later
                        // launch.
                        if (!DateFormatUtils.isToday(request_startPage_time_million)) {
                            // Adding one day (86,400,000 ms) tests for yesterday. If the time was
                            // stored at 23:00 on day 1 and checked on day 2, the sum falls on day
                            // 2 and the event is sent. Checked on day 3, the sum is not today, so
                            // only the reset happens.
                            if (DateFormatUtils.isToday(request_startPage_time_million + 24 * 60 * 60 * 1000)) {
                                //首次请求在前一天,则上报(startpage_nextday_request)
                                StatisticReporter.reportEvent("startpage_nextday_request");
                                // Storing 0 ends tracking, because later runs take the early
                                // return for non-positive values.
                                AppUtil.setStartPageRequestTime(0);
                            } else {
                                AppUtil.setStartPageRequestTime(0);
                            }
                        }
                    }
                }
            });
        }

    }
}
