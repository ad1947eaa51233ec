package com.we.config;

import android.content.Context;

/**
 * Business settings the host gives the ad SDK.
 */
public class BusinessConfig {
    private static volatile String channelId;
    private static volatile String umengChannel;
    private static volatile String passId;
    private static volatile boolean liveTaskState = true;
    private static volatile boolean lockNewsState = true;
    private static volatile boolean fastH5Support;

    public static void setChannelId(String id) {
        channelId = id;
    }

    public static void setUmengChannel(String channel) {
        umengChannel = channel;
    }

    /** The signed-in user's pass id, "" when signed out. */
    public static void setPassId(String id) {
        passId = id;
    }

    public static void setLiveTaskState(boolean enabled) {
        liveTaskState = enabled;
    }

    public static void setLockNewsState(boolean enabled) {
        lockNewsState = enabled;
    }

    public static void setFastH5Support(boolean supported) {
        fastH5Support = supported;
    }

    /**
     * Extra config urls of the fast H5 cache the ad server hands out; this build has no ad
     * server, so there are none (null).
     */
    public static String[] getFastH5ConfigUrl(Context context) {
        return null;
    }
}
