package com.melrevik.ui.home.manage.accelerationball;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A number that counts from one value to another.
 */
public class NumberAnimTextView extends AppCompatTextView {

    private ValueAnimator animator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateNumber(int from, int to, Animator.AnimatorListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(Math.min(1500, 30L * Math.abs(to - from) + 300));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
