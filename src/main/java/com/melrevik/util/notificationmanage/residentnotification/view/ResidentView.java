package com.melrevik.util.notificationmanage.residentnotification.view;

import android.content.Intent;

import com.app.cache.ResidentViewData;

/**
 * The resident notification (memory, junk and tool entries) and the floating push notification.
 */
public interface ResidentView {

    void showResidentView(ResidentViewData data);

    void hideResidentView();

    void updateMemoryPercent(ResidentViewData data);

    void updateRubbishInfo(ResidentViewData data);

    void updateNotificationIcon(ResidentViewData data);

    /**
     * The notification icons may be fetched now.
     */
    void readyToSyncIcon();

    void showFloatingNotification(int pushId, String url, CharSequence description, CharSequence msg,
                                  CharSequence time, int appId, Intent originClickIntent, Intent originDeleteIntent);
}
