package com.melrevik.util.notificationmanage.presenter;

/**
 * Decides whether an app update notification is due and builds it.
 */
public interface AppUpdatePresenter {

    /**
     * Shows the notification when updates exist and the interval since the last one passed.
     */
    void notifyUpdateIfCan();

    /**
     * The same, for the periodic (automatic) update check.
     */
    void notifyUpdateIfAuto();
}
