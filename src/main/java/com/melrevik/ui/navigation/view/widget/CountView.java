package com.melrevik.ui.navigation.view.widget;

import android.view.View;

/**
 * The skip button of the launch page that counts down the time left on the page.
 */
public interface CountView {

    void startCountDown(long duration);

    void setCountDownFinishListener(OnCountTimeChangeListener listener);

    void setCanDisplay(boolean canDisplay);

    void cancel();

    void canShow();

    void addOnBtnClickListener(View.OnClickListener listener);

    void notifyCountTimeChange(int timeRemaining);
}
