/*
 * Decides, for a touch, whether views under the finger can still scroll vertically. It descends
 * nested ViewGroups by hit-testing children against the event position and passes each child a
 * copy of the event shifted into its coordinates. canScrollUp and canScrollDown answer for a
 * single view, using canScrollVertically from Ice Cream Sandwich on and list or scroll-position
 * checks before it. The three dispatch methods differ in their scroll test, and dispatchTouchUp
 * also visits children from last to first.
 */
package com.app.cache;

import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class ViewTouchUtil {
    public static boolean canScrollUp(View view) {
        boolean z = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                // A list can scroll up unless it is empty or shows item 0 with its first child at
                // or below the top padding.
                if (absListView.getChildCount() <= 0 || (absListView.getFirstVisiblePosition() <= 0 && absListView.getChildAt(0).getTop() >= absListView.getPaddingTop())) {
                    z = false;
                }
                return z;
            }
            if (view.getScrollY() <= 0) {
                z = false;
            }
            return z;
        }
        return view.canScrollVertically(-1);
    }

    public static boolean canScrollDown(View view) {
        boolean z = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                if (absListView.getChildCount() <= 0 || (absListView.getLastVisiblePosition() >= absListView.getChildCount() - 1 && absListView.getChildAt(absListView.getChildCount() - 1).getBottom() <= absListView.getPaddingBottom())) {
                    z = false;
                }
                return z;
            }
            if (view.getScrollY() >= 0) {
                z = false;
            }
            return z;
        }
        return view.canScrollVertically(1);
    }

    public static boolean isPointInView(View view, float localX, float localY, float slop) {
        int width = view.getWidth();
        int height = view.getHeight();
        // slop widens the box on every side; right and bottom stay exclusive, so width 100 and
        // slop 10 accept x from -10 up to but not including 110.
        return localX >= (-slop) && localY >= (-slop) && localX < ((float) width) + slop && localY < ((float) height) + slop;
    }

    public static boolean hitTestChild(ViewGroup parent, View child, float x, float y, PointF outLocalPoint) {
        // 0 is View.VISIBLE; invisible and gone children never match.
        if (child.getVisibility() != 0) {
            return false;
        }
        float[] localPoint = new float[]{x, y};
        offsetPointToChild(parent, child, localPoint);
        boolean isInView = isPointInView(child, localPoint[0], localPoint[1], 0.0f);
        if (!isInView || outLocalPoint == null) {
            return isInView;
        }
        // Stores the shift, not the local point: parent scrollX 0, child left 30 and x 50 give
        // local 20 and shift -30, ready for offsetLocation.
        outLocalPoint.set(localPoint[0] - x, localPoint[1] - y);
        return isInView;
    }

    public static void offsetPointToChild(ViewGroup parent, View child, float[] point) {
        // Adding the parent's scroll and subtracting the child's position turns parent coordinates
        // into child coordinates.
        point[0] = point[0] + ((float) (parent.getScrollX() - child.getLeft()));
        point[1] = point[1] + ((float) (parent.getScrollY() - child.getTop()));
    }

    // Walks down the touched view hierarchy, topmost child first; false once a visible view can still scroll up
    public static boolean dispatchTouchUp(View view, MotionEvent ev) {
        boolean shouldIntercept = canScrollUp(view) && view.getVisibility() == 0;
        if (shouldIntercept || !(view instanceof ViewGroup) || ev == null) {
            return !shouldIntercept;
        }
        PointF outLocalPoint = new PointF();
        ViewGroup parentView = (ViewGroup) view;
        // Last child first, so where children overlap the one drawn on top is tested first; only
        // the first hit child is followed.
        for (int i = parentView.getChildCount(); i > 0; i--) {
            View child = parentView.getChildAt(i - 1);
            if (hitTestChild(parentView, child, ev.getX(), ev.getY(), outLocalPoint)) {
                // A copy, so the offset never changes the caller's event.
                MotionEvent childEvent = MotionEvent.obtain(ev);
                childEvent.offsetLocation(outLocalPoint.x, outLocalPoint.y);
                return dispatchTouchUp(child, childEvent);
            }
        }
        // No child under the touch and this view cannot scroll up, so the result is true.
        return !shouldIntercept;
    }

    // True if a touched visible view can scroll up but not down
    public static boolean dispatchTouchDown(View view, MotionEvent ev) {
        // The first view on the touched chain that meets the test ends the walk; otherwise each
        // level returns the hit child's answer.
        boolean shouldIntercept = !canScrollDown(view) && canScrollUp(view) && view.getVisibility() == 0;
        if (!shouldIntercept && (view instanceof ViewGroup) && ev != null) {
            PointF outLocalPoint = new PointF();
            ViewGroup parentView = (ViewGroup) view;
            int childCount = parentView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parentView.getChildAt(i);
                if (hitTestChild(parentView, child, ev.getX(), ev.getY(), outLocalPoint)) {
                    MotionEvent childEvent = MotionEvent.obtain(ev);
                    childEvent.offsetLocation(outLocalPoint.x, outLocalPoint.y);
                    return dispatchTouchDown(child, childEvent);
                }
            }
        }
        // False when no child is under the touch and this view does not meet the test.
        return shouldIntercept;
    }

    // True if a touched visible view can still scroll down
    public static boolean dispatchTouchMove(View view, MotionEvent ev) {
        boolean shouldIntercept = canScrollDown(view) && view.getVisibility() == 0;
        if (shouldIntercept || !(view instanceof ViewGroup) || ev == null) {
            return shouldIntercept;
        }
        PointF outLocalPoint = new PointF();
        ViewGroup parentView = (ViewGroup) view;
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View child = parentView.getChildAt(i);
            if (hitTestChild(parentView, child, ev.getX(), ev.getY(), outLocalPoint)) {
                MotionEvent childEvent = MotionEvent.obtain(ev);
                childEvent.offsetLocation(outLocalPoint.x, outLocalPoint.y);
                return dispatchTouchMove(child, childEvent);
            }
        }
        // Reached only with shouldIntercept false, so a miss returns false.
        return shouldIntercept;
    }
}
