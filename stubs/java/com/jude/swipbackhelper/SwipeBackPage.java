// Stand-in for com.jude.swipbackhelper.SwipeBackPage (SwipeBackHelper by Jude95): dragging from
// the left edge slides the page to the right; letting go past the close percent (or with a fast
// fling) slides it out and finishes the activity, else it slides back.
package com.jude.swipbackhelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackPage {

    final Activity activity;
    private boolean enable = true;
    private float edgePercent = 0.1f;
    private float sensitivity = 0.5f;
    private float closePercent = 0.4f;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean attached;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    /** Turns the gesture on or off. */
    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    /** The share of the width from the left edge where a swipe may start. */
    public SwipeBackPage setSwipeEdgePercent(float edgePercent) {
        this.edgePercent = edgePercent;
        return this;
    }

    /**
     * Whether the page below moves along. The stand-in slides this page only, so this is accepted
     * without effect.
     */
    public SwipeBackPage setSwipeRelateEnable(boolean relate) {
        return this;
    }

    /** How far the page below moves along, in px; see setSwipeRelateEnable. */
    public SwipeBackPage setSwipeRelateOffset(int relateOffset) {
        return this;
    }

    /** 0 to 1; higher takes slower flings as a close. */
    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    /** The share of the width past which letting go closes the page. */
    public SwipeBackPage setClosePercent(float closePercent) {
        this.closePercent = closePercent;
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        listeners.add(listener);
        return this;
    }

    void attach() {
        if (attached) {
            return;
        }
        attached = true;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0) {
            return;
        }
        // The page must be see-through while it slides, so its background moves onto the content.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View content = decor.getChildAt(0);
        if (content.getBackground() == null) {
            content.setBackgroundColor(Color.WHITE);
        }
        decor.removeView(content);
        SwipeLayout layout = new SwipeLayout(activity);
        layout.addView(content);
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class SwipeLayout extends FrameLayout {
        private final int touchSlop;
        private final int minFling;
        private float downX;
        private float downY;
        private boolean fromEdge;
        private boolean dragging;
        private VelocityTracker velocity;

        SwipeLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            minFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        }

        private View page() {
            return getChildAt(0);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!enable) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    fromEdge = downX <= getWidth() * edgePercent;
                    if (fromEdge) {
                        for (SwipeListener l : listeners) {
                            l.onEdgeTouch();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    if (fromEdge && dx > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                    }
                    break;
                default:
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!enable || !fromEdge) {
                return super.onTouchEvent(ev);
            }
            if (velocity == null) {
                velocity = VelocityTracker.obtain();
            }
            velocity.addMovement(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_MOVE:
                    move(Math.max(0, ev.getX() - downX));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    velocity.computeCurrentVelocity(1000);
                    float vx = velocity.getXVelocity();
                    velocity.recycle();
                    velocity = null;
                    dragging = false;
                    float x = page().getTranslationX();
                    boolean fling = vx > minFling / Math.max(sensitivity, 0.01f);
                    boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (x > getWidth() * closePercent || (fling && x > 0));
                    settle(close);
                    return true;
                default:
                    return true;
            }
        }

        private void move(float x) {
            page().setTranslationX(x);
            float percent = getWidth() == 0 ? 0 : x / getWidth();
            for (SwipeListener l : listeners) {
                l.onScroll(percent, (int) x);
            }
        }

        private void settle(final boolean close) {
            ValueAnimator animator = ValueAnimator.ofFloat(page().getTranslationX(), close ? getWidth() : 0);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    move((Float) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (close) {
                        for (SwipeListener l : listeners) {
                            l.onScrollToClose();
                        }
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }
            });
            animator.start();
        }
    }
}
