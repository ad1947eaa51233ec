package com.melrevik.ui.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container: its content (the child from the layout) can be pulled down to show
 * the header view; released far enough, it refreshes ({@link PtrHandler#onRefreshBegin}) until
 * {@link #refreshComplete()}.
 */
public class PtrFrameLayout extends ViewGroup {

    private View headerView;
    private View contentView;
    private PtrHandler ptrHandler;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();

    private float resistance = 1.7f;
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private boolean pullToRefresh;
    private boolean keepHeaderWhenRefresh = true;
    private boolean pinContent;
    private long resultStandstillTime;

    private final int touchSlop;
    private int offset;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean refreshing;
    private boolean refreshStarted;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        this.ratioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        this.durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        this.durationToCloseHeader = duration;
    }

    /**
     * true: refresh as soon as pulled far enough; false: when released there.
     */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        this.keepHeaderWhenRefresh = keep;
    }

    /**
     * true: the content stays put and the header slides over it.
     */
    public void setPinContent(boolean pinContent) {
        this.pinContent = pinContent;
    }

    /**
     * How long the result stays shown before the header closes.
     */
    public void setResultStandstillTime(long time) {
        this.resultStandstillTime = time;
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(header);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        this.ptrHandler = handler;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Opens the header and refreshes as if pulled.
     */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshPrepare(this);
        }
        animateTo(headerHeight(), durationToClose);
        startRefresh();
    }

    /**
     * Ends the refresh: shows the result, then closes the header.
     */
    public void refreshComplete() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshComplete(this);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTo(0, durationToCloseHeader);
            }
        }, resultStandstillTime);
    }

    private void startRefresh() {
        refreshing = true;
        refreshStarted = true;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    private int headerHeight() {
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    private void setOffset(int newOffset) {
        offset = Math.max(0, newOffset);
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIPositionChange(this, offset, headerHeight());
        }
        if (offset == 0 && !refreshing) {
            refreshStarted = false;
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIReset(this);
            }
        }
        requestLayout();
    }

    private void animateTo(int target, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (headerView != null) {
            int h = headerView.getMeasuredHeight();
            headerView.layout(0, offset - h, width, offset);
        }
        if (contentView != null) {
            int top = pinContent ? 0 : offset;
            contentView.layout(0, top, width, top + contentView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop && headerView != null && contentView != null
                        && ptrHandler != null && ptrHandler.checkCanDoRefresh(this, contentView, headerView)) {
                    dragging = true;
                    lastY = ev.getY();
                    if (!refreshing) {
                        for (PtrUIHandler handler : uiHandlers) {
                            handler.onUIRefreshPrepare(this);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float dy = (ev.getY() - lastY) / resistance;
                    lastY = ev.getY();
                    setOffset(offset + (int) dy);
                    if (pullToRefresh && !refreshing && !refreshStarted
                            && offset >= headerHeight() * ratioOfHeaderHeightToRefresh) {
                        startRefresh();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (!refreshing && !refreshStarted && offset >= headerHeight() * ratioOfHeaderHeightToRefresh) {
                        startRefresh();
                    }
                    animateTo(refreshing && keepHeaderWhenRefresh ? headerHeight() : 0, durationToClose);
                }
                return true;
            default:
                return dragging;
        }
    }
}
