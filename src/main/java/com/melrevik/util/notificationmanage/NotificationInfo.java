/*
 * Plain holder pairing an Intent with either a notification id or a type and tag; each constructor
 * sets only its own fields and leaves the others at their defaults.
 */
package com.melrevik.util.notificationmanage;

import android.content.Intent;

public class NotificationInfo {
    public int notifyId;
    public int type;
    public Intent intent;
    public String tag;

    public NotificationInfo() {
    }

    public NotificationInfo(int notifyId, Intent intent) {
        this.notifyId = notifyId;
        this.intent = intent;
    }

    public NotificationInfo(int type, Intent intent, String tag) {
        this.type = type;
        this.intent = intent;
        this.tag = tag;
    }
}
