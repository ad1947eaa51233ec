package com.teltetec.news.detailpage.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ImageView that remembers where it was last touched, reported with the red packet claim.
 */
public class ClickImageView extends AppCompatImageView {

    private int clickX;
    private int clickY;

    public ClickImageView(Context context) {
        super(context);
    }

    public ClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickX = (int) event.getRawX();
            clickY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Screen position of the last touch as "x,y".
     */
    public String getClickPos() {
        return clickX + "," + clickY;
    }
}
