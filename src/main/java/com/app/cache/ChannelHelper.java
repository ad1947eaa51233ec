package com.app.cache;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Holds the app's context, package, version and channel. The channel is read once from the
 * installed APK's zip comment; when that fails the default set by setChannel is used.
 */
public class ChannelHelper {

    private static Context context;
    private static String packageName;
    private static int versionCode;
    private static String versionName;
    private static String defaultChannel;
    private static boolean enabled;

    private static volatile String channel;
    private static volatile boolean channelCatchFailed;

    public static void init(Application application) {
        if (application != null) {
            context = application.getApplicationContext() != null ? application.getApplicationContext() : application;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static void setVersionCode(int code) {
        versionCode = code;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static void setVersionName(String name) {
        versionName = name;
    }

    public static String getVersionName() {
        return versionName;
    }

    /**
     * Sets the default channel, used when the APK carries none.
     */
    public static void setChannel(String channel) {
        defaultChannel = channel;
    }

    public static String getDefaultChannel() {
        return defaultChannel;
    }

    /**
     * Statistics go through the default client while this is on.
     */
    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean shouldReportLocally() {
        return enabled;
    }

    public static String getChannel() {
        if (channel == null) {
            synchronized (ChannelHelper.class) {
                if (channel == null) {
                    String read = null;
                    if (context != null && context.getApplicationInfo() != null
                            && context.getApplicationInfo().sourceDir != null) {
                        read = ApkChannelReader.readChannel(new File(context.getApplicationInfo().sourceDir));
                    }
                    channelCatchFailed = TextUtils.isEmpty(read);
                    channel = channelCatchFailed ? (defaultChannel != null ? defaultChannel : "") : read;
                }
            }
        }
        return channel;
    }

    /**
     * True when the channel could not be read from the APK and the default is in use.
     */
    public static boolean isChannelCatchFailed() {
        getChannel();
        return channelCatchFailed;
    }
}
