package com.melrevik.os.download.model;

import android.app.PendingIntent;
import android.support.v4.util.SparseArrayCompat;
import android.util.Pair;

/**
 * The texts, colours and intents of a download notification.
 */
public interface NotificationModel {

    SparseArrayCompat<CharSequence> getViewText();

    void putViewText(int vId, CharSequence text);

    SparseArrayCompat<Integer> getTextColor();

    void putTextColor(int vId, int color);

    Pair<Integer, Integer> getViewBackground();

    void setViewBackground(Pair<Integer, Integer> viewBackground);

    PendingIntent getContentIntent();

    void setContentIntent(PendingIntent contentIntent);

    String getTicker();

    void setTicker(String ticker);

    int getNotificationId();

    void setNotificationId(int notificationId);

    Pair<String, Integer> getViewParams();

    void setViewParams(Pair<String, Integer> viewParams);
}
