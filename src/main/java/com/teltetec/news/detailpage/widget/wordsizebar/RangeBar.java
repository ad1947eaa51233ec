package com.teltetec.news.detailpage.widget.wordsizebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teltetec.R;
import com.teltetec.utils.ResourceUtils;

/**
 * 字号滑杆: a line with evenly spaced ticks and a thumb that snaps to the nearest tick.
 */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onIndexChanged(RangeBar rangeBar, int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int tickCount = 5;
    private float tickHeight;
    private float barWeight;
    private int index;
    private boolean nightMode;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickHeight = ResourceUtils.dpToPx(2);
        barWeight = ResourceUtils.dpToPx(1);
    }

    public void setInitIndex(int index) {
        this.index = index;
        invalidate();
    }

    public void setTickCount(int tickCount) {
        this.tickCount = Math.max(2, tickCount);
        invalidate();
    }

    public void setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight;
        invalidate();
    }

    public void setBarWeight(float barWeight) {
        this.barWeight = barWeight;
        invalidate();
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private Drawable getThumb() {
        return ResourceUtils.getDrawable(nightMode ? R.drawable.news2345_menu_fontsize_slider_night
                : R.drawable.news2345_menu_fontsize_slider);
    }

    private int clampedIndex() {
        return Math.max(0, Math.min(tickCount - 1, index));
    }

    private float left() {
        return getPaddingLeft() + getHeight() / 2f;
    }

    private float tickSpace() {
        return (getWidth() - getPaddingRight() - getHeight() / 2f - left()) / (tickCount - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float left = left();
        float space = tickSpace();
        paint.setColor(ResourceUtils.getColor(nightMode ? R.color.news2345_666666 : R.color.news2345_cccccc));
        paint.setStrokeWidth(barWeight);
        canvas.drawLine(left, centerY, left + space * (tickCount - 1), centerY, paint);
        for (int i = 0; i < tickCount; i++) {
            float x = left + space * i;
            canvas.drawLine(x, centerY - tickHeight, x, centerY + tickHeight, paint);
        }
        Drawable thumb = getThumb();
        if (thumb != null) {
            float x = left + space * clampedIndex();
            int half = getHeight() / 2;
            thumb.setBounds((int) x - half, 0, (int) x + half, getHeight());
            thumb.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float space = tickSpace();
        if (space <= 0) {
            return super.onTouchEvent(event);
        }
        int newIndex = Math.round((event.getX() - left()) / space);
        newIndex = Math.max(0, Math.min(tickCount - 1, newIndex));
        if (newIndex != clampedIndex()) {
            index = newIndex;
            invalidate();
        }
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onIndexChanged(this, index);
        }
        return true;
    }
}
