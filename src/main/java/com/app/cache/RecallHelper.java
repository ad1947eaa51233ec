package com.app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.settings.SettingUtils;
import com.melrevik.util.AppUtil;
import com.melrevik.util.notificationmanage.AppNotificationManager;
import com.melrevik.util.notificationmanage.data.AppUpdateData;
import com.melrevik.util.notificationmanage.presenter.AppUpdatePresenterImpl;

/**
 * Calls back a user who is not using the app: at most once a day, and only while no screen of the
 * app is in front, it posts one of the recall notifications. The kinds take turns: the upgradable
 * apps, the junk to clean, and (while the xingqiu tasks are on) the task page. A kind that has
 * nothing to show hands over to the next one.
 */
public final class RecallHelper {

    private static final String PREFS = "user_recall";
    private static final String KEY_LAST_TIME = "last_recall_time";
    private static final String KEY_NEXT_KIND = "next_recall_kind";
    private static final long MIN_INTERVAL = 24L * 60 * 60 * 1000;

    private static final int KIND_UPGRADE = 0;
    private static final int KIND_CLEANUP = 1;
    private static final int KIND_XQ_TASK = 2;
    private static final int KIND_COUNT = 3;

    private RecallHelper() {
    }

    /** Called by TaskService for its recall action; the work runs off the main thread. */
    public static void startRecall() {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    recall();
                } catch (Exception e) {
                    LogUtils.log("RecallHelper", "recall failed: " + e);
                }
            }
        });
    }

    private static void recall() {
        Context context = ActivityLifecycleManager.getContext();
        if (context == null || !SettingUtils.isNotificationEnabled(context)) {
            return;
        }
        ActivityLifecycleManager lifecycle = ActivityLifecycleManager.getInstance();
        if (lifecycle != null && !lifecycle.hasNoResumedActivity()) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long last = prefs.getLong(KEY_LAST_TIME, 0L);
        if (last > 0 && now - last < MIN_INTERVAL && now >= last) {
            return;
        }
        int kind = prefs.getInt(KEY_NEXT_KIND, KIND_UPGRADE);
        for (int i = 0; i < KIND_COUNT; i++) {
            int current = (kind + i) % KIND_COUNT;
            if (show(context, current)) {
                prefs.edit().putLong(KEY_LAST_TIME, now)
                        .putInt(KEY_NEXT_KIND, (current + 1) % KIND_COUNT).apply();
                return;
            }
        }
    }

    private static boolean show(Context context, int kind) {
        AppNotificationManager manager = AppNotificationManager.getInstance(context);
        switch (kind) {
            case KIND_UPGRADE: {
                AppUpdatePresenterImpl presenter = new AppUpdatePresenterImpl(null);
                AppUpdateData data = presenter.buildNotifyData(AppUpdatePresenterImpl.TYPE_USER_RECALL);
                if (data == null) {
                    return false;
                }
                manager.showUpdateNotificationByMode(data, presenter.isSingleApp());
                return true;
            }
            case KIND_CLEANUP:
                manager.showUserRecallCleanupNotification();
                return true;
            case KIND_XQ_TASK:
                if (!AppUtil.isXingqiuEnabled()) {
                    return false;
                }
                manager.showUserRecallXqNotification();
                return true;
            default:
                return false;
        }
    }
}
