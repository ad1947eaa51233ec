// Stand-in for com.jude.swipbackhelper.SwipeListener (SwipeBackHelper by Jude95): the events of a
// swipe-back gesture.
package com.jude.swipbackhelper;

public interface SwipeListener {

    /** percent: 0 to 1 of the page's width; scrollToX: the page's left edge in px. */
    void onScroll(float percent, int scrollToX);

    void onEdgeTouch();

    void onScrollToClose();
}
