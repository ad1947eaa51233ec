package com.melrevik.ui.home.manage.accelerationball;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The acceleration ball: a circle filled with a wave up to its level (0..100) and the score in
 * its middle; its colour tells how good the score is.
 */
public class BallView extends View {

    /**
     * Colour codes of setBallColor: 300 all fine (green), 301 can be improved (blue).
     */
    public static final int COLOR_GOOD = 300;
    public static final int COLOR_NORMAL = 301;

    private static final int GREEN = 0xFF43A047;
    private static final int BLUE = 0xFF1E88E5;
    private static final int ORANGE = 0xFFFB8C00;
    private static final int RED = 0xFFE53935;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private float level;
    private int score = -1;
    private Integer fixedColor;
    private ValueAnimator levelAnimator;

    public BallView(Context context) {
        this(context, null);
    }

    public BallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setBallColor(int colorCode) {
        fixedColor = colorCode == COLOR_GOOD ? GREEN : BLUE;
        invalidate();
    }

    /**
     * Shows the score, the wave moving to its level.
     */
    public void setScore(int score) {
        this.score = score;
        animateLevel(score);
    }

    /**
     * Moves the wave to this level (0..100) without changing the score text.
     */
    public void animateLevel(int target) {
        if (levelAnimator != null) {
            levelAnimator.cancel();
        }
        levelAnimator = ValueAnimator.ofFloat(level, Math.max(0, Math.min(100, target)));
        levelAnimator.setDuration(600);
        levelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                level = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        levelAnimator.start();
    }

    private int colorOf(int value) {
        if (fixedColor != null) {
            return fixedColor;
        }
        if (value >= 80 || value < 0) {
            return BLUE;
        }
        return value >= 60 ? ORANGE : RED;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - circlePaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        int color = colorOf(score);
        circlePaint.setColor(color);
        wavePaint.setColor((color & 0x00FFFFFF) | 0x99000000);
        canvas.save();
        Path clip = new Path();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        float waterTop = cy + radius - 2 * radius * level / 100f;
        wavePath.reset();
        wavePath.moveTo(cx - radius, waterTop);
        float amplitude = radius / 12f;
        wavePath.quadTo(cx - radius / 2f, waterTop - amplitude, cx, waterTop);
        wavePath.quadTo(cx + radius / 2f, waterTop + amplitude, cx + radius, waterTop);
        wavePath.lineTo(cx + radius, cy + radius);
        wavePath.lineTo(cx - radius, cy + radius);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, circlePaint);
        if (score >= 0) {
            textPaint.setTextSize(radius * 0.6f);
            textPaint.setColor(level > 50 ? 0xFFFFFFFF : color);
            canvas.drawText(String.valueOf(score), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (levelAnimator != null) {
            levelAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
