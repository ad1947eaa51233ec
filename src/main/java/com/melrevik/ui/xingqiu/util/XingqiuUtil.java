package com.melrevik.ui.xingqiu.util;

import android.app.Activity;
import android.content.Intent;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.xingqiu.model.XQTabUserSwitch;
import com.melrevik.ui.xingqiu.view.XQTaskActivity;
import com.melrevik.util.AppUtil;
import com.melrevik.util.SharedPrefsUtils;

/**
 * The xingqiu (task and points) entry: whether it is on for this user, and opening it.
 */
public class XingqiuUtil {

    private static final String KEY_TAB_USER_SWITCH = "key_xqtab_user_switch";
    /**
     * Read by BottomTabManager: the time the user turned the entry off.
     */
    private static final String KEY_TAB_OPT_OFF_DATE = "key_xqtab_user_opt_off_date";
    private static final String KEY_ACTIVE_TIME = "key_xq_active_time_";
    private static final String KEY_REPORT_TIME = "key_xq_report_time_";

    public static final int USER_STATE_ALL = 0;
    public static final int USER_STATE_LOGIN = 1;
    public static final int USER_STATE_NOT_LOGIN = 2;

    /**
     * On in the cloud config and not turned off by the user.
     */
    public static boolean isXingqiuEnabled() {
        return AppUtil.isXingqiuEnabled() && !isXingqiuOptedOut();
    }

    /**
     * The user's account says the entry is off (switcher 0).
     */
    public static boolean isXingqiuOptedOut() {
        return SharedPrefsUtils.getDefaultValue(KEY_TAB_USER_SWITCH, -1) == 0;
    }

    /**
     * Stores the switch that came with the login; turning it off records the time.
     */
    public static void updateCasherTab(XQTabUserSwitch userSwitch) {
        if (userSwitch == null) {
            return;
        }
        SharedPrefsUtils.applyDefaultValue(KEY_TAB_USER_SWITCH, userSwitch.switcher);
        if (userSwitch.switcher == 0) {
            long time = userSwitch.updateTime > 0 ? userSwitch.updateTime : System.currentTimeMillis();
            SharedPrefsUtils.applyDefaultValue(KEY_TAB_OPT_OFF_DATE, time);
        }
    }

    /**
     * An entry meant for the users in this state (0 all, 1 logged in, 2 not logged in) applies to
     * the current user.
     */
    public static boolean isUserStateValid(int userState) {
        if (userState == USER_STATE_ALL) {
            return true;
        }
        boolean login = Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext());
        if (userState == USER_STATE_LOGIN) {
            return login;
        }
        if (userState == USER_STATE_NOT_LOGIN) {
            return !login;
        }
        return false;
    }

    public static boolean isValidUserState(int userState) {
        return isUserStateValid(userState);
    }

    public static void saveActiveTime(int type, long time) {
        SharedPrefsUtils.applyDefaultValue(KEY_ACTIVE_TIME + type, time);
    }

    public static void saveReportTime(int type, long time) {
        SharedPrefsUtils.applyDefaultValue(KEY_REPORT_TIME + type, time);
    }

    public static boolean isActiveTimeSaved() {
        return SharedPrefsUtils.getDefaultValue(KEY_ACTIVE_TIME + 1, 0L) > 0;
    }

    /**
     * Opens the task page at page xqlmPage; from tells where it was opened.
     */
    public static void startXingqiu(Activity activity, int from, int xqlmPage, int activityId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, XQTaskActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("xqlmpage", xqlmPage);
        intent.putExtra("activity_id", activityId);
        activity.startActivity(intent);
    }

    public static void openXqlmPage(Activity activity, int from, int xqlmPage, int activityId) {
        startXingqiu(activity, from, xqlmPage, activityId);
    }

    public static void openPage(Activity activity, int from, int xqlmPage, int activityId) {
        startXingqiu(activity, from, xqlmPage, activityId);
    }
}
