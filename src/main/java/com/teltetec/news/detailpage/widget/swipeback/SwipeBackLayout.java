package com.teltetec.news.detailpage.widget.swipeback;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a detail page's content and lets it be dragged to the right from the left edge; dragged
 * past a third of the width the page is closed through the fragment's SwipeBackListener.
 */
public class SwipeBackLayout extends FrameLayout {

    private static final float CLOSE_THRESHOLD = 0.3f;

    public interface OnTouchEventListener {
        void onTouchEvent(MotionEvent ev);
    }

    private ViewDragHelper dragHelper;
    private SwipeBackFragment fragment;
    private View contentView;
    private boolean enableGesture = true;
    private int contentLeft;
    private OnTouchEventListener touchEventListener;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Puts the fragment's content view into this layout; the fragment returns this layout from
     * onCreateView.
     */
    public void attachToFragment(SwipeBackFragment fragment, View view) {
        this.fragment = fragment;
        this.contentView = view;
        // A recreated page view replaces the one of the previous onCreateView.
        removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    public void setOnTouchEventListener(OnTouchEventListener listener) {
        this.touchEventListener = listener;
    }

    private SwipeBackFragment.SwipeBackListener getListener() {
        return fragment == null ? null : fragment.getSwipeBackListener();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEventListener != null) {
            touchEventListener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || contentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(event);
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child != contentView || !dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId)) {
                return false;
            }
            SwipeBackFragment.SwipeBackListener listener = getListener();
            if (listener != null) {
                if (listener.getStackState() == 0) {
                    return false;
                }
                listener.restoreFirstView();
            }
            return true;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            if (left >= getWidth() && fragment != null) {
                SwipeBackFragment.SwipeBackListener listener = getListener();
                if (listener != null) {
                    listener.onFragmentAttached(fragment);
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean close = xvel >= 0 && contentLeft > getWidth() * CLOSE_THRESHOLD;
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && contentLeft == 0) {
                SwipeBackFragment.SwipeBackListener listener = getListener();
                if (listener != null) {
                    listener.hidePreviousView();
                }
            }
        }
    }
}
