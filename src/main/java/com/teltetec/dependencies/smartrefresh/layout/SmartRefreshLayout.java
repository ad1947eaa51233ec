package com.teltetec.dependencies.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.teltetec.dependencies.smartrefresh.layout.api.RefreshHeader;
import com.teltetec.dependencies.smartrefresh.layout.api.RefreshLayout;
import com.teltetec.dependencies.smartrefresh.layout.constant.RefreshState;
import com.teltetec.dependencies.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.teltetec.dependencies.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Pull-to-refresh container: its header child (a RefreshHeader) sits above the content child and
 * is pulled into view; releasing past the header's height refreshes. Load-more is not offered.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int ANIMATION_DURATION = 250;
    private static final int FINISH_DELAY = 800;

    private View headerView;
    private View contentView;
    private int headerHeight;
    private int offset;
    private RefreshState state = RefreshState.None;
    private OnRefreshLoadMoreListener refreshListener;
    private OnMultiPurposeListener multiPurposeListener;
    private boolean enableLoadMore = true;
    private boolean enableOverScrollDrag = true;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (headerView == null && child instanceof RefreshHeader) {
                headerView = child;
            } else if (contentView == null) {
                contentView = child;
            }
        }
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
    }

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.PullDownToRefresh);
                startRefreshing();
            }
        });
        return true;
    }

    @Override
    public void finishRefresh() {
        finishRefresh(true, null);
    }

    @Override
    public void finishRefresh(boolean success, String message) {
        if (state != RefreshState.Refreshing) {
            return;
        }
        setState(RefreshState.RefreshFinish);
        if (headerView != null) {
            ((RefreshHeader) headerView).onFinish(success, message);
        }
        if (multiPurposeListener != null && headerView != null) {
            multiPurposeListener.onHeaderFinish((RefreshHeader) headerView, success);
        }
        // a message stays readable for a moment before the header slides away
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateOffsetTo(0, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setState(RefreshState.None);
                    }
                });
            }
        }, TextUtils.isEmpty(message) ? 0 : FINISH_DELAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            headerHeight = headerView.getMeasuredHeight();
        }
        if (contentView != null) {
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (headerView != null) {
            int headerWidth = headerView.getMeasuredWidth();
            int left = (width - headerWidth) / 2;
            headerView.layout(left, offset - headerHeight, left + headerWidth, offset);
        }
        if (contentView != null) {
            contentView.layout(0, offset, width, offset + contentView.getMeasuredHeight());
        }
    }

    private boolean canContentScrollUp() {
        return contentView != null && contentView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (headerView == null || contentView == null || state == RefreshState.Refreshing
                || state == RefreshState.RefreshFinish) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !canContentScrollUp()) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                int target = (int) (offset + (y - lastY) * DRAG_RATE);
                lastY = y;
                target = Math.max(0, Math.min(target, (int) (headerHeight * MAX_DRAG_RATE)));
                moveTo(target);
                if (state == RefreshState.None && target > 0) {
                    setState(RefreshState.PullDownToRefresh);
                }
                if (state == RefreshState.PullDownToRefresh && target >= headerHeight) {
                    setState(RefreshState.ReleaseToRefresh);
                } else if (state == RefreshState.ReleaseToRefresh && target < headerHeight) {
                    setState(RefreshState.PullDownToRefresh);
                }
                if (multiPurposeListener != null) {
                    multiPurposeListener.onHeaderPulling((RefreshHeader) headerView,
                            headerHeight == 0 ? 0 : target * 1f / headerHeight, target, headerHeight,
                            (int) (headerHeight * (MAX_DRAG_RATE - 1)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    if (multiPurposeListener != null) {
                        multiPurposeListener.onHeaderReleased((RefreshHeader) headerView, headerHeight,
                                (int) (headerHeight * (MAX_DRAG_RATE - 1)));
                    }
                    startRefreshing();
                } else {
                    animateOffsetTo(0, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            setState(RefreshState.None);
                        }
                    });
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefreshing() {
        animateOffsetTo(headerHeight, null);
        setState(RefreshState.Refreshing);
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderStartAnimator((RefreshHeader) headerView, headerHeight,
                    (int) (headerHeight * (MAX_DRAG_RATE - 1)));
            multiPurposeListener.onRefresh(this);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        RefreshState old = state;
        state = newState;
        if (headerView != null) {
            ((RefreshHeader) headerView).onStateChanged(newState);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, old, newState);
        }
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    private void animateOffsetTo(int target, AnimatorListenerAdapter listener) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
