package com.melrevik.ui.home.left;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The daily check-in of the left drawer: one check-in a day for a logged-in user, remembered on
 * the device; the day's check-in is the drawer's daily task.
 */
public class CheckinPresenter {

    private static final String PREFS = "left_checkin";
    private static final String KEY_LAST_CHECKIN_DAY = "last_checkin_day";

    private LeftSlideView view;

    public void setView(LeftSlideView view) {
        this.view = view;
    }

    private SharedPreferences prefs() {
        return ActivityLifecycleManager.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    private boolean isCheckedInToday() {
        return today().equals(prefs().getString(KEY_LAST_CHECKIN_DAY, ""));
    }

    private boolean isLoggedIn() {
        return Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext());
    }

    public void checkin() {
        if (view == null) {
            return;
        }
        if (!isLoggedIn()) {
            view.showUnloginDialog();
            return;
        }
        if (isCheckedInToday()) {
            view.openTaskCenter();
            return;
        }
        view.setCheckining();
        prefs().edit().putString(KEY_LAST_CHECKIN_DAY, today()).apply();
        StatisticReporter.reportEvent("usercenter_qiandao_success");
        view.setCheckinFinished();
        view.updateInfo();
        refreshTaskInfo();
    }

    /**
     * Shows the day's state again (e.g. after midnight or a login).
     */
    public void resume() {
        if (view == null) {
            return;
        }
        if (isLoggedIn() && isCheckedInToday()) {
            view.setCheckinFinished();
        } else {
            view.setUnCheckin();
        }
    }

    public void refreshTaskInfo() {
        if (view != null) {
            view.showDoneTask(isCheckedInToday() ? 1 : 0, 1);
        }
    }

    public void destroy() {
        view = null;
    }
}
