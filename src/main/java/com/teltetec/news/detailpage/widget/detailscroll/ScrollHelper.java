package com.teltetec.news.detailpage.widget.detailscroll;

import android.view.View;

/**
 * Tells HeaderViewPager whether its inner scrolling view is at the top.
 */
public class ScrollHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /**
     * True when there is no inner view or it cannot scroll further up.
     */
    public boolean isTop() {
        if (container == null) {
            return true;
        }
        View view = container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * Lets the inner view go on with a fling the outer layout could not use up.
     */
    public void smoothScrollBy(int velocityY, int distance, int duration) {
        if (container == null) {
            return;
        }
        View view = container.getScrollableView();
        if (view instanceof android.support.v7.widget.RecyclerView) {
            ((android.support.v7.widget.RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) view).smoothScrollBy(distance, duration);
        } else if (view != null) {
            view.scrollBy(0, distance);
        }
    }
}
