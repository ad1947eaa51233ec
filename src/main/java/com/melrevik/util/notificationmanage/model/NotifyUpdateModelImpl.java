/*
 * Mutable builder for the contents of a notification view. Per-view values sit in sparse arrays
 * keyed by view id, and single values such as the intents, ticker, layout and id sit in plain
 * fields. A presenter fills it through the put and set methods. The getters return the live
 * arrays, so anything that reads them also sees later puts.
 */
package com.melrevik.util.notificationmanage.model;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.support.v4.util.SparseArrayCompat;
import android.util.Pair;

public class NotifyUpdateModelImpl implements NotifyUpdateModel {
    /**
     * Entries are keyed by view resource id; a put for an id already present replaces its value.
     */
    private SparseArrayCompat<Integer> viewVisibility;
    private SparseArrayCompat<String> viewText;
    private SparseArrayCompat<Bitmap> viewBitmap;
    /**
     * Both stay null until set.
     */
    private PendingIntent contentIntent, clickableIntent;
    private String ticker;
    /**
     * As the presenter fills it: the package name and a layout resource id.
     */
    private Pair<String, Integer> viewParams;
    /**
     * Stays 0 until setNotificationId is called.
     */
    private int notificationId;
    private SparseArrayCompat<Integer> textColor;
    /**
     * As the presenter fills it: a view id and the colour for its background; null until set.
     */
    private Pair<Integer, Integer> viewBackground;

    /**
     * Package-private, so code outside this package gets instances through
     * NotifyUpdateModelFactory. The numbers are only initial capacities; the arrays grow as
     * needed.
     */
    NotifyUpdateModelImpl() {
        viewVisibility = new SparseArrayCompat<>(5);
        viewText = new SparseArrayCompat<>(4);
        viewBitmap = new SparseArrayCompat<>(7);
        textColor = new SparseArrayCompat<>(4);
    }

    @Override
    public SparseArrayCompat<Integer> getViewVisibility() {
        return viewVisibility;
    }

    @Override
    public void putViewVisibility(int viewId, int visibility) {
        viewVisibility.put(viewId, visibility);
    }

    @Override
    public SparseArrayCompat<String> getViewText() {
        return viewText;
    }

    @Override
    public void putViewText(int viewId, String text) {
        viewText.put(viewId, text);
    }

    @Override
    public SparseArrayCompat<Bitmap> getViewBitmap() {
        return viewBitmap;
    }

    @Override
    public void putViewBitmap(int viewId, Bitmap bitmap) {
        viewBitmap.put(viewId, bitmap);
    }

    @Override
    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    @Override
    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    @Override
    public PendingIntent getClickableIntent() {
        return clickableIntent;
    }

    @Override
    public void setClickableIntent(PendingIntent clickableIntent) {
        this.clickableIntent = clickableIntent;
    }

    @Override
    public SparseArrayCompat<Integer> getTextColor() {
        return textColor;
    }

    @Override
    public void putTextColor(int viewId, int color) {
        textColor.put(viewId, color);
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
    }
}
