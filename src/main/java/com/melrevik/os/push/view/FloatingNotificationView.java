package com.melrevik.os.push.view;

import android.content.Intent;

/**
 * Shows a push as a floating card over the current screen.
 */
public interface FloatingNotificationView {

    void showFloatingNotification(int pushId, String url, CharSequence description, CharSequence msg,
                                  CharSequence time, int appId, Intent originClickIntent, Intent originDeleteIntent);
}
