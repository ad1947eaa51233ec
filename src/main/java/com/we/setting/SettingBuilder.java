package com.we.setting;

import android.content.Context;

/**
 * Settings of the ad SDK: ad ids of each network and the look of its web pages. The values are
 * kept for the SDK; build() makes them current.
 */
public class SettingBuilder {
    private static final SettingBuilder INSTANCE = new SettingBuilder();

    private Context context;
    private String sdkMainAdId;
    private String sdkSubSenseIds;
    private String bdAppId;
    private String sdkBdAdId;
    private String csjAppId;
    private String sdkCsjAdId;
    private String csjLockAdId;
    private String gdtAppId;
    private String sdkGdtAdId;
    private String statusBarAndTopBarColor;
    private String topBarIconColor;
    private String topBarTitleColor;
    private String webProgressStartColor;
    private String webProgressEndColor;
    private boolean supportHttps;
    private int topBarHeight;
    private boolean built;

    public static SettingBuilder getInstance() {
        return INSTANCE;
    }

    public SettingBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public SettingBuilder setSdkMainAdId(String id) {
        sdkMainAdId = id;
        return this;
    }

    public SettingBuilder setSdkSubSenseIds(String ids) {
        sdkSubSenseIds = ids;
        return this;
    }

    public SettingBuilder setBdAppId(String id) {
        bdAppId = id;
        return this;
    }

    public SettingBuilder setSdkBdAdId(String id) {
        sdkBdAdId = id;
        return this;
    }

    public SettingBuilder setCsjAppId(String id) {
        csjAppId = id;
        return this;
    }

    public SettingBuilder setSdkCsjAdId(String id) {
        sdkCsjAdId = id;
        return this;
    }

    public SettingBuilder setCsjLockAdId(String id) {
        csjLockAdId = id;
        return this;
    }

    public SettingBuilder setGdtAppId(String id) {
        gdtAppId = id;
        return this;
    }

    public SettingBuilder setSdkGdtAdId(String id) {
        sdkGdtAdId = id;
        return this;
    }

    public SettingBuilder setStatusBarAndTopBarColor(String color) {
        statusBarAndTopBarColor = color;
        return this;
    }

    public SettingBuilder setTopBarIconColor(String color) {
        topBarIconColor = color;
        return this;
    }

    public SettingBuilder setTopBarTitleColor(String color) {
        topBarTitleColor = color;
        return this;
    }

    public SettingBuilder setWebProgressStartColor(String color) {
        webProgressStartColor = color;
        return this;
    }

    public SettingBuilder setWebProgressEndColor(String color) {
        webProgressEndColor = color;
        return this;
    }

    public SettingBuilder setIsSupportHttps(boolean support) {
        supportHttps = support;
        return this;
    }

    public SettingBuilder setTopBarHeight(int heightDp) {
        topBarHeight = heightDp;
        return this;
    }

    public SettingBuilder build() {
        built = true;
        return this;
    }
}
