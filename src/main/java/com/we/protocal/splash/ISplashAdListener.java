package com.we.protocal.splash;

/**
 * Events of a splash ad.
 */
public interface ISplashAdListener {

    void onAdPresent();

    void onAdExposure();

    void onAdClicked();

    void onAdTick(long millisUntilFinished);

    void onAdDismissed();

    void onAdFail(String message);
}
