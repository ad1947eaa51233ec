package com.we.setting;

import android.content.Context;

/**
 * The ad SDK's settings of an app.
 */
public class AdSetting {
    private static volatile AdSetting instance;

    private final Context context;

    private AdSetting(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AdSetting getInstance(Context context) {
        if (instance == null) {
            synchronized (AdSetting.class) {
                if (instance == null) {
                    instance = new AdSetting(context);
                }
            }
        }
        return instance;
    }

    /** The shared settings, with this app's context. */
    public SettingBuilder getSettingBuilder() {
        return SettingBuilder.getInstance().setContext(context);
    }
}
