/*
 * Intercepts a vertical drag from child views once the finger has moved further up or down than
 * the system touch slop, so the scroll view takes over the gesture; other moves are left to the
 * normal ScrollView logic.
 */
package com.melrevik.ui.usercenter.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class TouchSlopScrollView extends ScrollView{

    /**
     * Scaled touch-slop distance in pixels for this device, read once in every constructor.
     */
    private int touchSlop;
    private int lastTouchX;
    private int lastTouchY;

    public TouchSlopScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public TouchSlopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public TouchSlopScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so they stay comparable while the content
                // scrolls under the finger.
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                break;
            // Only the Y distance counts, and it is measured from the DOWN point, because
            // lastTouchY is not updated on MOVE. For example, with a slop of 16 and a DOWN at Y
            // 300, a MOVE at Y 317 is intercepted and a MOVE at Y 310 is not.
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                if (Math.abs(moveY - lastTouchY) > touchSlop) {
                    // Returning true steals the rest of the gesture from the child that received
                    // the DOWN.
                    return true;
                }
        }
        return super.onInterceptTouchEvent(event);
    }
}
