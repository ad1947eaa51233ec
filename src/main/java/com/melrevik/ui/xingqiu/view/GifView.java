package com.melrevik.ui.xingqiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF from a raw/drawable resource or a file, scaled to the view; a picture that is not
 * a GIF is shown as a still image. As a banner it can slide half out of the screen edge
 * (collapse) and back (expand).
 */
public class GifView extends ImageView {

    private static final long SLIDE_DURATION = 300;

    private Movie movie;
    private long movieStart;
    private boolean collapsed;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGifResource(int resId) {
        InputStream is = null;
        try {
            is = getResources().openRawResource(resId);
            movie = Movie.decodeStream(is);
        } catch (Exception e) {
            movie = null;
        } finally {
            close(is);
        }
        if (movie == null || movie.duration() == 0) {
            movie = null;
            setImageResource(resId);
        }
        start();
    }

    public void setGifPic(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            movie = Movie.decodeStream(is);
        } catch (Exception e) {
            movie = null;
        } finally {
            close(is);
        }
        if (movie == null || movie.duration() == 0) {
            movie = null;
            setImageURI(android.net.Uri.fromFile(file));
        }
        start();
    }

    public void collapse() {
        if (collapsed) {
            return;
        }
        collapsed = true;
        animate().translationX(getWidth() / 2f).setDuration(SLIDE_DURATION).start();
    }

    public void expand() {
        if (!collapsed) {
            return;
        }
        collapsed = false;
        animate().translationX(0).setDuration(SLIDE_DURATION).start();
    }

    private void start() {
        movieStart = 0;
        if (movie != null) {
            // Movie draws only in software
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = resolveSize(movie.width(), widthMeasureSpec);
        int height = resolveSize(movie.height(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        movie.setTime((int) ((now - movieStart) % duration));
        float scaleX = movie.width() == 0 ? 1f : (float) getWidth() / movie.width();
        float scaleY = movie.height() == 0 ? 1f : (float) getHeight() / movie.height();
        canvas.save();
        canvas.scale(scaleX, scaleY);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }

    private static void close(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
