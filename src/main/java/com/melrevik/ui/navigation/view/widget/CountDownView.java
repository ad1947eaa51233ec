/*
 * Circular skip button that draws a filled disc, a ring arc that shrinks clockwise from the top as
 * a linear animation advances, and a skip bitmap. startCountDown drives the animation over the
 * given duration and reports its end through OnCountTimeChangeListener.countDownFinished. Touch
 * events recolour the disc for pressed feedback, and nothing is drawn until setCanDisplay(true).
 */
package com.melrevik.ui.navigation.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.melrevik.R;
import com.melrevik.library.util.DensityUtil2;

public class CountDownView extends View implements CountView {

    private static final int START_ANGLE = -90;
    private static final int FULL_ANGLE = 360;
    private static final int DEFAULT_STROKE_WIDTH = 2;
    private Paint fillPaint;
    private Paint ringPaint;
    private Paint bitmapPaint;
    private int normalColor;
    private int pressedColor;
    private int ringColor;
    private float strokeWidth;
    private Bitmap skipBitmap;
    private RectF arcBounds;
    private float radius;

    private ValueAnimator countDownAnimator;
    /**
     * Degrees of the ring already used up, from 0 at the start to 360 at the end.
     */
    private float sweepAngle;
    private OnCountTimeChangeListener countDownListener;
    private boolean canDisplay = false;
    /**
     * Cleared only by disableFinishCallback and never set back, so the end callback is off for
     * good after that call.
     */
    private boolean notifyOnFinish = true;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index, so the styleable entries must stay in the order normal
        // colour, pressed colour, ring colour, stroke width.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        int defaultNormal = ContextCompat.getColor(context, R.color.skip_btn_bg);
        int defaultPressed = ContextCompat.getColor(context, R.color.skip_btn_bg_pressed);
        int defaultRing = ContextCompat.getColor(context, R.color.main_blue);
        normalColor = typedArray.getColor(0, defaultNormal);
        pressedColor = typedArray.getColor(1, defaultPressed);
        ringColor = typedArray.getColor(2, defaultRing);
        // The default 2 dp stroke is converted to pixels for the current screen density.
        strokeWidth = typedArray.getDimension(3, DensityUtil2.dip2px(context, (float) DEFAULT_STROKE_WIDTH));
        typedArray.recycle();
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setDither(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(normalColor);

        ringPaint = new Paint();
        ringPaint.setDither(true);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(strokeWidth);

        bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setAntiAlias(true);
        // The skip_text drawable must be a BitmapDrawable, or this cast throws.
        skipBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.skip_text)).getBitmap();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Computed once from the measured width only, so the geometry assumes a square view and
        // ignores later size changes. Example: width 100 px and stroke 4 px give radius 50 and
        // bounds 2..98 on both axes, keeping the stroke inside the view.
        if (arcBounds == null) {
            int size = getMeasuredWidth();
            radius = size / 2f;
            float padding = strokeWidth / 2f;
            arcBounds = new RectF(padding, padding, size - padding, size - padding);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!canDisplay) {
            return;
        }
        canvas.drawCircle(radius, radius, radius, fillPaint);
        if (arcBounds != null) {
            // Example: at progress 0.25 the sweep is 90, so the arc starts at 0 degrees (three
            // o'clock) and spans 270, leaving the top-right quarter empty.
            canvas.drawArc(arcBounds, START_ANGLE + sweepAngle, FULL_ANGLE - sweepAngle, false, ringPaint);
        }
        // Drawn unscaled at the top-left corner.
        canvas.drawBitmap(skipBitmap, 0, 0, bitmapPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down shows the pressed colour, move keeps it, and every other action, including up and
        // cancel, restores the normal colour.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fillPaint.setColor(pressedColor);
                try {
                    invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                fillPaint.setColor(normalColor);
                try {
                    invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Passing the event on keeps the click listener set through addOnBtnClickListener working.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void startCountDown(long duration) {
        // A second call while an animation exists is ignored; cancel or detach clears the field so
        // it can start again.
        if (countDownAnimator != null) {
            return;
        }
        countDownAnimator = ValueAnimator.ofFloat(0f, 1f);
        countDownAnimator.setDuration(duration);
        countDownAnimator.setInterpolator(new LinearInterpolator());
        countDownAnimator.setRepeatCount(0);
        countDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                // Example: progress 0.5 gives a 180-degree sweep, so half of the ring is gone.
                sweepAngle = progress * FULL_ANGLE;
                invalidate();
            }
        });
        countDownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // ValueAnimator.cancel also runs onAnimationEnd, so cancel() and detaching report
                // countDownFinished too, unless disableFinishCallback cleared the flag first.
                if (notifyOnFinish && countDownListener != null) {
                    countDownListener.countDownFinished();
                }
            }
        });
        countDownAnimator.start();
    }

    @Override
    public void setCountDownFinishListener(OnCountTimeChangeListener listener) {
        countDownListener = listener;
    }

    @Override
    public void canShow() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyCountTimeChange(int timeRemaining) {
    }

    @Override
    public void setCanDisplay(boolean canDisplay) {
        this.canDisplay = canDisplay;
    }

    @Override
    public void addOnBtnClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void disableFinishCallback() {
        // Cleared before cancel so the end callback that this cancellation triggers is suppressed.
        notifyOnFinish = false;
        cancel();
    }

    @Override
    public void cancel() {
        if (countDownAnimator != null) {
            countDownAnimator.cancel();
            countDownAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownAnimator != null) {
            countDownAnimator.cancel();
            countDownAnimator = null;
        }
    }
}
