package com.we.protocal.interstitial;

/**
 * Events of an interstitial ad.
 */
public interface IInterstitialAdListener {

    void onAdPresent();

    void onAdClicked();

    void onAdClose();

    void onAdFail(String message);
}
