package com.melrevik.ui.dumpclean.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Property animators that change a view's layout size.
 */
public class PropertyAnimationUtils {

    /** Animates the view's layout width and height from their current values to the given ones. */
    public static Animator createResizeAnimator(final View view, final int targetWidth, final int targetHeight) {
        final int startWidth = view.getWidth();
        final int startHeight = view.getHeight();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params == null) {
                    return;
                }
                params.width = (int) (startWidth + (targetWidth - startWidth) * fraction);
                params.height = (int) (startHeight + (targetHeight - startHeight) * fraction);
                view.setLayoutParams(params);
            }
        });
        return animator;
    }
}
