/*
 * Adds a rubber-band drag at the edges of a ScrollView, ListView or RecyclerView with a
 * LinearLayoutManager. At the top or bottom, further finger movement shifts the view with
 * setTranslationY, and lifting the finger animates it back. onTouch keeps the gesture state in
 * fields: the tracked pointer, the finger position where edge dragging is measured from, which
 * edge is overscrolled, and the translation when the gesture began. isAtTop and isAtBottom decide
 * when overscroll applies; other view types never report an edge, so they never move.
 */
package com.melrevik.util;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class OverScrollTouchListener implements View.OnTouchListener {

    private View scrollableView;
    private View translatedView;
    private boolean enabled = true;
    private String direction;
    /**
     * -99 means no gesture is tracked; the first MOVE after a reset records the pointer and start
     * position.
     */
    private int activePointerId = -99;
    private float lastTouchY;
    private float currentY = -99;
    private boolean topOverscroll;
    private boolean bottomOverscroll;
    /**
     * Set on every UP or CANCEL so the next gesture captures the translation it starts from. It
     * begins false, so the first gesture starts from 0.
     */
    private boolean firstMove = false;
    private int startTranslationY;

    private static final long ANIMATION_DURATION = 160;

    public static final String DIRECTION_UP = "up";
    public static final String DIRECTION_DOWN = "down";
    public static final String DIRECTION_ALL = "all";

    public OverScrollTouchListener(View view) {
        this.scrollableView = view;

        // The same view is both checked for edges and translated.
        translatedView = this.scrollableView;

        if (scrollableView != null) {
            // Turns off the platform overscroll effect so it does not compete with the
            // translation.
            scrollableView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        direction = DIRECTION_ALL;
        this.enabled = true;
    }

    /**
     * Expects one of the DIRECTION_ constants. With any other value, edge drags are still consumed
     * but nothing moves.
     */
    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        // While disabled, events pass through and no gesture state changes.
        if (!enabled) {
            return false;
        }

        switch (MotionEventCompat.getActionMasked(ev)) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                // DOWN is ignored, so tracking starts at the position of the first reported move.
                if (activePointerId == -99) {
                    // 保存起始位置
                    saveTouchStart(ev);
                    if (firstMove) {
                        //记录滑动开始的translationY
                        startTranslationY = (int) translatedView.getTranslationY();
                        firstMove = false;
                    }
                }

                // A move that no longer contains the tracked pointer is ignored.
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                float y = MotionEventCompat.getY(ev, pointerIndex);
                if (isAtTop() || isAtBottom()) {
                    // lastTouchY is only refreshed while the content can still scroll. dy is
                    // therefore the distance from where the edge was reached, or from the gesture
                    // start if it began at the edge.
                    float dy = y - lastTouchY;

                    // At the top, being below that reference point starts an overscroll and being
                    // above it ends one; the bottom edge mirrors this.
                    if (Math.abs(dy) > 0 && isAtTop() && dy > 0) {
                        topOverscroll = true;
                    }
                    if (Math.abs(dy) > 0 && isAtTop() && dy < 0) {
                        topOverscroll = false;
                    }

                    if (Math.abs(dy) > 0 && isAtBottom() && dy < 0) {
                        bottomOverscroll = true;
                    }
                    if (Math.abs(dy) > 0 && isAtBottom() && dy > 0) {
                        bottomOverscroll = false;
                    }

                    if (topOverscroll || bottomOverscroll) {
                        // The distance is damped by raising it to 0.93 while keeping its sign, so
                        // a 100 px pull down from rest gives 72 px. The direction then allows only
                        // negative values for up, only positive for down, and any value for all.
                        int translationHeight = startTranslationY + (int) (dy / Math.abs(dy) * Math.pow(Math.abs(dy), 0.93f));
                        if (translationHeight < 0 && DIRECTION_UP.equals(direction))
                            translatedView.setTranslationY(translationHeight);
                        else if (translationHeight > 0 && DIRECTION_DOWN.equals(direction))
                            translatedView.setTranslationY(translationHeight);
                        else if (DIRECTION_ALL.equals(direction))
                            translatedView.setTranslationY(translationHeight);

                        // Consumes the move so the content does not scroll while translated.
                        return true;
                    }
                } else {
                    // Away from the edges the reference position follows the finger, and the event
                    // is also handed to the view.
                    lastTouchY = y;
                    view.onTouchEvent(ev);
                    return false;
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture: springs back to 0 over 160 ms and clears tracking so the next
                // move starts afresh.
                activePointerId = -99;

                translatedView.animate().translationY(0.0f).setDuration(ANIMATION_DURATION);
                lastTouchY = 0;
                topOverscroll = false;
                bottomOverscroll = false;
                firstMove = true;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // When the tracked finger lifts, tracking moves to the other pointer (index 1 if
                // the lifted one was 0, otherwise 0).
                final int pointerIndex2 = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex2);
                if (pointerId == activePointerId) {
                    final int newPointerIndex = pointerIndex2 == 0 ? 1 : 0;
                    currentY = MotionEventCompat.getY(ev, newPointerIndex);
                    activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                    // Moves lastTouchY so the new finger reproduces the current translation,
                    // because 1.075268745 undoes the 0.93 damping. For example, 72 px gives about
                    // 99, so lastTouchY is placed 99 px above the new finger. The result is
                    // truncated to int.
                    if (translatedView.getTranslationY() > 0) {
                        lastTouchY = currentY - (int)Math.pow(translatedView.getTranslationY(),1.075268745f);
                    } else if (translatedView.getTranslationY() < 0) {
                        lastTouchY = currentY + (int)Math.pow(-translatedView.getTranslationY(),1.075268745f);
                    }
                }
                break;

            default:

        }
        return false;
    }

    /**
     * 记录拖动开始时手指的位置和指针 id
     */
    private void saveTouchStart(MotionEvent event) {
        // For a MOVE the action index is 0, so the first pointer in the event is tracked.
        final int actionIndex = MotionEventCompat.getActionIndex(event);
        this.currentY = MotionEventCompat.getY(event, actionIndex);
        this.activePointerId = MotionEventCompat.getPointerId(event, actionIndex);

        this.lastTouchY = this.currentY;
    }
    
    /**
     * ScrollView: the last child's bottom exactly equals scrollY plus height. ListView: the last
     * adapter item is visible and its bottom lies within the list. RecyclerView: the last item is
     * completely visible under a LinearLayoutManager. Empty adapters and other layouts report
     * false.
     */
    private boolean isAtBottom() {
        if (scrollableView instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) scrollableView;
            View child = scrollView.getChildAt(scrollView.getChildCount() - 1);
            return child.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()) == 0;
        }else if (scrollableView instanceof ListView) {
            ListView listView = (ListView) scrollableView;
            if(listView.getAdapter()!=null && listView.getAdapter().getCount()>0){
                return listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1
                        && listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight();
            }
        }else if (scrollableView instanceof RecyclerView) {
            RecyclerView recyclertView = (RecyclerView) scrollableView;
            if (recyclertView.getAdapter()!=null && recyclertView.getLayoutManager()!=null && recyclertView.getAdapter().getItemCount() > 0) {
    
                RecyclerView.LayoutManager layoutManager = recyclertView.getLayoutManager();
                if(layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    return llm.findLastCompletelyVisibleItemPosition() == recyclertView.getAdapter().getItemCount() - 1;
                }
                
            }
        }
        return false;
    }


    /**
     * ScrollView: scrollY is 0. ListView: the first item is visible and its top is not above the
     * list. RecyclerView: item 0 is completely visible under a LinearLayoutManager. Empty adapters
     * and other layouts report false.
     */
    private boolean isAtTop() {
        if (scrollableView instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) scrollableView;

            return !(scrollView.getScrollY() != 0);

        }else if (scrollableView instanceof ListView) {
            ListView listView = (ListView) scrollableView;
            if(listView.getAdapter()!=null && listView.getAdapter().getCount()>0 && listView.getChildAt(0)!= null){
                return !(listView.getFirstVisiblePosition() != 0 || listView.getChildAt(0).getTop() < 0);

            }

        }else if (scrollableView instanceof android.support.v7.widget.RecyclerView) {
            RecyclerView recyclertView = (RecyclerView) scrollableView;
            if (recyclertView.getAdapter()!=null && recyclertView.getLayoutManager()!=null && recyclertView.getAdapter().getItemCount() > 0) {

                RecyclerView.LayoutManager layoutManager = recyclertView.getLayoutManager();
                if(layoutManager instanceof LinearLayoutManager) {
                    return ((LinearLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition() != 0 ? false : true;
                }

            }
        }
        return false;
    }
}
