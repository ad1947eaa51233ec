/*
 * Holds the view contents of an update notification, taken over from a NotifyUpdateModel by
 * copyFrom, and limits how often it is shown through a timestamp kept in private
 * SharedPreferences. Callers check canShow or isFirstShow, show the notification, then call
 * saveNotifyTime, which starts the next waiting period.
 */
package com.melrevik.util.notificationmanage.data;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.util.SparseArrayCompat;
import android.util.Pair;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.util.notificationmanage.model.NotifyUpdateModel;

public class AppUpdateDataImpl implements AppUpdateData {
    public static String SP_NAME = "sp_update_notify";
    public static String KEY_NOTIFY = "key_notify";

    private SharedPreferences prefs;
    private SparseArrayCompat<Integer> viewVisibility;
    private SparseArrayCompat<String> viewText;
    private SparseArrayCompat<Bitmap> viewBitmap;
    private PendingIntent contentIntent, clickableIntent;
    private String ticker;
    private Pair<String, Integer> viewParams;
    private int notificationId;
    private SparseArrayCompat<Integer> textColor;
    private Pair<Integer, Integer> viewBackground;

    /**
     * 3 * 24 * 3600 * 1000 = 259,200,000 ms, computed in int arithmetic, which stays below
     * Integer.MAX_VALUE before it is widened to long.
     */
    private static final long INTERVAL_MS = 3 * 24 * 3600 * 1000; // 3 days

    public AppUpdateDataImpl() {
        // These empty arrays serve only until copyFrom replaces them with the model's own objects.
        viewVisibility = new SparseArrayCompat<>(5);
        viewText = new SparseArrayCompat<>(4);
        viewBitmap = new SparseArrayCompat<>(7);
        textColor = new SparseArrayCompat<>(4);
        // The preferences are opened once, from the context ActivityLifecycleManager returns at
        // construction time.
        prefs = ActivityLifecycleManager.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public AppUpdateData transform(NotifyUpdateModel model) {
        return copyFrom(model);
    }

    @Override
    public SparseArrayCompat<Integer> getViewVisibility() {
        return viewVisibility;
    }

    @Override
    public SparseArrayCompat<String> getViewText() {
        return viewText;
    }

    @Override
    public SparseArrayCompat<Bitmap> getViewBitmap() {
        return viewBitmap;
    }

    @Override
    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    @Override
    public PendingIntent getClickableIntent() {
        return clickableIntent;
    }

    @Override
    public String getTicker() {
        return ticker;
    }

    @Override
    public Pair<String, Integer> getViewParams() {
        return viewParams;
    }

    @Override
    public int getNotificationId() {
        return notificationId;
    }

    @Override
    public SparseArrayCompat<Integer> getTextColor() {
        return textColor;
    }

    @Override
    public Pair<Integer, Integer> getViewBackground() {
        return viewBackground;
    }

    /**
     * Assigns the objects the model returns rather than copying them; with NotifyUpdateModelImpl
     * those are its live arrays, so later puts on the model show through here. Returns this, or
     * null for a null model, which leaves the fields unchanged.
     */
    public AppUpdateDataImpl copyFrom(NotifyUpdateModel model) {
        if (model != null) {
            this.viewVisibility = model.getViewVisibility();
            this.viewText = model.getViewText();
            this.viewBitmap = model.getViewBitmap();
            this.contentIntent = model.getContentIntent();
            this.clickableIntent = model.getClickableIntent();
            this.ticker = model.getTicker();
            this.viewParams = model.getViewParams();
            this.notificationId = model.getNotificationId();
            this.textColor = model.getTextColor();
            this.viewBackground = model.getViewBackground();
            return this;
        } else {
            return null;
        }

    }

    @Override
    public boolean canShow() {
        // -1 means no time was ever saved, so the first notification may show at once; a stored
        // time must be older than INTERVAL_MS. E.g. saved at T, showing is refused at T+2 days and
        // allowed at T+4 days. A stored 0 passes neither branch.
        long lastNotifyTime = prefs.getLong(KEY_NOTIFY, -1);
        return lastNotifyTime < 0 || (lastNotifyTime > 0
                && System.currentTimeMillis() - lastNotifyTime > INTERVAL_MS);
    }

    @Override
    public boolean isFirstShow() {
        // True only while no time has been saved under KEY_NOTIFY.
        return prefs.getLong(KEY_NOTIFY, -1) < 0;
    }

    @Override
    public void saveNotifyTime() {
        // apply writes to disk asynchronously, but the in-memory preferences hold the new value at
        // once for later canShow calls.
        prefs.edit().putLong(KEY_NOTIFY, System.currentTimeMillis()).apply();
    }
}
