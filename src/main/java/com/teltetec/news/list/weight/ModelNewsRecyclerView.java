/*
 * A RecyclerView that, while locked through setLock, asks the nearest enclosing ViewPager not to
 * intercept its touch events, so gestures stay with the list instead of paging.
 */
package com.teltetec.news.list.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class ModelNewsRecyclerView extends RecyclerView {
    private boolean locked;

    public ModelNewsRecyclerView(Context context) {
        super(context);
    }

    public ModelNewsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelNewsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (locked) {
            // Keep the enclosing ViewPager from intercepting touches while locked
            ViewParent parent = this;
            // Walks up the view tree; parent ends as null when no ViewPager is above this view,
            // and then nothing is requested.
            while (!(parent instanceof ViewPager) && parent != null) {
                parent = parent.getParent();
            }
            if (parent != null) {
                // Repeated on every event because the framework clears this request at the start
                // of each gesture; the request also passes on to the ViewPager's own parents.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Unlocking only stops new requests; one already made holds until the current gesture ends.
     */
    public void setLock(boolean lock) {
        locked = lock;
    }
}
