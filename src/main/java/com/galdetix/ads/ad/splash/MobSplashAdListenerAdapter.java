package com.galdetix.ads.ad.splash;

public class MobSplashAdListenerAdapter {
}
