package com.melrevik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * A layout that shows or hides its content by animating its height; listeners hear when a
 * collapse or an expand starts and ends.
 */
public class ExpandableLayout extends LinearLayout {

    private static final int DURATION = 250;

    private boolean expanded;
    private Animation.AnimationListener collapseListener;
    private Animation.AnimationListener expandListener;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setListenerCollapse(Animation.AnimationListener listener) {
        this.collapseListener = listener;
    }

    public void setListenerExpand(Animation.AnimationListener listener) {
        this.expandListener = listener;
    }

    public void expandWithoutAnimation() {
        expanded = true;
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        setVisibility(View.VISIBLE);
        requestLayout();
    }

    public void collapseWithoutAnimation() {
        expanded = false;
        setVisibility(View.GONE);
    }

    /**
     * Expands a collapsed layout and collapses an expanded one, animated.
     */
    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    private void expand() {
        expanded = true;
        measure(MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        final int target = getMeasuredHeight();
        getLayoutParams().height = 0;
        setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                getLayoutParams().height = interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT : (int) (target * interpolatedTime);
                requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(DURATION);
        animation.setAnimationListener(expandListener);
        startAnimation(animation);
    }

    private void collapse() {
        expanded = false;
        final int start = getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    setVisibility(View.GONE);
                } else {
                    getLayoutParams().height = start - (int) (start * interpolatedTime);
                    requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(DURATION);
        animation.setAnimationListener(collapseListener);
        startAnimation(animation);
    }
}
