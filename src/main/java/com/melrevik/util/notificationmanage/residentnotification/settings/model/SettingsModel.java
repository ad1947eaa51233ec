package com.melrevik.util.notificationmanage.residentnotification.settings.model;

/**
 * Settings of the resident notification: whether it is shown, and its style (0 follows the
 * system, 1 light, 2 dark).
 */
public interface SettingsModel {

    boolean getSettingsSwitchStatus();

    void setSettingsSwitchStatus(boolean on);

    int getSettingsStyle();

    void setSettingsStyle(int style);
}
