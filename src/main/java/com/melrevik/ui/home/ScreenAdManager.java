/*
 * Decides whether an interstitial screen ad may show and, if so, opens it through the ad's deep
 * link, keeping the ad in progress in the static currentAd. showScreenAd builds the ad for a type
 * code, checks its switch and daily show limit, and registers one shared listener. That listener
 * counts each presentation and clears currentAd when the ad fails, is clicked or closes. The daily
 * count is kept on the ad itself as a "firstShowTime,count" string.
 */
package com.melrevik.ui.home;

import android.text.TextUtils;

import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.dumpclean.DateFormatUtils;
import com.melrevik.ui.home.sreenad.BaseScreenAd;
import com.melrevik.ui.home.sreenad.CleanScreenAd;
import com.melrevik.ui.home.sreenad.MainScreenAd;
import com.melrevik.ui.home.sreenad.ManagementScreenAd;
import com.melrevik.ui.home.sreenad.ScreenAd;
import com.melrevik.util.DeepLinkUtil;
import com.we.protocal.interstitial.IInterstitialAdListener;
import com.we.protocal.interstitial.InterstitialClient;

public class ScreenAdManager {
    public static final int AD_TYPE_ONE = 1;
    public static final int AD_TYPE_TWO = 2;
    public static final int AD_TYPE_THREE = 3;

    /**
     * Set by a successful showScreenAd and cleared by a fail, click or close callback;
     * isScreenAdShowing reports exactly this.
     */
    private static ScreenAd currentAd;
    /**
     * Registered at most once; unregisterAdListener clears it so that the next show registers a
     * new listener.
     */
    private static IInterstitialAdListener adListener;

    public static boolean isScreenAdShowing() {
        return currentAd != null;
    }

    private static boolean canShowScreenAd() {
        return currentAd != null && currentAd.canShowSwitchOn() && !isShowLimitReached();
    }

    /**
     * Replaces currentAd on every call, even while another ad is in progress. An unknown type code
     * gives null, which canShowScreenAd rejects, so currentAd ends null and nothing opens.
     */
    public static void showScreenAd(int adType) {
        currentAd = createScreenAd(adType);
        if (!canShowScreenAd()) {
            currentAd = null;
            return;
        }
        registerAdListener();
        DeepLinkUtil.openDeepLink(ActivityLifecycleManager.getContext(), currentAd.getScreenAdDeepLink());
    }

    /**
     * Maps 1, 2 and 3 to the main, management and clean ads; any other code returns null.
     */
    private static ScreenAd createScreenAd(int adType) {
        BaseScreenAd screenAd = null;
        switch (adType) {
            case AD_TYPE_ONE:
                screenAd = new MainScreenAd();
                break;
            case AD_TYPE_TWO:
                screenAd = new ManagementScreenAd();
                break;
            case AD_TYPE_THREE:
                screenAd = new CleanScreenAd();
                break;
        }
        return screenAd;
    }

    private static void registerAdListener() {
        if (adListener != null) {
            return;
        }
        adListener = new IInterstitialAdListener() {

            @Override
            public void onAdFail(String s) {
                if (currentAd != null) {
                    currentAd = null;
                }
            }

            @Override
            public void onAdPresent() {
                // Only presentation is counted toward the limit, and currentAd stays set
                // afterwards until a fail, click or close callback.
                if (currentAd != null) {
                    recordScreenAdShow();
                    StatisticReporter.reportEvent(currentAd.getOnAdPresentEvent());
                }
            }

            @Override
            public void onAdClicked() {
                if (currentAd != null) {
                    StatisticReporter.reportEvent(currentAd.getOnAdClickedEvent());
                    currentAd = null;
                }
            }

            @Override
            public void onAdClose() {
                if (currentAd != null) {
                    currentAd = null;
                }
            }
        };
        InterstitialClient.registerListener(adListener);
    }

    public static void unregisterAdListener() {
        if (adListener != null) {
            InterstitialClient.unRegisterListener(adListener);
            adListener = null;
        }
    }

    /**
     * The limit applies only when the stored first show was today. For example, "T,3" with T today
     * and a limit of 3 gives true, while a limit of -1 means unlimited. An empty, malformed or
     * older value, or a parse error, gives false, so the ad may show.
     */
    private static boolean isShowLimitReached() {
        if (currentAd == null) {
            return true;
        }
        try {
            String screenAdsShowTimes = currentAd.getScreenAdsShowTimes();
            if (!TextUtils.isEmpty(screenAdsShowTimes)) {
                String[] split = screenAdsShowTimes.split(",");
                if (split != null && split.length == 2) {
                    long firstShowTime = Long.parseLong(split[0]);
                    if (DateFormatUtils.isToday(firstShowTime)) {
                        int showTimes = Integer.parseInt(split[1]);
                        int screenAdsShowTimesLimit = currentAd.getScreenAdsShowTimesLimit();
                        return screenAdsShowTimesLimit != -1 && showTimes >= screenAdsShowTimesLimit;
                    }
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Keeps the first-show time and increments the count, so "T,2" becomes "T,3" when T is today.
     * Any other case, including a parse error, restarts the value as the current time with a count
     * of 1.
     */
    private static void recordScreenAdShow() {
        if (currentAd == null) {
            return;
        }
        try {
            String screenAdsShowTimes = currentAd.getScreenAdsShowTimes();
            if (!TextUtils.isEmpty(screenAdsShowTimes)) {
                String[] split = screenAdsShowTimes.split(",");
                if (split != null && split.length == 2) {
                    long firstShowTime = Long.parseLong(split[0]);
                    if (DateFormatUtils.isToday(firstShowTime)) {
                        int showTimes = Integer.parseInt(split[1]);
                        currentAd.setScreenAdsShowTimes(firstShowTime + "," + (showTimes + 1));
                        return;
                    }
                }
            }
        } catch (Throwable e) {
        }
        currentAd.setScreenAdsShowTimes(System.currentTimeMillis() + ",1");
    }
}
