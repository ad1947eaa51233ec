/*
 * Static helpers that start the home screen, the navigation screen or any given activity from a
 * caller's intent. The home target is chosen by the static flagPending: MJHomeTabActivity when it
 * is set, HomeTabActivity otherwise. canClick is a debounce gate for taps, and restartApp
 * relaunches through the package's launch intent. State lives in two static fields, flagPending
 * and lastClickTime, and init resets both. Within this class only init and clearFlagPending write
 * flagPending, and both set it to false.
 */
package com.melrevik.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.majia.MJHomeTabActivity;
import com.melrevik.ui.navigation.NavigationActivity;
import com.melrevik.util.ApplicationUtils;

public class HomeNavigator {
    /**
     * Each _ALT id equals its base (1, 2, 3), so a value alone can't tell the pair apart; 6 and 13
     * have no constant.
     */
    public static final int PAGE_ID_1 = 1;
    public static final int PAGE_ID_1_ALT = 1;
    public static final int PAGE_ID_2 = 2;
    public static final int PAGE_ID_2_ALT = 2;
    public static final int PAGE_ID_3 = 3;
    public static final int PAGE_ID_3_ALT = 3;
    public static final int PAGE_ID_4 = 4;
    public static final int PAGE_ID_5 = 5;
    public static final int PAGE_ID_7 = 7;
    public static final int PAGE_ID_8 = 8;
    public static final int PAGE_ID_9 = 9;
    public static final int PAGE_ID_10 = 10;
    public static final int PAGE_ID_11 = 11;
    public static final int PAGE_ID_12 = 12;
    public static final int PAGE_ID_14 = 14;
    public static final int PAGE_ID_15 = 15;
    public static final int PAGE_ID_16 = 16;
    public static final int PAGE_ID_17 = 17;
    public static final int PAGE_ID_18 = 18;
    public static final int PAGE_ID_19 = 19;
    public static final int PAGE_ID_20 = 20;
    public static final int PAGE_ID_21 = 21;
    public static final int PAGE_ID_22 = 22;
    public static final int PAGE_ID_23 = 23;
    public static final int PAGE_ID_24 = 24;
    public static final int PAGE_ID_25 = 25;
    public static final int PAGE_ID_26 = 26;
    public static final int PAGE_ID_27 = 27;
    public static final int PAGE_ID_28 = 28;
    public static final int PAGE_ID_29 = 29;
    public static final int PAGE_ID_30 = 30;
    public static final int PAGE_ID_31 = 31;
    public static final int PAGE_ID_32 = 32;
    public static final int PAGE_ID_33 = 33;
    public static final int PAGE_ID_34 = 34;
    public static final int PAGE_ID_35 = 35;
    public static final int PAGE_ID_36 = 36;
    public static final int PAGE_ID_37 = 37;
    public static final String KEY_HOMEPAGE_FROM = "key_homepage_from";

    public static final String TYPE_CLEAN = "clean";
    public static final String TYPE_APP_DETAIL = "appdetail";
    public static final String TYPE_MINI_GAME = "miniGame";
    public static final String TYPE_MOBILE_GAME = "mobileGame";
    public static final String TYPE_TIME_LIMIT_DOWNLOAD = "timeLimitDownload";
    public static final String TYPE_SINGLE_GAME = "singleGame";
    public static final String TYPE_TOPIC_DETAIL = "topicdetail";
    public static final String TYPE_USE_APP = "useApp";

    /**
     * Chooses which home activity the startHomeTab overloads target.
     */
    private static boolean flagPending = false;
    public static final String SCHEME_XINGQIU = "xingqiu2345";
    public static final String TASK_USE_APP = "useAppTask";
    public static final String KEY_DEEPLINK_TASK_ID = "deeplink_task_id";
    public static final String KEY_NEED_CHANGE_TAB = "key_need_change_tab";
    public static final String KEY_DEEPLINK_CONTENT = "deeplink_content";
    public static final String KEY_OBJECT_ACTION = "key_object_action";
    public static final String KEY_SERIALIZABLE = "key_serializable";
    public static final String SOURCE_NOTIFICATION = "notification";

    /**
     * Time of the most recent canClick call, updated whether that call was allowed or not.
     */
    private static long lastClickTime = 0;

    /**
     * Rewrites the caller's intent in place: it sets the class, and setFlags replaces any flags
     * already set. Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, and
     * CLEAR_TOP removes activities stacked above an existing home instance.
     */
    public static void startHomeTab(Context context, Intent intent) {
        if (context != null && intent != null) {
            if(isFlagPending())
                intent.setClass(context, MJHomeTabActivity.class);
            else
                intent.setClass(context, HomeTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        }
    }

    /**
     * Opens the home screen with the intent's extras (the page to show is in "notification").
     */
    public static void openHome(Context context, Intent intent) {
        startHomeTab(context, intent);
    }

    public static void startNavigation(Context context, Intent intent) {
        if (context != null && intent != null) {
            intent.setClass(context, NavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        }
    }

    /**
     * Same as the Context overload, except that the activity itself starts the intent.
     */
    public static void startHomeTab(Activity activity, Intent intent) {
        if (activity != null && intent != null) {
            if(isFlagPending())
                intent.setClass(activity, MJHomeTabActivity.class);
            else
                intent.setClass(activity, HomeTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    public static void startHomeOrNavigation(Context context, Intent intent, int targetPage) {
        if (context == null || intent == null) {
            return;
        }

        // Reads its own preferences through ActivityLifecycleManager's context, not the one passed
        // in, and defaults to 3000 when the key is absent.
        SharedPreferences adPrefs = ActivityLifecycleManager.getContext().getSharedPreferences("sp_ad", Context.MODE_PRIVATE);
        long displayDuration = adPrefs.getLong("key_display_other", 3000);
        // Example: app in the background with the default 3000 starts the navigation screen with
        // "navigation_key" set to targetPage; in the foreground, or when the stored value is 1 or
        // less, home opens directly.
        if (ApplicationUtils.isAppForeground() || displayDuration <= 1) {
            startHomeTab(context, intent);
        } else {
            intent.putExtra("navigation_key", targetPage);
            startNavigation(context, intent);
        }
    }

    /**
     * Unlike the helpers above, this adds no flags and starts from the given context itself.
     */
    public static void startActivityOfClass(Context from, Class<?> to, Intent intent) {
        if (from != null && intent != null) {
            intent.setClass(from, to);
            from.startActivity(intent);
        }
    }

    /**
     * 记录当前时间；距上次记录的时间超过 500ms 时返回 true，否则返回 false。
     */
    public static boolean canClick() {
        long oldClickTime = lastClickTime;
        long newClickTime = System.currentTimeMillis();
        long delt = newClickTime - oldClickTime;
        // A negative gap, such as a clock set back, also returns false. Because the time is stored
        // even on refusal, a tap at 1000 then 1400 is refused, and a tap at 1800 is refused as
        // well, since the gap from 1400 is only 400.
        if (delt > 0 && delt > 500) {
            lastClickTime = newClickTime;
            return true;
        }
        lastClickTime = newClickTime;
        return false;
    }

    /**
     * 通过启动 Intent 重新打开 App。
     *
     * @param context 任意 Context（Activity / Application 均可）
     */
    public static void restartApp(Context context) {
        if (context == null) {
            return;
        }
        String packageName = context.getPackageName();
        // There is no launch intent when the package has no launcher entry, and then nothing
        // starts; addFlags keeps the flags the launch intent already carries.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 与mj包相关的方法
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Called once when the application starts: the home screen starts as the normal one.
     */
    public static void init() {
        // Resets the home choice and the click gate, so the first canClick after start-up is
        // allowed.
        flagPending = false;
        lastClickTime = 0;
    }

    /**
     * 为 true 时首页启动 {@link MJHomeTabActivity}
     */
    public static boolean isFlagPending() {
        return flagPending;
    }

    /**
     * Always returns false, after clearing the flag.
     */
    public static boolean clearFlagPending() {
        flagPending = false;
        return false;
    }

}
