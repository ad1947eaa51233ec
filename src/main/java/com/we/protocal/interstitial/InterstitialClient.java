package com.we.protocal.interstitial;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners of the interstitial ads; this build shows none.
 */
public class InterstitialClient {
    private static final List<IInterstitialAdListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void registerListener(IInterstitialAdListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unRegisterListener(IInterstitialAdListener listener) {
        LISTENERS.remove(listener);
    }
}
