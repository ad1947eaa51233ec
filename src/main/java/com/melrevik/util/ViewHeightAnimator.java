/*
 * Animates the height of a text view, or of a layout holding one, between a collapsed size of
 * maxLine lines and an expanded size of n lines. Both sizes come from the text view's line height
 * and top padding. Each method reads the current height at call time, computes the difference to
 * the target, and applies that difference gradually as the animation runs.
 */
package com.melrevik.util;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHeightAnimator {
    public static void animateTextViewHeight(boolean bExpand,final TextView textView, int maxLine, int duration,int n) {
        if (textView == null) return;
        textView.clearAnimation();
        // Read once before animating, so the view must already be laid out; a view not yet laid
        // out reports 0.
        final int height = textView.getHeight();
        int lineHeight = textView.getLineHeight();
        int paddingTop = textView.getPaddingTop();
        final float target ;
        if (bExpand) {
            // target is a difference, not a height. For example, height 200, paddingTop 10,
            // lineHeight 40 and maxLine 3 collapse to 10+120+3 = 133, so target is -67, and
            // halfway through the view is ceil(200-33.5) = 167.
            target = paddingTop + lineHeight * n - height;
        }else {
            target = paddingTop + lineHeight * maxLine + maxLine - height;
        }
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, android.view.animation.Transformation t) {
                textView.setHeight((int) Math.ceil(height + target * interpolatedTime));
            }
        };
        animation.setDuration(duration);
        textView.startAnimation(animation);
    }

    public static void animateLinearLayoutHeight(boolean bExpand,final LinearLayout container,TextView textView, int maxLine,int margin2, int duration,int n) {
        if (textView == null || container == null) return;
        textView.clearAnimation();
        final int height = container.getHeight();
        int lineHeight = textView.getLineHeight();
        int paddingTop = textView.getPaddingTop();
        final float target ;
        if (bExpand) {
            // The expanded height adds margin2 to the n-line text height, while the collapsed
            // height uses the same formula as for the text view.
            target = paddingTop + lineHeight * n + margin2 - height;
        }else {
            target = paddingTop + lineHeight * maxLine + maxLine - height;
        }
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, android.view.animation.Transformation t) {
                // Each frame rewrites the container's layout params height and sets them back, so
                // the container is laid out again at the new size.
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                layoutParams.height = (int) Math.ceil(height + target * interpolatedTime);
                container.setLayoutParams(layoutParams);
            }
        };
        animation.setDuration(duration);
        container.startAnimation(animation);
    }
}
