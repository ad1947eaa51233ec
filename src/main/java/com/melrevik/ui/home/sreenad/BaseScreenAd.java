/*
 * Base class for interstitial screen ads. Each subclass passes three storage keys, and the methods
 * here use those keys with AppUtil to read the on/off switch and the show limit, and to read or
 * write the stored show count. Subclasses supply the ad id, the deep link and the event names.
 */
package com.melrevik.ui.home.sreenad;

import com.melrevik.util.AppUtil;

public abstract class BaseScreenAd implements ScreenAd {

    protected String switchKey;

    protected String timesKey;

    protected String showTimesKey;

    protected int defaultSwitch = SWITCH_OFF;

    protected int defaultTimesLimit = 0;

    public BaseScreenAd(String switchKey, String timesKey, String showTimesKey) {
        this.switchKey = switchKey;
        this.timesKey = timesKey;
        this.showTimesKey = showTimesKey;
    }

    @Override
    public boolean canShowSwitchOn() {
        // Only a stored value equal to SWITCH_ON enables the ad. When nothing is stored,
        // defaultSwitch is used, and it stays SWITCH_OFF unless a subclass changes it.
        return AppUtil.getIntConfig(switchKey, defaultSwitch) == SWITCH_ON;
    }

    @Override
    public String getScreenAdsShowTimes() {
        return AppUtil.getStringValue(showTimesKey);
    }

    @Override
    public int getScreenAdsShowTimesLimit() {
        // When no value is stored, the limit falls back to defaultTimesLimit, which is 0.
        return AppUtil.getIntValue(timesKey, defaultTimesLimit);
    }

    @Override
    public void setScreenAdsShowTimes(String value) {
        AppUtil.setStringValue(showTimesKey, value);
    }

    /**
     * Subclasses use this link when no link is configured. The subclass's getScreenAdId result is
     * placed inside the JSON data parameter.
     */
    protected String buildDefaultDeepLink() {
        return "mobads://com.melrevik.dingzhi:8888/deeplink?data={\"action\":\"action_interstitle\",\"adsenseId\":\"" + getScreenAdId() + "\"}";
    }
}
