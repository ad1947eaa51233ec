package com.melrevik.util.notificationmanage.residentnotification.presenter;

/**
 * Drives the accelerate (memory clean) animation.
 */
public interface AcceleratePresenter {

    void startAccelerateAnim();
}
