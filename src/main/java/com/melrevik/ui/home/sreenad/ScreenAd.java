/*
 * Defines what every screen ad supplies: the switch check, the ad id and deep link, show-count
 * storage with its limit, and analytics event names.
 */
package com.melrevik.ui.home.sreenad;

public interface ScreenAd {

    int SWITCH_OFF = 0;

    int SWITCH_ON = 1;

    boolean canShowSwitchOn();

    String getScreenAdDeepLink();

    String getScreenAdId();

    String getScreenAdsShowTimes();

    int getScreenAdsShowTimesLimit();

    void setScreenAdsShowTimes(String value);

    String getOnAdClickedEvent();

    String getOnAdPresentEvent();

}
