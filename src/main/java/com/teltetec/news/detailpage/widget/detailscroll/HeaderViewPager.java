package com.teltetec.news.detailpage.widget.detailscroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.teltetec.R;

/**
 * Vertical layout whose first child (the header: article and ads) scrolls away first; once it is
 * scrolled out up to topOffset, the drag goes on in the inner scrolling view (the related list),
 * and back down the header comes back only when that view is at its top.
 */
public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollHelper scrollHelper = new ScrollHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;
    private View headView;
    private int topOffset;
    private int maxY;
    private int currentY;
    private float downX;
    private float downY;
    private float lastY;
    private boolean verticalDrag;
    private boolean horizontalDrag;
    private boolean childrenCancelled;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderViewPager);
            topOffset = a.getDimensionPixelSize(R.styleable.HeaderViewPager_hvp_topOffset, 0);
            a.recycle();
        }
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        requestLayout();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setCurrentScrollableContainer(ScrollHelper.ScrollableContainer container) {
        scrollHelper.setCurrentScrollableContainer(container);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            headView = getChildAt(0);
            headView.setClickable(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (headView == null && getChildCount() > 0) {
            headView = getChildAt(0);
        }
        if (headView != null) {
            measureChildWithMargins(headView, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = Math.max(0, headView.getMeasuredHeight() - topOffset);
            int height = MeasureSpec.getSize(heightMeasureSpec) + maxY;
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                verticalDrag = false;
                horizontalDrag = false;
                childrenCancelled = false;
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    break;
                }
                float dx = Math.abs(x - downX);
                float dyTotal = Math.abs(y - downY);
                if (!verticalDrag && dx > touchSlop && dx > dyTotal) {
                    horizontalDrag = true;
                    break;
                }
                if (!verticalDrag && dyTotal > touchSlop) {
                    verticalDrag = true;
                }
                float deltaY = lastY - y;
                lastY = y;
                // Scrolling up moves the header out first; scrolling down brings it back once
                // the inner view is at its top.
                if (verticalDrag && (currentY < maxY && deltaY > 0 || currentY > 0 && deltaY < 0 && scrollHelper.isTop())) {
                    scrollBy(0, (int) (deltaY + 0.5f));
                    // The header moves, so the inner view must not see this drag as well.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    childrenCancelled = true;
                    return true;
                }
                if (childrenCancelled && deltaY > 0) {
                    // The header is scrolled out: the cancelled children get the rest of the drag as
                    // a new touch, put down past the touch slop so that it is a drag, not a tap.
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    down.offsetLocation(0, touchSlop + 1);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                    childrenCancelled = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (verticalDrag && velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityY = -velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity
                            && (velocityY > 0 && currentY < maxY || velocityY < 0 && scrollHelper.isTop())) {
                        scroller.fling(0, currentY, 0, (int) velocityY, 0, 0, 0, maxY);
                        invalidate();
                    }
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(0, currentY + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(maxY, y));
        currentY = target;
        super.scrollTo(0, target);
        if (onScrollListener != null) {
            onScrollListener.onScroll(currentY, maxY);
        }
    }
}
