package com.melrevik.os.push.model;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.SparseArrayCompat;
import android.util.Pair;

/**
 * The views, texts and intents a push notification is built from.
 */
public interface JPushModel {

    SparseArrayCompat<Integer> getViewVisibility();

    void putViewVisibility(int key, int value);

    SparseArrayCompat<CharSequence> getViewText();

    void putViewText(int key, CharSequence value);

    PendingIntent getContentIntent();

    void setContentIntent(PendingIntent pendingIntent);

    String getTicker();

    void setTicker(String ticker);

    Pair<String, Integer> getViewParams();

    void setViewParams(Pair<String, Integer> viewParams);

    int getNotificationId();

    void setNotificationId(int notificationId);

    SparseArrayCompat<Integer> getTextColor();

    void putTextColor(int key, int value);

    Pair<Integer, Bitmap> getViewBitmap();

    void setViewBitmap(Pair<Integer, Bitmap> viewBitmap);

    Pair<Integer, Integer> getViewBackground();

    void setViewBackground(Pair<Integer, Integer> viewBackground);

    PendingIntent getDeleteIntent();

    void setDeleteIntent(PendingIntent deleteIntent);

    PendingIntent getClickableIntent();

    void setClickableIntent(PendingIntent contentIntent);

    int getStyleId();

    void setStyleId(int styleId);

    int getLastNotificationId();

    Intent getClickIntent();

    void setClickIntent(Intent intent);

    Intent getTopBannerBtnIntent();

    void setTopBannerBtnIntent(Intent topBannerBtnIntent);
}
