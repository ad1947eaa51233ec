/*
 * Draws a clockwise progress arc that starts at 12 o'clock, stroked with a rotated sweep gradient.
 * The centre is taken in onMeasure, and onSizeChanged builds the gradient around that centre. This
 * relies on measure running before the size change during layout. onDraw turns
 * currentProgress/maxProgress into a sweep angle around a fixed ring radius.
 */
package com.teltetec.task.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.teltetec.R;

public class RingProgressView extends View {

    private int progressColor = 0xFFFFFF;
    private int progressBgColor = 0xFFFFFF;
    private int ringWidth = 5;
    /**
     * The defaults draw 60 of 1500, which is a 14.4-degree arc until the setters are called.
     */
    private long currentProgress = 60;
    private long maxProgress = 1500;
    private int ringStyle = 2;
    private int imageIcon;
    private Paint paint;
    private SweepGradient sweepGradient;

    float centerX;
    float centerY;
    float ringRadius;
    RectF arcBounds;

    private Context context;

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.news2345_dimen_4dp));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(getResources().getColor(R.color.news2345_ffa139));

        // The radius comes from a fixed dimension and does not depend on the view's size.
        ringRadius = getResources().getDimension(R.dimen.news2345_dimen_21_dot_5dp);
        arcBounds = new RectF();
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public long getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero maximum returns before drawing, which avoids the division in the sweep angle
        // below.
        if (maxProgress == 0 || arcBounds == null) {
            return;
        }

        if (paint == null) {
            return;
        }

        arcBounds.set((float) centerX - ringRadius, (float) centerY - ringRadius, (float) centerX + ringRadius, (float) centerY + ringRadius);
        // The arc starts at -90 degrees (the top) and sweeps current*360/max. For example, 750 of
        // 1500 gives 180 degrees.
        canvas.drawArc(arcBounds, -90, currentProgress * 360.0F / maxProgress, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        centerX = width / 2.0f;
        centerY = height / 2.0f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        sweepGradient = new SweepGradient(centerX, centerY,
                new int[]{getResources().getColor(R.color.news2345_ffa139),
                        getResources().getColor(R.color.news2345_f6537),
                        getResources().getColor(R.color.news2345_ff3939),
                        getResources().getColor(R.color.news2345_ffa139)},
                new float[]{0.0F, 0.33F, 0.66F, 1.0F});
        Matrix matrix = new Matrix();
        // Rotating the gradient by -90 lines up its start colour with the arc's starting point at
        // the top.
        matrix.setRotate(-90, centerX, centerY);
        sweepGradient.setLocalMatrix(matrix);
        if (paint == null) {
            return;
        }
        // The shader replaces the solid colour set in the constructor.
        paint.setShader(sweepGradient);
    }

    public void setCurrentProgress(long progress) {
        if (progress < 0) {
            progress = 0;
        }

        // The value is clamped into 0..maxProgress, so 2000 with a maximum of 1500 is stored as
        // 1500.
        currentProgress = (progress < maxProgress) ? progress : maxProgress;
        invalidate();
    }

    public void setImageIcon(int icon) {
        imageIcon = icon;
    }

    /**
     * Changing the maximum does not re-clamp currentProgress or redraw. Call setCurrentProgress
     * afterwards to update the arc.
     */
    public void setMaxProgress(long progress) {
        maxProgress = progress;
    }

    public void setProgressBgColor(int color) {
        progressBgColor = color;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public void setRingProgressColor(int color) {
        progressColor = color;
    }
}
