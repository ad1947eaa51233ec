package com.app.cache;

import android.text.TextUtils;

import com.melrevik.ui.navigation.model.AdDataModel;
import com.melrevik.ui.navigation.view.SplashView;

import javax.inject.Inject;

/**
 * Decides the launch screen's splash: the ad config is loaded and the view shows the GDT or the
 * mobile partner splash, or the default one when ads are off, missing or fail to load.
 */
public class NavigationConfig {

    private static final String PARTNER_GDT = "gdt";

    private final UseCase adDataUseCase;
    private SplashView view;

    @Inject
    public NavigationConfig(UseCase adDataUseCase) {
        this.adDataUseCase = adDataUseCase;
    }

    public void attachView(SplashView view) {
        this.view = view;
    }

    /**
     * No ad on the very first launch.
     */
    public void handleFirstLaunch() {
        if (view != null) {
            view.showDefaultSplash();
        }
    }

    /**
     * Loads the ad config; key is the splash mode (PartnerAdFragment.MODE_DEFAULT or MODE_OTHER),
     * which the use case already carries as its navigation key.
     */
    public void loadAd(int key) {
        adDataUseCase.execute(new BaseSubscriber<AdDataModel>() {
            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showDefaultSplash();
                }
            }

            @Override
            public void onNext(AdDataModel model) {
                showSplash(model);
            }
        });
    }

    private void showSplash(AdDataModel model) {
        if (view == null) {
            return;
        }
        if (model == null || model.getEnable() != 1 || model.getUseDefault() == 1
                || TextUtils.isEmpty(model.getPartner())) {
            view.showDefaultSplash();
        } else if (PARTNER_GDT.equalsIgnoreCase(model.getPartner())) {
            view.showGDTSplash(model);
        } else {
            view.showMobileSplash(model);
        }
    }

    public void destroy() {
        adDataUseCase.unsubscribe();
        view = null;
    }
}
