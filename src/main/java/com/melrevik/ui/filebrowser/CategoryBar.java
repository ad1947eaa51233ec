/*
 * Draws a bar of category segments, each sized in proportion to its value over fullValue, between
 * a background drawable and a mask drawable painted on top. Segments are added with addCategory,
 * given values with setCategoryValue, and drawn in the order they were added. startBarAnimation
 * grows every segment from zero on a Timer thread that writes shownValue while onDraw reads it, so
 * the segment list is guarded by synchronizing on it. While animTimer is set onDraw draws
 * shownValue, afterwards the plain values.
 */
package com.melrevik.ui.filebrowser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.melrevik.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CategoryBar extends View {
    private static final String TAG = "CategoryBar";

    private static final int INITIAL_STATE = 0;
    /**
     * Milliseconds between ticks: a value of 100 grows by 10 per tick and arrives on the tenth
     * tick, about one second after the start.
     */
    private static final int ANIMATION_INTERVAL = 100;
    private static final int ANIMATION_STEPS = 10;

    private final ArrayList<Segment> segments = new ArrayList<Segment>();

    /**
     * Total that segment sizes are measured against; while it is zero only the background and mask
     * are drawn.
     */
    private long fullValue;

    public void setFullValue(long value) {
        fullValue = value;
    }

    private Timer animTimer;

    public CategoryBar(Context context) {
        this(context, null);
    }

    public CategoryBar(Context context, AttributeSet attrs) {
        this(context, attrs, INITIAL_STATE);
    }

    public CategoryBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    private class Segment {
        public long value;
        public long shownValue;
        public int drawableRes;
        public long step = 0;
    }

    ;

    public void addCategory(int categoryDrawableRes) {
        Segment s = new Segment();
        s.drawableRes = categoryDrawableRes;

        synchronized (segments) {
            segments.add(s);
        }
    }

    public boolean setCategoryValue(int index, long value) {
        synchronized (segments) {
            if (index < 0 || index >= segments.size()) {
                return false;
            }

            segments.get(index).value = value;
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Draw surrounding
        Drawable barBackground = loadDrawable(R.drawable.category_bar_bg);

        // Set when the view is wider than tall; segments then run left to right across the width,
        // otherwise they stack upward from the bottom.
        boolean verticalOrientation = false;
        int maxWidth = getWidth();
        int maxHeight = getHeight();
        if (maxWidth > maxHeight) {
            verticalOrientation = true;
        }

        Rect rect = null;
        if (verticalOrientation) {
            rect = new Rect(0, 0, 0 + maxWidth, barBackground.getIntrinsicHeight());
        } else {
            rect = new Rect(0, 0, barBackground.getIntrinsicWidth(), 0 + maxHeight);
        }

        int segmentStart = 0;
        if (verticalOrientation)
            segmentStart = 0;
        else {
            segmentStart = 0 + maxHeight;
        }

        barBackground.setBounds(rect);
        barBackground.draw(canvas);

        if (fullValue != 0) {
            synchronized (segments) {
                for (Segment s : segments) {
                    long value = 0;
                    if (animTimer == null)
                        value = s.value;
                    else
                        value = s.shownValue;

                    int segmentSize;

                    if (verticalOrientation) {
                        // Multiplies before dividing in long arithmetic to keep precision: value
                        // 30, fullValue 120 and width 400 give 30*400/120 = 100 pixels. Segments
                        // that round to zero pixels are skipped.
                        segmentSize = (int) (value * maxWidth / fullValue);
                        if (segmentSize == 0)
                            continue;
                        rect.left = segmentStart;
                        segmentStart += segmentSize;
                        rect.right = segmentStart;

                        Drawable categoryDrawable = loadDrawable(s.drawableRes);
                        rect.bottom = rect.top + categoryDrawable.getIntrinsicHeight();
                        categoryDrawable.setBounds(rect);
                        categoryDrawable.draw(canvas);
                    } else {
                        segmentSize = (int) (value * maxHeight / fullValue);
                        if (segmentSize == 0)
                            continue;
                        // Each segment ends where the previous one began, so with segmentStart
                        // starting at maxHeight the segments stack from the bottom edge toward the
                        // top.
                        rect.bottom = segmentStart;
                        segmentStart -= segmentSize;
                        rect.top = segmentStart;
                        Drawable categoryDrawable = loadDrawable(s.drawableRes);
                        rect.right = rect.left + categoryDrawable.getIntrinsicWidth();
                        categoryDrawable.setBounds(rect);
                        categoryDrawable.draw(canvas);
                    }
                }
            }
        }

        // Widens rect back to the full view along the bar's length so the mask covers the whole
        // bar, not just the last segment.
        if (verticalOrientation) {
            rect.left = 0;
            rect.right = rect.left + getWidth();
        } else {
            rect.top = 0;
            rect.bottom = rect.top + getHeight();
        }

        // Draw mask
        Drawable maskDrawable = loadDrawable(R.drawable.category_bar_mask);
        maskDrawable.setBounds(rect);
        maskDrawable.draw(canvas);
    }

    private Drawable loadDrawable(int resId) {
        return getContext().getResources().getDrawable(resId);
    }

    /**
     * Runs on the Timer thread for each tick, so it requests a redraw with postInvalidate instead
     * of invalidate. A call after the timer has been cleared does nothing.
     */
    private void advanceAnimation() {
        if (animTimer == null) {
            return; // Animation already stopped
        }

        int finishStepCount = 0;

        synchronized (segments) {
            for (Segment s : segments) {
                s.shownValue += s.step;
                if (s.shownValue < s.value) {
                    continue;
                }

                // Overshoot is clamped: value 25 with step 2 reaches 26 on the thirteenth tick and
                // is set back to 25.
                s.shownValue = s.value;
                ++finishStepCount;

                // Segments that finished earlier are re-clamped and counted again each tick, so
                // the count reaches the list size on the tick the last segment arrives, and only
                // then is the timer stopped.
                if (finishStepCount < segments.size()) {
                    continue;
                }

                animTimer.cancel();
                animTimer = null;
                Log.v(TAG, "Animation stopped");
                break;
            }
        }

        this.postInvalidate();
    }

    public void startBarAnimation() {
        if (animTimer != null) {
            return;
        }

        Log.v(TAG, "startAnimation");

        synchronized (segments) {
            for (Segment s : segments) {
                s.shownValue = 0;
                // A value under ANIMATION_STEPS would give a step of zero and never grow, so the
                // step becomes the whole value and the segment finishes on the first tick; 7 gets
                // step 7.
                s.step = s.value / ANIMATION_STEPS;
                if (s.step == 0) {
                    s.step = s.value;
                }
            }
        }

        animTimer = new Timer();
        animTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                advanceAnimation();
            }
        }, 0, ANIMATION_INTERVAL);
    }
}
