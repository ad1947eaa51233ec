/*
 * Splash-screen outputs: two ad variants that receive the AdDataModel, a push splash, or the
 * default splash.
 */
package com.melrevik.ui.navigation.view;

import com.melrevik.ui.navigation.model.AdDataModel;

public interface SplashView {
    void showGDTSplash(AdDataModel adDataModel);

    void showMobileSplash(AdDataModel adDataModel);

    void showPushSplash();

    void showDefaultSplash();
}
