package com.melrevik.ui.notifyclean;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.melrevik.util.AppUtil;

/**
 * Notification listener of the notification cleaning: while cleaning is on, clearable
 * notifications of other apps are taken out of the status bar and kept in
 * NotificationCleanManager; one resident notification shows how many are kept. Its buttons come
 * back here as start intents.
 */
public class NotificationCleanService extends NotificationListenerService {

    public static final String ACTION_CLEAN = "action.2345.notification_clean";
    public static final String ACTION_LIST = "action.2345.notification_list";
    private static final int RESIDENT_ID = 0x2345;

    /** True while the system has this listener connected. */
    public static boolean running = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Shows the resident notification with the current count, or removes it when none is kept. */
    public static void refreshNotification(Context context) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        NotificationCleanManager cleanManager = NotificationCleanManager.getInstance();
        if (cleanManager.getNotifications().isEmpty()) {
            manager.cancel(RESIDENT_ID);
            return;
        }
        Notification notification = cleanManager.buildResidentNotification(context);
        if (notification != null) {
            manager.notify(RESIDENT_ID, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_CLEAN.equals(action)) {
            // The detail page cleans on arrival, so the count and the reward are handled there.
            collapseAndOpen(NotifyCleanDetailActivity.FROM_NOTIFICATION_CLEAN);
        } else if (ACTION_LIST.equals(action)) {
            collapseAndOpen(NotifyCleanDetailActivity.FROM_NOTIFICATION_LIST);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void collapseAndOpen(int fromType) {
        try {
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Throwable ignored) {
        }
        NotificationCleanManager.openCleanPage(this, fromType);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        running = true;
        NotificationCleanManager.getInstance().setListenerConnected(true);
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        running = false;
        NotificationCleanManager.getInstance().setListenerConnected(false);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null || !sbn.isClearable() || getPackageName().equals(sbn.getPackageName())) {
            return;
        }
        if (!NotificationCleanManager.isSupported() || !AppUtil.isNotificationCleanOpened()) {
            return;
        }
        final NotificationInfo info = toInfo(sbn);
        try {
            cancelNotification(sbn.getKey());
        } catch (Throwable e) {
            return;
        }
        // The manager's list is kept on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NotificationCleanManager.getInstance().addNotification(info);
                refreshNotification(NotificationCleanService.this);
            }
        });
    }

    private NotificationInfo toInfo(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        NotificationInfo info = new NotificationInfo();
        info.pkg = sbn.getPackageName();
        info.time = sbn.getPostTime();
        info.intent = notification.contentIntent;
        if (extras != null) {
            info.title = extras.getCharSequence(Notification.EXTRA_TITLE);
            info.content = extras.getCharSequence(Notification.EXTRA_TEXT);
        }
        info.icon = loadAppIcon(info.pkg);
        return info;
    }

    private Bitmap loadAppIcon(String pkg) {
        try {
            Drawable drawable = getPackageManager().getApplicationIcon(pkg);
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
