package com.we.protocal;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ad ids of each ad network and placement, as the host configures them before the SDK starts.
 * Keys are "network.placement", values the app id and position id.
 */
public class MobAdConfigure {
    private static final Map<String, String[]> IDS = new LinkedHashMap<>();

    private static void put(String key, String... values) {
        synchronized (IDS) {
            IDS.put(key, values);
        }
    }

    public static void addSplashGdtAd(String appId, String posId) {
        put("gdt.splash", appId, posId);
    }

    public static void addSplashBaiduAd(String appId, String posId) {
        put("baidu.splash", appId, posId);
    }

    public static void addSplashApiAd(String mediaId, String posId) {
        put("api.splash", mediaId, posId);
    }

    public static void addSplashCsjAd(String appId, String posId) {
        put("csj.splash", appId, posId);
    }

    public static void addKsMediaId(Context context, String appId) {
        put("ks.media", appId);
    }

    public static void addRewardApiAd(String posId) {
        put("api.reward", posId);
    }

    public static void addRewardCsjAd(String appId, String posId) {
        put("csj.reward", appId, posId);
    }

    public static void addRewardGdtAd(String appId, String posId) {
        put("gdt.reward", appId, posId);
    }

    public static void addRewardSigMobAd(String posId) {
        put("sigmob.reward", posId);
    }

    public static void addRewardKsAd(String appId, String posId) {
        put("ks.reward", appId, posId);
    }

    public static void addGdtMediaId(Context context, String appId) {
        put("gdt.media", appId);
    }

    public static void addBdMediaId(Context context, String appId) {
        put("baidu.media", appId);
    }

    public static void addCsjMediaId(Context context, String appId) {
        put("csj.media", appId);
    }

    public static void addInterstitialAdId(String posId) {
        put("api.interstitial", posId);
    }

    public static void addSigMobMediaId(Context context, String appId, String appKey) {
        put("sigmob.media", appId, appKey);
    }
}
