/*
 * Declares the view and presenter pair for partner ad content: the view toggles its skip button
 * and shows the ad, and the presenter loads data and handles closing, download and viewing.
 */
package com.melrevik.ui.navigation;

import com.melrevik.ui.xingqiu.view.BaseView;

public interface PartnerContentContract extends NavigationContract {
    interface View extends BaseView<PartnerContentContract.Presenter> {

        void hideSkipButton();

        void showSkipButton();

        void showAd();
    }

    interface Presenter extends com.melrevik.ui.xingqiu.presenter.Presenter {

        void getAdData();

        void closePage();

        void downloadApp();

        void viewAdContent();

        void closePageDelay();
    }
}
