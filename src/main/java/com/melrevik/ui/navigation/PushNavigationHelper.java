/*
 * Stores an incoming push as the next prepared ad and schedules its preparation. handlePush
 * serializes the PushInfo to JSON under the receiveprepare preference. After AppUtil's push
 * prepare delay, ThreadHelper runs NavigationPresenterImpl.prepareNavigation.
 */
package com.melrevik.ui.navigation;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.app.cache.NavigationPresenterImpl;
import com.app.cache.ThreadHelper;
import com.google.gson.Gson;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.push.medium.PushInfo;
import com.melrevik.ui.xingqiu.util.XingqiuUtil;
import com.melrevik.util.AppUtil;

public class PushNavigationHelper {

    public static void handlePush(PushInfo info) {
        if (info == null) {
            return;
        }

        // Jump type 7 is dropped unless Xingqiu is enabled and the push's xqlmUserState is valid.
        if (info.jumpType == 7) {
            if (!AppUtil.isXingqiuEnabled() || !XingqiuUtil.isValidUserState(info.xqlmUserState)) {
                return;
            }
        }
        StatisticReporter.reportEventWithClient("startpage_all_" + info.pushId);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ActivityLifecycleManager.getContext());
        //从普通广告换成gif广告
        if (!TextUtils.isEmpty(info.imgUrlGif)) {
            // A non-empty GIF URL replaces imgUrlNew before saving, so the stored copy loads the
            // GIF.
            info.imgUrlNew = info.imgUrlGif;
        }
        pref.edit().putString("receiveprepare", new Gson().toJson(info)).apply();
        ThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                NavigationPresenterImpl.prepareNavigation();
            }
        }, AppUtil.getPushPrepareDelay());
    }

}
