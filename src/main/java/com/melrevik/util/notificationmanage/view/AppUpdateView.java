package com.melrevik.util.notificationmanage.view;

import com.melrevik.util.notificationmanage.data.AppUpdateData;

/**
 * Shows app update notifications.
 */
public interface AppUpdateView {

    void notifyAppUpdate(AppUpdateData data);

    /**
     * Shows the update notification if one is due.
     */
    void notifyAppUpdateIfCan();
}
