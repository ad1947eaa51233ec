/*
 * Callbacks from a countdown view: each remaining-time change and the end.
 */
package com.melrevik.ui.navigation.view.widget;

public interface OnCountTimeChangeListener {

    void onCountTimeChange(int currentTime);

    void countDownFinished();
}
