package com.melrevik.util.notificationmanage.residentnotification.view;

/**
 * The accelerate page: its animation, the memory percentage and the result.
 */
public interface AccelerateView {

    void showAccelerateAnim();

    void updateMemoryPercent(int percent);

    void showAccelerateResultAnim(CharSequence resultTips, CharSequence moreTips);
}
