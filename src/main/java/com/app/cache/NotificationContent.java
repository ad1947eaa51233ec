package com.app.cache;

import android.app.PendingIntent;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * What a custom-layout notification shows: the layout (package and layout id), texts and text
 * colours by view id, an optional background colour, the ticker and the tap intent.
 */
public class NotificationContent {
    private PendingIntent contentIntent;
    private Pair<String, Integer> viewParams;
    private final SparseArray<CharSequence> viewText = new SparseArray<>();
    private final SparseIntArray textColor = new SparseIntArray();
    private Pair<Integer, Integer> viewBackground;
    private CharSequence ticker;

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    /**
     * The package whose resources hold the layout, and the layout id.
     */
    public Pair<String, Integer> getViewParams() {
        return viewParams;
    }

    public void setViewParams(String packageName, int layoutId) {
        this.viewParams = new Pair<>(packageName, layoutId);
    }

    public SparseArray<CharSequence> getViewText() {
        return viewText;
    }

    public void putViewText(int viewId, CharSequence text) {
        viewText.put(viewId, text);
    }

    public SparseIntArray getTextColor() {
        return textColor;
    }

    public void putTextColor(int viewId, int color) {
        textColor.put(viewId, color);
    }

    /**
     * The view whose background colour is set, and the colour; null for none.
     */
    public Pair<Integer, Integer> getViewBackground() {
        return viewBackground;
    }

    public void setViewBackground(int viewId, int color) {
        this.viewBackground = new Pair<>(viewId, color);
    }

    public CharSequence getTicker() {
        return ticker;
    }

    public void setTicker(CharSequence ticker) {
        this.ticker = ticker;
    }
}
