package com.melrevik.util.notificationmanage.data;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.support.v4.util.SparseArrayCompat;
import android.util.Pair;

import com.melrevik.util.notificationmanage.model.NotifyUpdateModel;

/**
 * What an app update notification shows (per view id: visibility, text, bitmap, text colour),
 * its intents, and when it may be shown.
 */
public interface AppUpdateData {

    AppUpdateData transform(NotifyUpdateModel model);

    SparseArrayCompat<Integer> getViewVisibility();

    SparseArrayCompat<String> getViewText();

    SparseArrayCompat<Bitmap> getViewBitmap();

    PendingIntent getContentIntent();

    PendingIntent getClickableIntent();

    String getTicker();

    /** the layout name and the notification style */
    Pair<String, Integer> getViewParams();

    int getNotificationId();

    SparseArrayCompat<Integer> getTextColor();

    /** the view id and the background resource */
    Pair<Integer, Integer> getViewBackground();

    boolean canShow();

    boolean isFirstShow();

    void saveNotifyTime();
}
