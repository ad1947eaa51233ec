/*
 * Screen ad for the main page. It stores its switch, limit and show count under the unsuffixed
 * keys, reports main_cptc events, and reads its deep link from the main-ad setting.
 */
package com.melrevik.ui.home.sreenad;

import android.text.TextUtils;

import com.melrevik.util.AppUtil;

public class MainScreenAd extends BaseScreenAd {

    public static final String KEY_SWITCH_SCREEN = "key_switch_insertion_screen";
    public static final String KEY_SWITCH_TIMES = "key_switch_insertion_times";
    public static final String KEY_SHOW_TIMES = "key_screen_ads_show_times";

    public MainScreenAd() {
        // Keeps the base defaults: the switch is off and the show limit is 0.
        super(KEY_SWITCH_SCREEN, KEY_SWITCH_TIMES, KEY_SHOW_TIMES);
    }

    @Override
    public String getScreenAdDeepLink() {
        String deepLink = AppUtil.getMainAdDeepLink();
        // A null or empty main-ad link falls back to the default link built from getScreenAdId.
        return TextUtils.isEmpty(deepLink) ? buildDefaultDeepLink() : deepLink;
    }

    @Override
    public String getOnAdClickedEvent() {
        return "main_cptc_click";
    }

    @Override
    public String getOnAdPresentEvent() {
        return "main_cptc_show";
    }

    @Override
    public String getScreenAdId() {
        return "100236";
    }
}
