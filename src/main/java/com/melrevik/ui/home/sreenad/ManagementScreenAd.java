/*
 * Screen ad for the management flow. It uses _management keys for its switch, limit and show
 * count, reports manage-business events, and shares the plaque-ad deep link setting with the clean
 * ad.
 */
package com.melrevik.ui.home.sreenad;

import android.text.TextUtils;

import com.melrevik.util.AppUtil;

public class ManagementScreenAd extends BaseScreenAd {

    public static final String KEY_SWITCH_SCREEN =
            "key_switch_insertion_screen_management";
    public static final String KEY_SWITCH_TIMES =
            "key_switch_insertion_times_management";
    public static final String KEY_SHOW_TIMES    =
            "key_screen_ads_show_times_management";

    public ManagementScreenAd() {
        super(KEY_SWITCH_SCREEN, KEY_SWITCH_TIMES, KEY_SHOW_TIMES);
        // Keeps the ad switched off when no config value is stored.
        defaultSwitch = SWITCH_OFF;
    }

    @Override
    public String getScreenAdDeepLink() {
        String deepLink = AppUtil.getPlaqueAdDeepLink();
        // A null or empty plaque link falls back to the default link built from getScreenAdId.
        return TextUtils.isEmpty(deepLink) ? buildDefaultDeepLink() : deepLink;
    }

    @Override
    public String getOnAdClickedEvent() {
        return "manage_business_plaquead_click";
    }

    @Override
    public String getOnAdPresentEvent() {
        return "manage_business_plaquead_show";
    }

    @Override
    public String getScreenAdId() {
        return "100236";
    }
}
