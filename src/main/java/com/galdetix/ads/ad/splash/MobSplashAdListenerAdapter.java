package com.galdetix.ads.ad.splash;

import com.we.protocal.splash.ISplashAdListener;

/**
 * An ISplashAdListener that ignores every event; a subclass overrides the ones it needs.
 */
public class MobSplashAdListenerAdapter implements ISplashAdListener {

    @Override
    public void onAdPresent() {
    }

    @Override
    public void onAdExposure() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdTick(long millisUntilFinished) {
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onAdFail(String message) {
    }
}
