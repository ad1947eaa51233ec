/*
 * Screen ad shown after cleaning finishes. It keeps its switch, limit and show count under its own
 * clean_over keys, reports clean-business click and show events, and reads its deep link from the
 * plaque-ad setting.
 */
package com.melrevik.ui.home.sreenad;

import android.text.TextUtils;

import com.melrevik.util.AppUtil;

public class CleanScreenAd extends BaseScreenAd {

    public static final String KEY_SWITCH_SCREEN = "key_switch_insertion_screen_clean_over";
    public static final String KEY_SWITCH_TIMES = "key_switch_insertion_times_clean_over";
    public static final String KEY_SHOW_TIMES = "key_screen_ads_show_times_clean_over";

    public CleanScreenAd() {
        super(KEY_SWITCH_SCREEN, KEY_SWITCH_TIMES, KEY_SHOW_TIMES);
        // Keeps the ad switched off when no config value is stored.
        defaultSwitch = SWITCH_OFF;
    }

    @Override
    public String getScreenAdDeepLink() {
        String deepLink = AppUtil.getPlaqueAdDeepLink();
        // A null or empty plaque link falls back to the default link, which carries this ad's id.
        return TextUtils.isEmpty(deepLink) ? buildDefaultDeepLink() : deepLink;
    }

    @Override
    public String getOnAdClickedEvent() {
        return "clean_business_plaquead_click";
    }

    @Override
    public String getOnAdPresentEvent() {
        return "clean_business_plaquead_show";
    }

    @Override
    public String getScreenAdId() {
        return "100236";
    }
}
