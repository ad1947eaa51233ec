/*
 * Draws a circular progress ball whose lower part, up to the progress level, is filled in the back
 * colour while the rest is in the front colour. It can also overlay a sine-wave path near the fill
 * level. The view measures itself as a square, so bounds is the circle's box. onDraw recomputes
 * the wave geometry from the current size and progress. While the window is not GONE, FrameTicker
 * reposts itself about every 16 ms, advancing the wave phase, rebuilding the path and
 * invalidating. The wave is drawn only while the animation flag is false, and setIsAnimation
 * toggles it.
 */
package com.melrevik.ui.widget.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.melrevik.R;

public class WaveProgressView  extends View {

    private final double TWO_PI = 2 * Math.PI;

    /**
     * The horizontal spacing between sampled wave points. It is also how far the wave runs past
     * the right edge.
     */
    private final float WAVE_STEP = 20;

    private final float MARGIN = 2;

    /**
     * A square from (0, 0) to the smaller measured side, set in onMeasure and used for the arcs
     * and the wave.
     */
    private RectF bounds = new RectF();

    /**
     * 前景色
     */
    private int frontColor;

    /**
     * 后景色
     */
    private int backColor;

    /**
     * 填充Paint
     */
    private Paint fillPaint;

    private float wavePhase = 0;//调节波浪移动

    private float waveEnd;   //波浪长度

    private int waveAmplitude = 8;// ；//波浪振幅，自定义修改
    private float waveSpeed = 0.09f;  //波浪速度，自定义修改

    private Paint wavePaint = new Paint();  //波浪画笔
    private Path wavePath = new Path(); //波浪路径
    /**
     * Set to 2π / waveWidth. Because waveWidth is twice the box width, one sine period spans two
     * view widths.
     */
    private double waveFrequency;  //ω频率

    private int waveTop;
    private float waveWidth;
    private int waveLeft;
    private int waveRight;

    /**
     * 波浪颜色
     */
    private int waveColor;

    /**
     * 球的直径
     */
    private int ballSize = 0;


    private FrameTicker ticker;

    private int waveBottom;

    /**
     * 进度
     */
    private int progress;

    /**
     * 字体画笔
     */
    private TextPaint textPaint;


    private boolean animation;

    public WaveProgressView(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context API
     * @param attrs   attribute set
     */
    public WaveProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * {@inheritDoc}
     */
    public WaveProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The drawable's intrinsic height is the size used when the layout does not give an exact
        // dimension.
        ballSize = getResources().getDrawable(R.drawable.pellet_zhezao_2).getIntrinsicHeight();//其实也就是图像的高;
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CleanAccelerationBallView, defStyle, 0);
        readAttributes(a);
        a.recycle();
    }


    /**
     * Attributes are read by index: front colour, back colour, wave colour, then progress, which
     * defaults to 50. The paints are created here using the colours just read.
     */
    private void readAttributes(TypedArray a) {
        if (a == null) return;
        frontColor = a.getColor(0, Color.TRANSPARENT);
        backColor = a.getColor(1, getResources().getColor(R.color.ball_finish_color));
        waveColor = a.getColor(2, getResources().getColor(R.color.wave_color));
        progress = a.getInt(3, 50);
        initFillPaint();
        initTextPaint();
        initWavePaint();
    }

    private void initWavePaint() {
        wavePaint.setColor(waveColor); //颜色
        wavePaint.setStyle(Paint.Style.FILL); //实心
        wavePaint.setAntiAlias(true);  //抗锯齿
    }

    private void initTextPaint() {
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(28.f);
        textPaint.setAntiAlias(true);
    }

    private void initFillPaint() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL); //实心
        fillPaint.setAntiAlias(true);//抗锯齿
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides are measured the same way, and the smaller one is used for a square view and
        // box.
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        int min = Math.min(width, height);

        bounds.set(0, 0, min, min);

        setMeasuredDimension(min, min);
    }

    private int measureSize(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY uses the given size. Otherwise the size is ballSize, capped by the parent's
        // limit under AT_MOST.
        if (specMode == MeasureSpec.EXACTLY) {
            //精确值模式，填充值为fill_parent
            //或精确值，如“100dp”，这时就返回measureSpec中的specSize作为测量结果。
            result = specSize;
        } else {
            //wrap_content模式，默认取球的直径

            result = ballSize;
            //孩子想要多大给多大，父窗体给一些限制
            if (specMode == MeasureSpec.AT_MOST) {
                //这样就是至多跟父窗体一样大
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    /**
     * 测量尺寸的变换 （以px为单位）
     */
    public void updateGeometry() {
        // Skipped until layout has given the view a width. Example: a 100 px square at progress 50
        // gives waveTop 42, waveBottom 50, waveEnd 120 and waveWidth 200.
        if (getWidth() == 0) {
            return;
        }
        waveWidth = ((int) bounds.width() * 2);//波浪宽度,值决定密度
        waveLeft = ((int) bounds.left);//左边left
        waveTop = getWaveTop() - waveAmplitude;
        waveRight = ((int) bounds.right);//右边
        waveBottom = waveTop + waveAmplitude;
        waveEnd = waveRight + WAVE_STEP;
        waveFrequency = TWO_PI / waveWidth;
    }

    /**
     * 返回进度
     */
    public int getProgress() {
        return progress;
    }


    /**
     * Values above 100 are stored as 100. Other values trigger requestLayout.
     */
    public void setProgress(int mProgress) {
        this.progress = mProgress;
        if (this.progress > 100) {
            this.progress = 100;
        } else {
            requestLayout();
        }
    }

    /**
     * 根据进度计算波浪顶部的纵坐标
     */
    private int getWaveTop() {
        // The fill level measured from the top. For example, height 200 at progress 30 gives 200 ×
        // 0.7 = 140.
        return (int) (getHeight() * (1f - getProgress() / 100f));
    }

    /**
     * 更新波浪路径
     */
    private void updateWavePath() {
        // The path starts at the left edge at waveBottom and samples x from 0 to waveEnd in
        // WAVE_STEP increments. Each y lies between waveTop and waveTop + 2 × amplitude, so with
        // amplitude 8 and waveTop 42 it ranges from 42 to 58. The path closes at waveBottom on the
        // right.
        wavePath.reset();
        getWaveOffset();
        wavePath.moveTo(waveLeft, waveBottom); //左下角
        float y;
        for (float x = 0; x <= waveEnd; x += WAVE_STEP) {
            //y = A * sin^(ω*x+φ ) + h
            y = (float) (waveAmplitude * Math.sin(waveFrequency * x + wavePhase) + waveAmplitude)
                    + waveTop;
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(waveRight, waveBottom);//右下角
    }

    /**
     * 更新浪的偏移量
     */
    private void getWaveOffset() {
        if (wavePhase > Float.MAX_VALUE) {
            wavePhase = 0;
        } else {
            // Each frame shifts the sine by waveSpeed radians, which makes the wave appear to
            // move.
            wavePhase += waveSpeed;
        }
    }

    /**
     * 开始或停止波浪动画
     */
    public void setAnimating(boolean animating) {
        // Any pending ticker is removed before a new one is posted, so only one frame loop runs at
        // a time.
        if (animating) {
            removeCallbacks(ticker);
            ticker = new FrameTicker();
            post(ticker);
        } else {
            removeCallbacks(ticker);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        updateGeometry();
        // The filled height in pixels. For example, progress 50 on a 100 px view gives 50.
        float backHeight = getProgress() / 100f * getHeight();

        float overlong = getWidth() / 2f; //出去的长度
        float halfWidth = getWidth() / 2f;//一半的宽度

        // The half-angle in degrees of the chord at the fill level, acos((r − h) / r). At h = r it
        // is 90°, so each arc is a half circle. At h = 0 it is 0°, so the front colour covers the
        // whole circle and the back arc is empty.
        float cosAngle = (float) (Math.acos((halfWidth - backHeight) / overlong) * 180 / Math.PI);

        fillPaint.setColor(frontColor);
        // With useCenter false, each arc is filled as a chord segment. Rotating the canvas by 180°
        // places the back-colour segment at the bottom.
        canvas.drawArc(bounds, cosAngle + 90, 360 - cosAngle * 2, false, fillPaint);
        canvas.save();
        //完全旋转过来
        canvas.rotate(180, getWidth() / 2f, getHeight() / 2f);
        fillPaint.setColor(backColor);
        //画背景底部（后景色）
        canvas.drawArc(bounds, 270 - cosAngle, cosAngle * 2, false, fillPaint);
        canvas.restore();// 恢复画布状态
        // The wave path is drawn only while the animation flag is false.
        if (!animation) {
            canvas.drawPath(wavePath, wavePaint); //画线
        }
    }

    public boolean isAnimation() {
        return animation;
    }


    public void setIsAnimation(boolean flag) {
        animation = flag;
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Does nothing until the view has a width, because updateGeometry returns early on zero
        // width.
        updateGeometry();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Animation runs for VISIBLE and INVISIBLE windows and stops only for GONE.
        setAnimating(View.GONE != visibility);
    }

    private class FrameTicker implements Runnable {
        @Override
        public void run() {
            synchronized (WaveProgressView.this) {
                long startTime = System.currentTimeMillis();
                updateWavePath();
                invalidate();
                // Aims for a 16 ms frame. For example, 5 ms of work gives an 11 ms delay, and work
                // longer than 16 ms reposts with no delay.
                long delayMills = 16 - (System.currentTimeMillis() - startTime);
                postDelayed(this, delayMills < 0 ? 0 : delayMills);
            }
        }
    }


}
