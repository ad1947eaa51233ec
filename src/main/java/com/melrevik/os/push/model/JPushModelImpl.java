/*
 * Mutable store for one notification's content, filled by put and set calls and read back through
 * the JPushModel getters. The int-keyed put methods add entries to three sparse arrays, while the
 * other setters just replace a single reference. setNotificationId is the only setter with a side
 * effect: it also writes the id through SharedPrefsUtils under NOTIFICATION_ID_KEY, and
 * getLastNotificationId reads that stored value back. The constructor is package-private, so code
 * outside this package gets instances through JPushModelFactory.create.
 */
package com.melrevik.os.push.model;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.SparseArrayCompat;
import android.util.Pair;

import com.melrevik.util.SharedPrefsUtils;

/**
 * 操作推送数据
 */
public class JPushModelImpl implements JPushModel {

    /**
     * Preference key shared by saveNotificationId and getLastNotificationId; changing it makes the
     * id saved under the old key unreachable.
     */
    private static final String NOTIFICATION_ID_KEY = "key_notification_id";
    private SparseArrayCompat<Integer> viewVisibility = new SparseArrayCompat<Integer>(4);
    private SparseArrayCompat<CharSequence> viewText = new SparseArrayCompat<CharSequence>(4);
    private PendingIntent contentIntent;
    private String ticker;
    private Pair<String, Integer> viewParams;
    private int notificationId;
    private SparseArrayCompat<Integer> textColor = new SparseArrayCompat<Integer>(4);
    private Pair<Integer, Bitmap> viewBitmap;
    private Pair<Integer, Integer> viewBackground;
    private PendingIntent deleteIntent;
    private PendingIntent clickableIntent;
    private Intent clickIntent;

    private int styleId;
    private Intent topBannerBtnIntent;

    /**
     * Package-private, so only code in this package, such as JPushModelFactory, can construct it.
     */
    JPushModelImpl() {
    }

    @Override
    public SparseArrayCompat<Integer> getViewVisibility() {
        return viewVisibility;
    }

    @Override
    public void putViewVisibility(int key, int value) {
        // A second put with the same key replaces the earlier value instead of adding another
        // entry.
        viewVisibility.put(key, value);
    }

    @Override
    public SparseArrayCompat<CharSequence> getViewText() {
        return viewText;
    }

    @Override
    public void putViewText(int key, CharSequence value) {
        viewText.put(key, value);
    }

    @Override
    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    @Override
    public void setContentIntent(PendingIntent pendingIntent) {
        this.contentIntent = pendingIntent;
    }

    @Override
    public String getTicker() {
        return ticker;
    }

    @Override
    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    @Override
    public Pair<String, Integer> getViewParams() {
        return viewParams;
    }

    @Override
    public void setViewParams(Pair<String, Integer> viewParams) {
        this.viewParams = viewParams;
    }

    @Override
    public int getNotificationId() {
        return notificationId;
    }

    @Override
    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
        // Written on every call, even when the id is unchanged, so the stored id always follows
        // the most recent setNotificationId.
        saveNotificationId(notificationId);
    }

    @Override
    public SparseArrayCompat<Integer> getTextColor() {
        return textColor;
    }

    @Override
    public void putTextColor(int key, int value) {
        textColor.put(key, value);
    }

    @Override
    public Pair<Integer, Bitmap> getViewBitmap() {
        return viewBitmap;
    }

    @Override
    public void setViewBitmap(Pair<Integer, Bitmap> viewBitmap) {
        this.viewBitmap = viewBitmap;
    }

    @Override
    public Pair<Integer, Integer> getViewBackground() {
        return viewBackground;
    }

    @Override
    public void setViewBackground(Pair<Integer, Integer> viewBackground) {
        this.viewBackground = viewBackground;
    }

    @Override
    public PendingIntent getDeleteIntent() {
        return deleteIntent;
    }

    @Override
    public void setDeleteIntent(PendingIntent deleteIntent) {
        this.deleteIntent = deleteIntent;
    }

    @Override
    public PendingIntent getClickableIntent() {
        return clickableIntent;
    }

    @Override
    public void setClickableIntent(PendingIntent contentIntent) {
        this.clickableIntent = contentIntent;
    }

    @Override
    public int getStyleId() {
        return styleId;
    }

    @Override
    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    @Override
    public int getLastNotificationId() {
        // Reads the stored preference, not the notificationId field. Integer.MIN_VALUE is the
        // fallback passed in, so a caller can compare against it to tell that no id was ever
        // saved.
        return SharedPrefsUtils.getDefaultValue(NOTIFICATION_ID_KEY, Integer.valueOf(Integer.MIN_VALUE)).intValue();
    }

    @Override
    public Intent getClickIntent() {
        return clickIntent;
    }

    @Override
    public void setClickIntent(Intent intent) {
        this.clickIntent = intent;
    }

    /**
     * Called only from setNotificationId.
     */
    private void saveNotificationId(int id) {
        SharedPrefsUtils.commitDefaultValue(NOTIFICATION_ID_KEY, Integer.valueOf(id));
    }

    @Override
    public Intent getTopBannerBtnIntent() {
        return topBannerBtnIntent;
    }

    @Override
    public void setTopBannerBtnIntent(Intent topBannerBtnIntent) {
        this.topBannerBtnIntent = topBannerBtnIntent;
    }
}
