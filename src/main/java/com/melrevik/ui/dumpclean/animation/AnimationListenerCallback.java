package com.melrevik.ui.dumpclean.animation;

import android.view.animation.Animation;

/**
 * AnimationListener with empty bodies, so a caller overrides only the events it needs.
 */
public class AnimationListenerCallback implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
