package com.teltetec.dependencies.smartrefresh.layout.header;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetec.dependencies.smartrefresh.layout.api.RefreshHeader;
import com.teltetec.dependencies.smartrefresh.layout.constant.RefreshState;
import com.teltetec.dependencies.smartrefresh.layout.util.DensityUtil;

/**
 * Three balls that pulse while refreshing; when the refresh ends they give way to the tip text.
 */
public class BallPulseHeader extends LinearLayout implements RefreshHeader {
    private static final int BALL_COUNT = 3;

    private final LinearLayout ballRow;
    private final View[] balls = new View[BALL_COUNT];
    private final ObjectAnimator[] pulses = new ObjectAnimator[BALL_COUNT];
    private final TextView tipView;
    private int normalColor = Color.parseColor("#EEEEEE");
    private int animatingColor = Color.parseColor("#F04A3B");

    public BallPulseHeader(Context context) {
        this(context, null);
    }

    public BallPulseHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(12);
        setPadding(padding, padding, padding, padding);

        ballRow = new LinearLayout(context);
        ballRow.setOrientation(HORIZONTAL);
        ballRow.setGravity(Gravity.CENTER);
        int size = DensityUtil.dp2px(8);
        int margin = DensityUtil.dp2px(3);
        for (int i = 0; i < BALL_COUNT; i++) {
            View ball = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            ballRow.addView(ball, params);
            balls[i] = ball;
            ObjectAnimator pulse = ObjectAnimator.ofFloat(ball, "alpha", 1f, 0.3f, 1f);
            pulse.setDuration(750);
            pulse.setStartDelay(i * 120L);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulses[i] = pulse;
        }
        addView(ballRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tipView = new TextView(context);
        tipView.setTextSize(14);
        tipView.setTextColor(Color.parseColor("#F04A3B"));
        tipView.setVisibility(GONE);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        paintBalls(normalColor);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        paintBalls(color);
    }

    public void setAnimatingColor(int color) {
        animatingColor = color;
    }

    /**
     * The balls' colour while the header is only being pulled.
     */
    public void setIndicatorColor(int color) {
        setNormalColor(color);
    }

    public void setTipTextColor(int color) {
        tipView.setTextColor(color);
    }

    private void paintBalls(int color) {
        for (View ball : balls) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(color);
            ball.setBackground(dot);
        }
    }

    @Override
    public void onStateChanged(RefreshState newState) {
        if (newState == RefreshState.Refreshing) {
            paintBalls(animatingColor);
            for (ObjectAnimator pulse : pulses) {
                pulse.start();
            }
        } else if (newState == RefreshState.None || newState == RefreshState.PullDownToRefresh) {
            stopPulse();
            paintBalls(normalColor);
            tipView.setVisibility(GONE);
            ballRow.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onFinish(boolean success, String message) {
        stopPulse();
        if (!TextUtils.isEmpty(message)) {
            tipView.setText(message);
            tipView.setVisibility(VISIBLE);
            ballRow.setVisibility(GONE);
        }
    }

    private void stopPulse() {
        for (int i = 0; i < BALL_COUNT; i++) {
            pulses[i].cancel();
            balls[i].setAlpha(1f);
        }
    }
}
