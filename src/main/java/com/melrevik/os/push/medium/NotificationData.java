/*
 * Read-only snapshot of one notification's content, built from a JPushModel. fromModel copies
 * every field reference from the model into this object and returns it, so callers chain it right
 * after construction. Until that call the three sparse arrays are empty and the other fields are
 * null or zero. The getters hand out the stored objects themselves, so a change a caller makes to
 * a returned array is seen by every other holder of that array.
 */
package com.melrevik.os.push.medium;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.support.v4.util.SparseArrayCompat;
import android.util.Pair;

import com.melrevik.os.push.model.JPushModel;

public class NotificationData {

    /**
     * view可见性设置
     */
    private SparseArrayCompat<Integer> viewVisibility = new SparseArrayCompat<>(4);

    /**
     * 文本控件
     */
    private SparseArrayCompat<CharSequence> viewText = new SparseArrayCompat<>(4);

    private PendingIntent contentIntent;// 点击通知后的动作
    private String ticker;
    private Pair<String, Integer> viewParams;
    private int notificationId;

    /**
     * 文本控件颜色
     */
    private SparseArrayCompat<Integer> textColor = new SparseArrayCompat<>(4);
    private Pair<Integer, Bitmap> viewBitmap;

    /**
     * 控件背景
     */
    private Pair<Integer, Integer> viewBackground;
    private PendingIntent deleteIntent;
    private PendingIntent clickableIntent;


    private int styleId;

    public SparseArrayCompat<Integer> getViewVisibility() {
        return viewVisibility;
    }

    public SparseArrayCompat<CharSequence> getViewText() {
        return viewText;
    }

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    public String getTicker() {
        return ticker;
    }

    public Pair<String, Integer> getViewParams() {
        return viewParams;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public SparseArrayCompat<Integer> getTextColor() {
        return textColor;
    }

    public Pair<Integer, Bitmap> getViewBitmap() {
        return viewBitmap;
    }

    public Pair<Integer, Integer> getViewBackground() {
        return viewBackground;
    }

    public PendingIntent getDeleteIntent() {
        return deleteIntent;
    }

    public PendingIntent getClickableIntent() {
        return clickableIntent;
    }

    public int getStyleId() {
        return styleId;
    }

    /**
     * Overwrites all twelve fields, including the initial empty arrays, and returns this. A null
     * model leaves the object untouched and yields null, so new NotificationData().fromModel(null)
     * gives null, not an empty object.
     */
    public NotificationData fromModel(JPushModel model) {
        if (model == null) {
            return null;
        }
        // With JPushModelImpl these are that model's own arrays, not copies, so later puts on the
        // model also show up here.
        viewVisibility = model.getViewVisibility();
        viewText = model.getViewText();
        textColor = model.getTextColor();
        contentIntent = model.getContentIntent();
        deleteIntent = model.getDeleteIntent();
        clickableIntent = model.getClickableIntent();
        ticker = model.getTicker();
        notificationId = model.getNotificationId();
        viewBackground = model.getViewBackground();
        viewBitmap = model.getViewBitmap();
        viewParams = model.getViewParams();
        styleId = model.getStyleId();
        return this;
    }
}
