/*
 * Draws four filled bubbles at fixed offsets around the view's centre and animates the whole
 * view's scale and alpha so they pop in together. initialize() builds two animator sets through
 * the shared helper createAnimator: a grow-in set for startPulse() and a shrink-then-regrow set
 * for startLoop(). onMeasure() stores the centre that onDraw() offsets from, and
 * setBubbleViewColor() recolours the one shared Paint. The view is set INVISIBLE while the
 * animators are built and becomes VISIBLE when an alpha animator starts, through the listener
 * attached in createAnimator.
 */
package com.melrevik.ui.home.manage.accelerationball;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.melrevik.R;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.os.ActivityLifecycleManager;

/**
 * 状态球的View
 */

public class AccelerationBallView extends View{

    /**
     * Single fill paint for all four bubbles; only setBubbleViewColor sets its colour, so until
     * that is called the bubbles draw in the Paint default colour.
     */
    private Paint paint;
    private float centerX;
    private float centerY;
    /**
     * Grow-in animation used by startPulse: scale 0→1 and alpha 0→1 over 400 ms after an 1100 ms
     * delay.
     */
    private AnimatorSet pulseSet;
    /**
     * Animation used by startLoop: shrink and fade 1→0 over 200 ms at once, then grow and fade
     * back in over 400 ms after a 1600 ms delay.
     */
    private AnimatorSet loopSet;
    private LinearInterpolator interpolator;
    private Animator.AnimatorListener listener;
    private static final String PROPERTY_SCALE_X = "scaleX";
    private static final String PROPERTY_SCALE_Y = "scaleY";
    private static final String PROPERTY_ALPHA = "alpha";
    private static final int DURATION_SHORT = 200;
    private static final int DURATION_LONG = 400;

    /**
     * Bubble centres are offsets from (centerX, centerY), passed through DensityUtil2.dp once at
     * class load; negative X is left of centre and negative Y is above it.
     */
    private static final float BUBBLE1_X = DensityUtil2.dp(-88.0f);
    private static final float BUBBLE1_Y = DensityUtil2.dp(-14.0f);
    private static final float BUBBLE1_RADIUS = DensityUtil2.dp(7.5f);
    private static final float BUBBLE2_X = DensityUtil2.dp(-73.0f);
    private static final float BUBBLE2_Y = DensityUtil2.dp(22.0f);
    private static final float BUBBLE2_RADIUS = DensityUtil2.dp(5.0f);
    private static final float BUBBLE3_X = DensityUtil2.dp(74.0f);
    private static final float BUBBLE3_Y = DensityUtil2.dp(-36.0f);
    private static final float BUBBLE3_RADIUS = DensityUtil2.dp(10.0f);
    private static final float BUBBLE4_X = DensityUtil2.dp(57.0f);
    private static final float BUBBLE4_Y = DensityUtil2.dp(30.0f);
    private static final float BUBBLE4_RADIUS = DensityUtil2.dp(16.5f);


    public AccelerationBallView(Context context) {
        super(context);
        initialize();
    }

    public AccelerationBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        this.interpolator = new LinearInterpolator();
        // The listener must exist before createAnimator runs, because createAnimator attaches it
        // only when non-null; built later, the animations would lose the step that makes the view
        // visible.
        listener = new VisibilityListener();
        // Arguments are scaleX from/to, scaleY from/to, alpha from/to, start delay and duration in
        // ms; here all three go 0→1 over 400 ms after 1100 ms.
        Object px  = createAnimator(0, 1, 0, 1, 0, 1, 1100, DURATION_LONG);
        if(px != null)
        {
            pulseSet = (AnimatorSet)px;
        }
        Object first = createAnimator(1, 0, 1, 0, 1, 0, 0, DURATION_SHORT);
        Object second = createAnimator(0, 1, 0, 1, 0, 1, 1600, DURATION_LONG);
        if(first != null && second != null)
        {
            AnimatorSet pulseOutSet = (AnimatorSet)first;
            AnimatorSet pulseInSet = (AnimatorSet)second;
            loopSet = new AnimatorSet();
            // Each call adds one set; the shrink starts at 0 ms and lasts 200 ms, the regrow waits
            // 1600 ms, so the ball stays at zero scale for about 1400 ms in between.
            loopSet.playSequentially(pulseOutSet);
            loopSet.playSequentially(pulseInSet);
        }


    }

    @Override
    protected void onMeasure(int sizeChangeWidth, int sizeChangeHeight) {
        super.onMeasure(sizeChangeWidth, sizeChangeHeight);
        // Centre is half the measured size, e.g. a 300×200 px view gives (150, 100); onDraw relies
        // on this having run first.
        centerX = getMeasuredWidth() / 2f;
        centerY = getMeasuredHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The scale and alpha animations act on the whole View, so all four bubbles pulse together
        // without any per-bubble state.
        canvas.drawCircle(centerX + BUBBLE1_X, centerY + BUBBLE1_Y, BUBBLE1_RADIUS, paint);
        canvas.drawCircle(centerX + BUBBLE2_X, centerY + BUBBLE2_Y, BUBBLE2_RADIUS, paint);
        canvas.drawCircle(centerX + BUBBLE3_X, centerY + BUBBLE3_Y, BUBBLE3_RADIUS, paint);
        canvas.drawCircle(centerX + BUBBLE4_X, centerY + BUBBLE4_Y, BUBBLE4_RADIUS, paint);
    }

    /**
     * Builds an AnimatorSet, returned as Object, whose scaleX, scaleY and alpha animators run
     * together with one linear interpolator, delay and duration. It also sets the view INVISIBLE,
     * so each call during initialize hides the view until an animation starts. Only the alpha
     * animator gets the listener, so the visibility switch fires once per set, not three times.
     */
    private Object createAnimator(int start1, int start2, int start3, int start4, int alpha1, int alpha2, int delay, int duration)
    {
        setVisibility(INVISIBLE);
        ObjectAnimator by1 = ObjectAnimator.ofFloat(this, PROPERTY_SCALE_X, new float[]{start1, start2});
        ObjectAnimator by2 = ObjectAnimator.ofFloat(this, PROPERTY_SCALE_Y, new float[]{start3, start4});
        ObjectAnimator by3 = ObjectAnimator.ofFloat(this, PROPERTY_ALPHA, new float[]{alpha1, alpha2});
        if(listener != null)
        {
            by3.addListener(listener);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(by3);
        animatorSet.playTogether(by1);
        animatorSet.playTogether(by2);
        animatorSet.setInterpolator(interpolator);
        animatorSet.setStartDelay(delay);
        animatorSet.setDuration((long)duration);
        return animatorSet;
    }

    public void startPulse() {
        if(pulseSet != null)
        {
            // A visible ball is first reset to hidden, transparent and zero-scaled so the pulse
            // replays from nothing instead of jumping from its current state.
            if(super.getVisibility() == VISIBLE)
            {
                super.setVisibility(INVISIBLE);
                super.setAlpha(0.0f);
                super.setScaleX(0.0f);
                super.setScaleY(0.0f);
            }
            pulseSet.start();
        }
        else
        {
            // Without an animation set, only a redraw is requested.
            invalidate();//重新绘制
        }
    }

    public void startLoop() {
        if(loopSet != null)
        {
            // Unlike startPulse there is no reset here; the shrink animators carry their own 1→0
            // start values.
            loopSet.start();
        }
        else
        {
            invalidate();
        }
    }

    /**
     * Only onAnimationStart acts, turning the view VISIBLE and undoing the INVISIBLE set by
     * createAnimator or startPulse; end, cancel and repeat leave visibility alone, so a finished
     * fade-out stays VISIBLE at alpha 0.
     */
    private class VisibilityListener implements Animator.AnimatorListener
    {
        @Override
        public void onAnimationStart(Animator animation) {
            setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Maps a code to a colour resource: 302 gives orange, 303 red, and any other value blue; the
     * colour is resolved through the context ActivityLifecycleManager.getContext() returns, and
     * invalidate() redraws the bubbles.
     */
    public void setBubbleViewColor(int color) {
        int colorRes;
        switch (color) {
            case 302:
                colorRes = R.color.acceleration_ball_bubble_orange;
                break;
            case 303:
                colorRes = R.color.acceleration_ball_bubble_red;
                break;
            default:
                colorRes = R.color.acceleration_ball_bubble_blue;
                break;
        }
        paint.setColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), colorRes));
        invalidate();
    }
}
