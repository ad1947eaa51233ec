package com.galdetix.anticheatsdk.anticheat.shumei;

/**
 * Account of the anti-fraud service. None is configured in this build, so the service stays off.
 */
public class ShumeiConfig {

    public static String getAppId() {
        return "";
    }

    public static String getOrganization() {
        return "";
    }

    public static String getAInfoKey() {
        return "";
    }

    public static String getPublicKey() {
        return "";
    }
}
