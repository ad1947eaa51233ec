/*
 * Moves a view across the screen and back without end, one cycle every 4000 ms with linear timing.
 * The first half of the cycle slides the view from just off the left edge to the right edge. The
 * second half turns the view 180 degrees about its center and slides it back to the left.
 */
package com.melrevik.ui.dumpclean.animation;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class WidthLoopAnimation extends Animation {

    private int screenWidth;
    private int width;
    private int height;

    private int travelDistance;

    public WidthLoopAnimation(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        this.height = height;
        // The first half covers screenWidth + width (half of travelDistance). For example, with
        // screenWidth 1080 and width 100, travelDistance is 2360, so the offset runs from -100 at
        // t=0 to 1080 at t=0.5.
        travelDistance = (screenWidth + this.width) * 2;
        // Each direction takes 2000 ms of the 4000 ms cycle; FillAfter keeps the last
        // transformation once the animation stops.
        setDuration(4000);
        setFillAfter(true);
        setRepeatCount(-1);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if(com.melrevik.library.util.EmptyChecker.isEmpty(t)) {
            return;
        }
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime <= 0.5f) {
            float translationXValue = interpolatedTime * travelDistance - width;
            t.getMatrix().postTranslate(translationXValue, 0);
        } else {
            // The 180-degree turn pivots on the view's center, so the view is flipped in place
            // rather than moved.
            float matrixTranslateY = this.height / 2.0f;
            float matrixTranslateX = this.width / 2.0f;
            // setRotate replaces the matrix left by the superclass, and postTranslate then shifts
            // the rotated view.
            t.getMatrix().setRotate(180, matrixTranslateX, matrixTranslateY);
            // The return path is widened by 2 * width. With screenWidth 1080 and width 100, the
            // offset goes from 0.5 * 2560 - 100 = 1180 at t=0.5 down to -100 at t=1.
            float translationXValue = (1 - interpolatedTime) * (travelDistance + this.width * 2.0f) - width;
            t.getMatrix().postTranslate(translationXValue, 0);
        }
    }
}
