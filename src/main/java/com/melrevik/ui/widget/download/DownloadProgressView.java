/*
 * Draws a pill-shaped download progress bar: onDraw paints the full rounded track, then the filled
 * part, whose width is progress times the measured width. While not paused, the filled part is
 * rebuilt each frame in an offscreen bitmap where a highlight gradient slides right by a fixed
 * step. onDraw then invalidates the filled region again, which keeps the motion going.
 * setProgress, pause and resume change the shared progress and paused fields and post a redraw;
 * showStatus chooses pause or resume from the task status, and showProgress forwards to
 * setProgress.
 */
package com.melrevik.ui.widget.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.IProgressCallback;

public class DownloadProgressView extends View implements IProgressCallback {
    public static final String highlightColor = "#66e5ff";
    public static final String transparentHighlightColor = "#0066e5ff";
    public static final String primaryColor = "#0c99fe";
    public static final String backgroundColor = "#f0f0f0";
    public static final String disabledColor = "#cccccc";
    public static final String separator = "#";

    private static final String TAG = "ProgressView";

    /**
     * Carries the horizontal gradient shader, which is rebuilt only when the measured size
     * changes.
     */
    private Paint gradientPaint = new Paint();
    /**
     * Shared by the track fill, the disabled fill and the bitmap-shader fill; drawProgress clears
     * its shader at the end so the next frame's plain colour fills are not textured.
     */
    private Paint paint = new Paint();

    private int measuredWidth;
    private int measuredHeight;
    /**
     * Size seen at the last gradient rebuild; the initial -1 makes the first progress draw build
     * the gradient.
     */
    private int lastWidth = -1;
    private int lastHeight = -1;

    /**
     * Pixels the highlight moves per frame, one fiftieth of the width by integer division, so it
     * is 0 (no motion) for widths under 50.
     */
    private int step;
    private float cornerRadius;
    private float progress;
    /**
     * Accumulated shift of the highlight, wrapped into [0, width + gradientWidth) on every
     * animated frame.
     */
    private float scrollOffset;
    private float gradientWidth;
    private static final float gradientRatio = 0.48f;
    private Canvas bufferCanvas;
    private BitmapShader bitmapShader;
    private Bitmap bitmap;

    private boolean paused;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public DownloadProgressView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // Half the height, so the rounded rectangles get fully round ends.
        cornerRadius = measuredHeight / 2.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // progress is used as a fraction of the width, e.g. 0.25 on a 400 px view fills 100 px;
        // nothing clamps it.
        int width = (int) (measuredWidth * progress);

        drawBackground(canvas, width);
        drawProgress(canvas, width);

        // Redrawing only the filled region drives the animation; it stops while paused or when
        // nothing is filled.
        if (!paused && width != 0) {
            invalidate(0, 0, width, measuredHeight);
        }
    }

    private void drawBackground(Canvas canvas, int width) {
        if (canvas == null) {
            return;
        }
        paint.setColor(Color.parseColor(backgroundColor));
        canvas.drawRoundRect(new RectF(0, 0, measuredWidth, measuredHeight), cornerRadius, cornerRadius, paint);
    }

    private void drawProgress(final Canvas canvas, int width) {
        if (canvas == null || progress == 0) {
            return;
        }

        // The step and gradient depend only on size, so they are rebuilt only after a resize, e.g.
        // a 500 px width gives step 10 and gradientWidth 240.
        if (lastWidth != measuredWidth || lastHeight != measuredHeight) {
            lastWidth = measuredWidth;
            lastHeight = measuredHeight;
            step = measuredWidth / 50;
            gradientWidth = measuredWidth * gradientRatio;


            LinearGradient gradient = new LinearGradient(0, 0, gradientWidth, 0,
                    new int[]{
                            Color.parseColor(primaryColor),
                            Color.parseColor(highlightColor),
                            Color.parseColor(primaryColor)
                    },
                    new float[]{0, 0.5f, 1.0f},
                    Shader.TileMode.CLAMP);
            gradientPaint.setShader(gradient);
        }

        // Limits the rest of the progress drawing to the filled width.
        canvas.clipRect(0, 0, width, measuredHeight);

        // Paused or unmeasured views get a flat disabled fill and no sliding highlight.
        if (paused || measuredWidth <= 0 || measuredHeight <= 0) {
            paint.setColor(Color.parseColor(disabledColor));
            canvas.drawRoundRect(new RectF(0, 0, width, measuredHeight), cornerRadius, cornerRadius, paint);
            return;
        }

        bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(bitmap);

        bufferCanvas.save();
        bufferCanvas.clipRect(0, 0, width, measuredHeight);

        scrollOffset += step;
        // E.g. width 100 and gradientWidth 240: the offset grows by the step and wraps back to 0
        // when it reaches 340.
        scrollOffset = scrollOffset % (width + gradientWidth); // 控制x轴平移范围

        // After these translations, the gradient's right edge sits at scrollOffset, with solid
        // primary colour on both sides. It therefore sweeps from just left of the view (offset 0)
        // to the right end of the filled part.
        bufferCanvas.translate(scrollOffset - gradientWidth - width, 0);
        paint.setColor(Color.parseColor(primaryColor));
        bufferCanvas.drawRect(0, 0, width, measuredHeight, paint);
        bufferCanvas.translate(width, 0);
        bufferCanvas.drawRect(0, 0, gradientWidth, measuredHeight, gradientPaint);
        bufferCanvas.drawRect(gradientWidth, 0, width + gradientWidth, measuredHeight, paint);

        // The buffer becomes a shader so the stripe takes the rounded-rect outline, while the
        // earlier clip limits it to the filled width.
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);
        canvas.drawRoundRect(new RectF(0, 0, measuredWidth, measuredHeight), cornerRadius, cornerRadius, paint);

        // Resets the shared paint so the background and disabled fills of later frames use plain
        // colours.
        paint.setXfermode(null);
        paint.setShader(null);
        gradientPaint.setXfermode(null);
    }

    /**
     * 设置进度
     */
    public void setProgress(final float progress) {
        // No range check; postInvalidate lets this be called from a non-UI thread.
        this.progress = progress;
        postInvalidate();
    }

    /**
     * 暂停进度条的跑动
     */
    public void pause() {
        paused = true;
        postInvalidate();
    }

    /**
     * 恢复进度条的跑动
     */
    public void resume() {
        paused = false;
        postInvalidate();
    }

    @Override
    public void showSpeed(String speedStr) {

    }

    @Override
    public void showCurrentSize(String currentSizeStr) {

    }

    @Override
    public void showProgress(float progress) {
        setProgress(progress);
    }

    @Override
    public void setLeftTime(String leftTimeStr) {

    }

    @Override
    public void showStatus(DownloadTask task) {
        if (task == null) {
            return;
        }
        // Statuses 192, 197 and 190 restart the animation; every other status, including unknown
        // ones, freezes it in the disabled colour.
        switch (task.status) {
            case 192:
            case 197:
            case 190:
                resume();
                break;
            default:
                pause();
                break;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Hiding uses GONE, so the bar also gives up its layout space.
        if (visible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}
