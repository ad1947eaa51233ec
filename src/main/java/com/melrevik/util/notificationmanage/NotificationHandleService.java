package com.melrevik.util.notificationmanage;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;

import com.melrevik.data.model.NotificationIconInfo;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.push.medium.PushInfo;
import com.melrevik.os.redirector.IntentRedirector;
import com.melrevik.ui.account.gift.GiftCenterActivity;
import com.melrevik.ui.detail.DetailActivity;
import com.melrevik.ui.home.HomeNavigator;
import com.melrevik.ui.infostream.StarNewsActivity;
import com.melrevik.ui.manager.UpdateAppActivity;
import com.melrevik.ui.search.view.activity.CleanSearchActivity;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.SystemUtils;
import com.melrevik.util.notificationmanage.residentnotification.settings.view.NotificationSettingsActivity;
import com.melrevik.util.notificationmanage.residentnotification.view.AccelerateActivity;

import java.io.Serializable;

/**
 * Receives the clicks on and removals of the app's notifications: reports the "pushevent"
 * statistic they carry, closes the notification shade and then
 * <ul>
 * <li>"action.2345.open.app" opens the app named by "package_name";</li>
 * <li>"action.suicide" (the hot update notification) restarts the app so the patch loads;</li>
 * <li>removal actions (their name contains "cancel" or "remove") do nothing more;</li>
 * <li>the resident notification's buttons open their screens (boost, updates, its settings, search,
 * gifts, news) or the entrance they carry (hot games);</li>
 * <li>a push of an app (actionId 11) opens the app's detail page;</li>
 * <li>any other action opens the home screen with the notification's intent, whose action and
 * extras say what to show.</li>
 * </ul>
 */
public class NotificationHandleService extends Service {
    public static final String EXTRA_PUSH_EVENT = "pushevent";
    public static final String EXTRA_NOTIFICATION_ID = "key_notification_id";
    private static final String ACTION_OPEN_APP = "action.2345.open.app";
    private static final String ACTION_RESTART = "action.suicide";
    /** The clean buttons of the resident notification and of the junk found / recall notifications. */
    private static final String ACTION_CLEAN = "action.2345.clean.fromnotifition";
    private static final String ACTION_RECALL_CLEANUP = "action.2345.userrecallcleanup.fromnotifition";
    /** The clicks of the push notifications (title and banner templates), with the push under EXTRA_PUSH_INFO. */
    private static final String ACTION_PUSH_TEMPLATE = "action.2345.jpush.template.";
    private static final String EXTRA_PUSH_INFO = "com.melrevik.dingzhi.parcelable";
    /** The entrance a resident-notification button opens (hot games, the server's manage icon). */
    private static final String EXTRA_ICON_INFO = "key_notification_serializable";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handle(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void handle(Intent intent) {
        String event = intent.getStringExtra(EXTRA_PUSH_EVENT);
        if (!TextUtils.isEmpty(event)) {
            StatisticReporter.reportEvent(event);
        }
        String action = intent.getAction();
        if (isRemoval(action)) {
            return;
        }
        int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);
        if (notificationId != 0) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(notificationId);
            }
        }
        SystemUtils.collapseStatusBar(this);
        if (ACTION_OPEN_APP.equals(action)) {
            NetworkUtils2.launchApp(this, intent.getStringExtra("package_name"));
        } else if (ACTION_RESTART.equals(action)) {
            NetworkUtils2.launchApp(this, getPackageName());
            Process.killProcess(Process.myPid());
        } else {
            PushInfo push = intent.getParcelableExtra(EXTRA_PUSH_INFO);
            if (action != null && action.startsWith(ACTION_PUSH_TEMPLATE) && push != null && push.actionId == 11) {
                // the click's extras (from_where, key_jpush_auto_download) go on to the detail page
                startActivity(new Intent(this, DetailActivity.class).putExtras(intent).putExtra("sid", push.sid)
                        .putExtra("app_packagename", push.packageName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
            Serializable entrance = intent.getSerializableExtra(EXTRA_ICON_INFO);
            if (entrance instanceof NotificationIconInfo
                    && new IntentRedirector(this).redirect((NotificationIconInfo) entrance)) {
                return;
            }
            Class<?> page = pageOf(action);
            if (page != null) {
                startActivity(new Intent(this, page).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
            Intent home = new Intent(intent);
            home.setComponent(null);
            if (ACTION_CLEAN.equals(action) || ACTION_RECALL_CLEANUP.equals(action)) {
                // the home screen opens the junk clean for page 10
                home.putExtra("notification", 10);
            } else if ("action.2345.manage.fromnotifition".equals(action)) {
                // page 1: the manage tab
                home.putExtra("notification", 1);
            }
            HomeNavigator.startHomeTab(this, home);
        }
    }

    /**
     * The screen a button of the resident notification opens by itself; null for the home screen.
     */
    private static Class<?> pageOf(String action) {
        if ("action.2345.accelerate.fromnotifition".equals(action)) {
            return AccelerateActivity.class;
        } else if ("action.2345.gamestrategy.fromnotification".equals(action)) {
            return StarNewsActivity.class;
        } else if ("action.2345.updateapps.fromnotification".equals(action)) {
            return UpdateAppActivity.class;
        } else if ("action.2345.notification.settings.fromnotifition".equals(action)) {
            return NotificationSettingsActivity.class;
        } else if ("action.2345.search.fromnotifition".equals(action)
                || "action.2345.searchgame.fromnotification".equals(action)) {
            return CleanSearchActivity.class;
        } else if ("action.2345.gamegift.fromnotification".equals(action)) {
            return GiftCenterActivity.class;
        }
        return null;
    }

    private static boolean isRemoval(String action) {
        return action != null && (action.contains("cancel") || action.contains("remove"));
    }
}
