package com.teltetec.news.detailpage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.teltetec.R;
import com.teltetec.news.detailpage.ProgressProvider;
import com.teltetec.utils.ResourceUtils;

/**
 * Thin load progress line at the top of a detail page. While loading it follows the page's
 * ProgressProvider; once loading is done it fills up and fades out.
 */
public class NewsProgressBar extends View {

    private static final int MAX = 1000;
    private static final long FRAME_DELAY = 50L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors;
    private int progress;
    private ProgressProvider provider;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (provider != null) {
                progress = Math.max(progress, Math.min(MAX, provider.getProgress()));
            }
            invalidate();
            if (progress < MAX) {
                postDelayed(this, FRAME_DELAY);
            } else {
                finish();
            }
        }
    };

    public NewsProgressBar(Context context) {
        this(context, null);
    }

    public NewsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ResourceUtils.getColor(R.color.news2345_3097fd));
    }

    public void setProgressProvider(ProgressProvider provider) {
        this.provider = provider;
    }

    /**
     * Start and end colour of the line.
     */
    public void setProgreeColor(int[] colors) {
        this.colors = colors;
        paint.setShader(null);
        invalidate();
    }

    /**
     * A WebView progress of 0 to 100; state 1 means the page has finished loading.
     */
    public void updateProgress(int progress, int state) {
        if (state == 1) {
            this.progress = MAX;
            finish();
            return;
        }
        start();
        this.progress = Math.max(this.progress, Math.min(MAX, progress * 10));
    }

    /**
     * Progress as current parts of size.
     */
    public void setProgress(int current, int size) {
        if (size <= 0) {
            return;
        }
        if (current >= size) {
            this.progress = MAX;
            finish();
            return;
        }
        start();
        this.progress = Math.max(this.progress, current * MAX / size);
    }

    private void start() {
        if (running) {
            return;
        }
        running = true;
        clearAnimation();
        progress = 0;
        setVisibility(VISIBLE);
        post(frame);
    }

    private void finish() {
        running = false;
        removeCallbacks(frame);
        invalidate();
        Animation disappear = AnimationUtils.loadAnimation(getContext(), R.anim.news2345_progressbar_disappear);
        disappear.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!running) {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(disappear);
    }

    /**
     * Stops following the page; called when the page goes away.
     */
    public void release() {
        running = false;
        removeCallbacks(frame);
        clearAnimation();
        provider = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() * progress / MAX;
        if (width <= 0) {
            return;
        }
        if (colors != null && colors.length >= 2 && paint.getShader() == null) {
            paint.setShader(new LinearGradient(0, 0, getWidth(), 0, colors[0], colors[1], Shader.TileMode.CLAMP));
        }
        canvas.drawRect(0, 0, width, getHeight(), paint);
    }
}
