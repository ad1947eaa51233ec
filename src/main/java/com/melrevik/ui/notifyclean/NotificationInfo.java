package com.melrevik.ui.notifyclean;

import android.app.PendingIntent;
import android.graphics.Bitmap;

/**
 * A notification taken out of the status bar by NotificationCleanService: its app, texts, large
 * icon, post time and the intent that opens it.
 */
public class NotificationInfo {
    public String pkg;
    public CharSequence title;
    public CharSequence content;
    public Bitmap icon;
    public long time;
    public PendingIntent intent;
}
