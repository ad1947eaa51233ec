/*
 * Process-wide static holder for SDK settings: app version info, UI config, download directory,
 * installer and device-info callback. Every field starts null. Each setter replaces the stored
 * value outright without any check, so code that reads these fields must handle null until the
 * host sets a value.
 */
package com.galdetix.gamezonesdk.bean;

import com.galdetix.gamezonesdk.game.DeviceInfoCallback;
import com.galdetix.gamezonesdk.game.install.Installer;

public class GameSDKConfig {

    private static AppVersionInfo sAppVersionInfo;

    private static UIConfig sUiConfig;

    /**
     * Stored exactly as given. No path checking or normalising happens here.
     */
    private static String sDownloadDir;

    private static Installer sInstaller;

    private static DeviceInfoCallback sDeviceCallback;

    public static AppVersionInfo getAppVersionInfo() {
        return sAppVersionInfo;
    }

    public static void setAppVersionInfo(AppVersionInfo sAppVersionInfo) {
        GameSDKConfig.sAppVersionInfo = sAppVersionInfo;
    }

    public static UIConfig getUiConfig() {
        return sUiConfig;
    }

    public static void setUiConfig(UIConfig sUiConfig) {
        GameSDKConfig.sUiConfig = sUiConfig;
    }

    public static String getDownloadDir() {
        return sDownloadDir;
    }

    public static void setDownloadDir(String sDownloadDir) {
        GameSDKConfig.sDownloadDir = sDownloadDir;
    }

    public static void setInstaller(Installer installer) {
        GameSDKConfig.sInstaller = installer;
    }

    public static Installer getInstaller() {
        return sInstaller;
    }

    public static DeviceInfoCallback getDeviceCallback() {
        return sDeviceCallback;
    }

    public static void setDeviceCallback(DeviceInfoCallback deviceCallback) {
        GameSDKConfig.sDeviceCallback = deviceCallback;
    }
}
