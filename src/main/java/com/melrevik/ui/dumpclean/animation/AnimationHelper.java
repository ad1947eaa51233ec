/*
 * Starts animations on a view. Two methods run an endless WidthLoopAnimation sized to the screen
 * width taken from the Activity's display metrics; one of them also attaches a listener. A third
 * plays an animation loaded from a resource, with an optional callback. Each one returns at once
 * when the view is null.
 */
package com.melrevik.ui.dumpclean.animation;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationHelper {

    public static void startLoopAnimation(Context context, View view) {
        if (null == view) {
            return;
        }
        int screenWidth = getScreenWidth(context);
        WidthLoopAnimation widthLoopAnimation = new WidthLoopAnimation(screenWidth);
        widthLoopAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(widthLoopAnimation);
    }

    /**
     * Returns 0 for a null context, which gives the loop animation a screen width of 0. Any other
     * context must be an Activity, because it is cast to one to reach the window manager.
     */
    private static int getScreenWidth(Context context) {
        if(context== null){
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);//获取窗口大小
        return dm.widthPixels;
    }

    public static void startResAnimation(Context context, View view, int animRes, final AnimationListenerCallback listenerCallback) {
        if (null == view) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        // A null callback leaves the loaded animation with no listener; it still starts.
        if (null != listenerCallback) {
            animation.setAnimationListener(listenerCallback);
        }
        view.startAnimation(animation);
    }

    public static void startLoopWithListener(Context context, View view, Animation.AnimationListener listener) {
        if (null == view) {
            return;
        }
        int screenWidth = getScreenWidth(context);
        WidthLoopAnimation widthLoopAnimation = new WidthLoopAnimation(screenWidth);
        widthLoopAnimation.setRepeatCount(Animation.INFINITE);
        widthLoopAnimation.setAnimationListener(listener);
        view.startAnimation(widthLoopAnimation);
    }
}
