package com.melrevik.os;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import com.melrevik.ui.mygame.MyGameManage;
import com.melrevik.ui.widget.FloatingNotification;
import com.melrevik.util.notificationmanage.residentnotification.presenter.PresenterFactory;
import com.melrevik.util.notificationmanage.residentnotification.presenter.ResidentPresenter;
import com.melrevik.util.notificationmanage.residentnotification.view.ResidentView;
import com.app.cache.ResidentNotificationHelper;
import com.app.cache.ResidentViewData;

/**
 * The long-running service of the main process: it shows the resident notification, refreshes
 * the game usage and keeps the last battery readings.
 */
public class CoreService extends Service implements ResidentView {
    public static final String ACTION_NOTIFICATION_INFO = "notification_info";
    public static final String ACTION_RESIDENT_VIEW = "resident_view";
    public static final String ACTION_UPDATE_GAME_USE_INFO = "action.update_game_use_info";
    /** Notification id of the resident tools notification. */
    public static final int RESIDENT_NOTIFICATION_ID = 0x00000010;

    /** Battery temperature in degrees Celsius, -1 until the first battery broadcast. */
    public static volatile float BATTERY_TEMPERATURE = -1;
    /** Battery voltage in millivolts, -1 until the first battery broadcast. */
    public static volatile int BATTERY_VOLTAGE = -1;

    private ResidentPresenter residentPresenter;
    private boolean residentShown;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BATTERY_TEMPERATURE = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
            BATTERY_VOLTAGE = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        residentPresenter = PresenterFactory.createResidentPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_NOTIFICATION_INFO.equals(action) || ACTION_RESIDENT_VIEW.equals(action)) {
            residentPresenter.showResidentView();
        } else if (ACTION_UPDATE_GAME_USE_INFO.equals(action)) {
            // the game list (refreshed first when asked) and the usage of its games go up
            MyGameManage.refreshAndUploadGameUse(intent.getBooleanExtra(MyGameManage.KEY_NEED_UPDATE_CACHE, false),
                    getApplicationContext(), intent.getBooleanExtra(MyGameManage.KEY_NOTIFY_WHEN_UPLOAD_COMPLETED, false));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // ---- ResidentView ----

    @Override
    public void showResidentView(ResidentViewData data) {
        Notification notification = ResidentNotificationHelper.buildNotification(data);
        if (notification != null) {
            startForeground(RESIDENT_NOTIFICATION_ID, notification);
            residentShown = true;
        }
    }

    @Override
    public void hideResidentView() {
        stopForeground(true);
        residentShown = false;
    }

    @Override
    public void updateMemoryPercent(ResidentViewData data) {
        notifyResident(ResidentNotificationHelper.updateMemoryPercent(data));
    }

    @Override
    public void updateRubbishInfo(ResidentViewData data) {
        notifyResident(ResidentNotificationHelper.updateRubbishInfo(data));
    }

    @Override
    public void updateNotificationIcon(ResidentViewData data) {
        notifyResident(ResidentNotificationHelper.buildNotification(data));
    }

    @Override
    public void readyToSyncIcon() {
        residentPresenter.fetchResidentViewIcon();
    }

    @Override
    public void showFloatingNotification(int pushId, String url, CharSequence description, CharSequence msg,
                                         CharSequence time, int appId, Intent originClickIntent, Intent originDeleteIntent) {
        FloatingNotification.create(getApplicationContext(), pushId, url, description, msg, time, appId,
                originClickIntent, originDeleteIntent);
    }

    private void notifyResident(Notification notification) {
        if (notification == null || !residentShown) {
            return;
        }
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(RESIDENT_NOTIFICATION_ID, notification);
        }
    }
}
