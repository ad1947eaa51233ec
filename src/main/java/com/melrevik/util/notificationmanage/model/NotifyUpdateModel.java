package com.melrevik.util.notificationmanage.model;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.support.v4.util.SparseArrayCompat;
import android.util.Pair;

/**
 * The content of an app update notification while it is being built.
 */
public interface NotifyUpdateModel {

    SparseArrayCompat<Integer> getViewVisibility();

    void putViewVisibility(int viewId, int visibility);

    SparseArrayCompat<String> getViewText();

    void putViewText(int viewId, String text);

    SparseArrayCompat<Bitmap> getViewBitmap();

    void putViewBitmap(int viewId, Bitmap bitmap);

    PendingIntent getContentIntent();

    void setContentIntent(PendingIntent contentIntent);

    PendingIntent getClickableIntent();

    void setClickableIntent(PendingIntent clickableIntent);

    SparseArrayCompat<Integer> getTextColor();

    void putTextColor(int viewId, int color);

    Pair<Integer, Integer> getViewBackground();

    void setViewBackground(Pair<Integer, Integer> viewBackground);

    String getTicker();

    void setTicker(String ticker);

    Pair<String, Integer> getViewParams();

    void setViewParams(Pair<String, Integer> viewParams);

    int getNotificationId();

    void setNotificationId(int notificationId);
}
