/*
 * Pairs a navigation page view with its presenter. The view can show an image, show or hide a skip
 * button, close now or after a delay, and open an intent. The presenter loads data and handles
 * skip and image clicks.
 */
package com.melrevik.ui.navigation;

import android.content.Intent;

import com.melrevik.ui.xingqiu.view.BaseView;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface NavigationContract {

    interface View extends BaseView<Presenter>{

        void showSkipButton(int delayTime);

        void hideSkipButton();

        void showNavigationView(String navigationImage, boolean hasJump, int fromNotification);

        void closePage();

        void closePageDelay(int delayTime);

        void openIntentActivity(Intent intent);
    }

    interface Presenter extends com.melrevik.ui.xingqiu.presenter.Presenter{

        void loadData();

        void skipClick();

        void imageClick(int delayTime);
    }

}
