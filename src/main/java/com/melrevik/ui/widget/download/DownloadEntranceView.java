/*
 * Draws a small fixed-size download icon whose look follows three counts: the active download's
 * progress, the number of paused tasks and the number of tasks waiting to install. Each public
 * setter checks its count, stores it and calls updateState, which picks a state from the counts
 * and the kind of update. setDownloadState then sets the text paint, redraws the arrow buffer and
 * starts or cancels the animators. Two ObjectAnimators drive arrowRatio and spotRatio through
 * reflective setters that invalidate, and onDraw combines the state, counts and ratios. Below API
 * 14 no animators exist, and an active download is shown as paused.
 */
package com.melrevik.ui.widget.download;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.melrevik.R;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.os.ActivityLifecycleManager;

/**
 * 标题栏的下载入口：
 * <ol>
 * <li>没有下载项时显示下载图标
 * <li>正在下载时，箭头移动，斜线上圆点移动
 * <li>有暂停任务时，显示暂停任务个数
 * <li>有待安装任务时，显示待安装任务个数
 * </ol>
 */
public class DownloadEntranceView extends View {

    // layout properties
    private static final int ICON_WIDTH = DensityUtil2.dip2px(20);
    private static final int ICON_HEIGHT = DensityUtil2.dip2px(20);

    /**
     * PROGRESS_TOP is both the height of the arrow's visible area and the y where the number and
     * the spot sit. The arrow buffer is twice this height.
     */
    private static final int PROGRESS_TOP = DensityUtil2.dip2px(17);
    private static final float SPOT_WIDTH = DensityUtil2.dip2px(2.5f);
    private static final float SPOT_HEIGHT = DensityUtil2.dip2px(1.67f);

    /**
     * Fixed x of the spot in the paused state, in place of the moving position.
     */
    private static final float LEFT_SPOT_X = DensityUtil2.dip2px(12);
    /**
     * The radius argument is half the SPOT_HEIGHT argument, so the spot's short ends are fully
     * rounded.
     */
    private static final float SPOT_RADIUS = DensityUtil2.dip2px(0.835f);

    /**
     * These sizes are in sp and converted with sp2px in setTextStyle.
     */
    private static final float TEXT_SIZE_NORMAL = 14;
    private static final float TEXT_SIZE_SMALL = 12;
    private static final int TEXT_PADDING = DensityUtil2.dip2px(2f);

    // animation properties
    private static final String ARROW_RATIO_PROPERTY = "arrowRatio";
    /**
     * These strings must match setArrowRatio and setSpotRatio, which ObjectAnimator finds by name;
     * renaming either side stops the animations.
     */
    private static final String SPOT_RATIO_PROPERTY = "spotRatio";

    /**
     * StepInterpolator cuts the arrow run into eight 400 ms steps. The spot crosses the icon once
     * per 800 ms.
     */
    private static final int ARROW_ANIM_DURATION = 3200;
    private static final int SPOT_ANIM_DURATION = 800;

    // text style
    private static final int TEXT_STYLE_DEFAULT = 100;
    private static final int TEXT_STYLE_ALERT = 101;

    // download state
    private static final int STATE_IDLE = 200;
    /**
     * The STATE values also serve as event codes passed to updateState.
     */
    private static final int STATE_DOWNLOADING = 201;
    private static final int STATE_RESUMING = 202;
    private static final int STATE_TO_INSTALL = 203;
    private static final int STATE_PAUSED = 204;

    /**
     * setDownloadState maps any unknown value to STATE_IDLE, so this always holds one of the STATE
     * constants.
     */
    private int downloadState;

    private int downloadProgress; // 正在下载的进度，0~100
    private int pauseNum; // 停止的任务个数
    private int toInstallNum; // 下载完成后待安装的任务个数
    /**
     * Example: progress 40 with 2 paused tasks displays "42". The value is painted only into the
     * arrow buffer, which is redrawn on entering the downloading state, so changes in between
     * appear later.
     */
    private int displayProgress; // 显示的数值：下载进度与停止任务个数之和

    private Paint clearPaint;
    private Paint whitePaint;
    private Paint textPaint;
    private Paint shaderPaint;

    private Bitmap iconBitmap;
    private Bitmap arrowBitmap;
    private Bitmap lineBitmap;
    private Bitmap installBitmap;

    /**
     * Created on the first downloading state. drawArrow runs only in downloading, or while the
     * arrow animator runs, and that animator is started only right after the buffer exists.
     */
    private Bitmap bufferBitmap;
    private Canvas bufferCanvas;
    private BitmapShader shader;
    private Matrix shaderMatrix;

    private float centerX;
    /**
     * Set by setTextStyle; it stays 0 until the first non-idle state, since idle draws no text.
     */
    private float textBaseline;

    private final RectF spotRect = new RectF();

    private ObjectAnimator arrowAnimator;
    private ObjectAnimator spotAnimator;
    /**
     * Set by the paused state and never cleared, so from then on every end of the arrow run forces
     * a redraw.
     */
    private boolean invalidateOnEnd; // 箭头动画结束时是否刷新

    /**
     * Both values range from 0 to 1 and are written only by the animators through the reflective
     * setters.
     */
    private float arrowRatio;
    private float spotRatio;

    /**
     * False below API 14, where both animators stay null; every animator use checks this flag
     * first.
     */
    private boolean animationsEnabled;

    public DownloadEntranceView(Context context) {
        this(context, null);
    }

    public DownloadEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setDither(true);

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setDither(true);
        whitePaint.setColor(Color.WHITE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // The x for the CENTER-aligned text paint, so numbers are centered horizontally.
        centerX = ICON_WIDTH / 2f;

        // iconBitmap can later be swapped by setDartTitle; the other three bitmaps stay fixed.
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.titlebar_download);
        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.titlebar_download_arrow);
        lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.titlebar_download_line);
        installBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.titlebar_download_install);

        shaderMatrix = new Matrix();

        initAnimators();
        // Idle draws only the icon, so no text style is set yet.
        setDownloadState(STATE_IDLE);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void initAnimators() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            animationsEnabled = true;

            arrowAnimator = ObjectAnimator.ofFloat(this, ARROW_RATIO_PROPERTY, 0.0f, 1.0f);
            arrowAnimator.setDuration(ARROW_ANIM_DURATION);
            // With no repeat count, each start runs one 3200 ms slide-and-hold cycle and then
            // stops at ratio 1.
            arrowAnimator.setInterpolator(new StepInterpolator());
            arrowAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // In the paused state, onDraw switches from the arrow to the pause count only
                    // once isRunning is false. Nothing else redraws at that moment, so this
                    // invalidate makes the switch visible.
                    if (invalidateOnEnd) {
                        invalidate();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            spotAnimator = ObjectAnimator.ofFloat(this, SPOT_RATIO_PROPERTY, 0.0f, 1.0f);
            // Repeats until cancelSpotAnimation; the linear interpolator keeps the spot's speed
            // constant.
            spotAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            spotAnimator.setDuration(SPOT_ANIM_DURATION);
            spotAnimator.setInterpolator(new LinearInterpolator());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always a fixed size, whatever the parent asks for
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(ICON_WIDTH, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(ICON_HEIGHT, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateArrowBuffer() {
        // bufferBitmap 用来绘制箭头动画和下方的数值
        if (bufferBitmap == null) {
            // Height 2 × PROGRESS_TOP: the arrow bitmap fills the top half and the number sits in
            // the bottom half, from PROGRESS_TOP down.
            bufferBitmap = Bitmap.createBitmap(ICON_WIDTH, PROGRESS_TOP * 2, Bitmap.Config.ARGB_8888);

            bufferCanvas = new Canvas(bufferBitmap);
            // CLAMP across and REPEAT down. Shifting the shader by half the buffer height shows
            // the number; shifting by a full height shows the arrow again.
            shader = new BitmapShader(bufferBitmap, Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);
            shaderPaint.setShader(shader);

        } else {
            // Later calls reuse the bitmap and wipe it with the CLEAR-mode paint before painting
            // again.
            bufferCanvas.drawPaint(clearPaint);
        }

        // Uses the textPaint size, color and textBaseline that setTextStyle set just before, in
        // setDownloadState.
        bufferCanvas.drawText(displayProgress + "", centerX, PROGRESS_TOP + textBaseline, textPaint);
        bufferCanvas.drawBitmap(arrowBitmap, 0, 0, textPaint);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {
        // Draws according to the current state, reading the counts and animation ratios.
        switch (downloadState) {
            case STATE_DOWNLOADING: // 正在下载
                // Always drawn through the shader. After the run ends arrowRatio stays at 1, a
                // shift of two buffer heights, which shows the arrow.
                drawArrow(canvas);

                // draw lines
                canvas.drawBitmap(lineBitmap, 0, 0, textPaint);

                // draw spot
                spotRect.set(ICON_WIDTH * spotRatio, PROGRESS_TOP, ICON_WIDTH * spotRatio + SPOT_WIDTH, PROGRESS_TOP + SPOT_HEIGHT);
                // The spot's left edge is ICON_WIDTH × spotRatio. For example, 0.5 puts it at the
                // middle, and near 1 it runs past the right edge and is clipped.
                canvas.drawRoundRect(spotRect, SPOT_RADIUS, SPOT_RADIUS, whitePaint);

                break;

            case STATE_RESUMING: // 等待下载
                // Shows the sliding arrow only while a run started in the downloading state is
                // still going; otherwise the arrow stands still.
                if (animationsEnabled && arrowAnimator.isRunning()) {
                    drawArrow(canvas);
                } else {
                    canvas.drawBitmap(arrowBitmap, 0, 0, textPaint);
                }

                // draw lines
                canvas.drawBitmap(lineBitmap, 0, 0, textPaint);

                // draw spot
                spotRect.set(ICON_WIDTH * spotRatio, PROGRESS_TOP, ICON_WIDTH * spotRatio + SPOT_WIDTH, PROGRESS_TOP + SPOT_HEIGHT);
                canvas.drawRoundRect(spotRect, SPOT_RADIUS, SPOT_RADIUS, whitePaint);

                break;

            case STATE_TO_INSTALL: // 待安装
                // The install count is drawn first, then the install bitmap on top of it.
                canvas.drawText(toInstallNum + "", centerX, textBaseline, textPaint);
                canvas.drawBitmap(installBitmap, 0, 0, textPaint);
                break;

            case STATE_PAUSED: // 停止状态
                // The arrow keeps sliding until its run ends, then pauseNum is drawn; the redraw
                // at that moment comes from invalidateOnEnd.
                if (animationsEnabled && arrowAnimator.isRunning()) {
                    drawArrow(canvas);
                } else {
                    canvas.drawText(pauseNum + "", centerX, textBaseline, textPaint);
                }

                // draw lines
                canvas.drawBitmap(lineBitmap, 0, 0, textPaint);

                spotRect.set(LEFT_SPOT_X, PROGRESS_TOP, LEFT_SPOT_X + SPOT_WIDTH, PROGRESS_TOP + SPOT_HEIGHT);
                canvas.drawRoundRect(spotRect, SPOT_RADIUS, SPOT_RADIUS, whitePaint);

                break;

            case STATE_IDLE: // 默认状态
            default:
                // Idle and any unrecognized state draw the plain icon.
                canvas.drawBitmap(iconBitmap, 0, 0, textPaint);
                break;
        }
    }

    private void drawArrow(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // The offset is 4 × PROGRESS_TOP × arrowRatio. At ratio 0.25 it is one PROGRESS_TOP, half
        // the buffer, so the number fills the visible area. At 0.5 it is a full buffer and shows
        // the arrow, at 0.75 the number again, and at 1 the arrow.
        shaderMatrix.setTranslate(0, 4 * PROGRESS_TOP * arrowRatio);
        shader.setLocalMatrix(shaderMatrix);
        // Only the part from 0 to PROGRESS_TOP lies inside the view; the part above the top edge
        // is clipped.
        canvas.drawRect(0, -PROGRESS_TOP, ICON_WIDTH, PROGRESS_TOP, shaderPaint);
    }

    @Keep
    private void setArrowRatio(float ratio) {
        // Skips redraws while the value is unchanged, as during StepInterpolator holds at 0.25,
        // 0.5, 0.75 and 1.
        if (arrowRatio != ratio) {
            arrowRatio = ratio;
            invalidate();
        }
    }

    @Keep
    private void setSpotRatio(float ratio) {
        if (spotRatio != ratio) {
            spotRatio = ratio;
            invalidate();
        }
    }

    @SuppressLint("NewApi")
    private void startArrowAnimation() {
        // Updates during a run don't restart it; once a run has ended, the next downloading update
        // starts a new one.
        if (animationsEnabled && !arrowAnimator.isStarted()) {
            arrowAnimator.start();
        }
    }

    @SuppressLint("NewApi")
    private void startSpotAnimation() {
        if (animationsEnabled && !spotAnimator.isStarted()) {
            spotAnimator.start();
        }
    }

    @SuppressLint("NewApi")
    private void cancelSpotAnimation() {
        // Cancelling leaves spotRatio at the point where it stopped. The states that cancel the
        // spot either draw it at a fixed x or don't draw it at all.
        if (animationsEnabled && spotAnimator.isStarted()) {
            spotAnimator.cancel();
        }
    }

    private void setTextStyle(int style) {
        float rawSize = TEXT_SIZE_NORMAL;
        int colorRes = R.color.color_new_blue;

        // Any style other than alert falls back to the normal size and color set above.
        switch (style) {
            case TEXT_STYLE_ALERT:
                rawSize = TEXT_SIZE_SMALL;
                colorRes = R.color.color_red;
                break;

            case TEXT_STYLE_DEFAULT:
            default:
                break;
        }

        textPaint.setTextSize(DensityUtil2.sp2px(ActivityLifecycleManager.getContext(), rawSize));
        textPaint.setColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), colorRes));
        textPaint.setTypeface(Typeface.create((String) null, Typeface.BOLD));
        // fontMetrics.top is negative, so -top is the distance from the font box top to the
        // baseline. Subtracting TEXT_PADDING lifts the box above y 0. Example: top -16 px and
        // padding 3 px give a baseline at 13 px, with the box top at -3.
        textBaseline = -textPaint.getFontMetrics().top - TEXT_PADDING;
    }

    private void setDownloadState(int newState) {
        downloadState = newState;
        switch (downloadState) {
            // Idle doesn't cancel the arrow animation and leaves the text style as it was; the
            // invalidate in updateState redraws the icon.
            case STATE_IDLE: // 默认状态
                // use defaults, stop the spot
                cancelSpotAnimation();
                break;

            case STATE_DOWNLOADING: // 正在下载
                // The style must come before updateArrowBuffer, which paints the number with
                // textPaint and textBaseline.
                setTextStyle(TEXT_STYLE_DEFAULT);
                updateArrowBuffer();
                startArrowAnimation();
                startSpotAnimation();
                break;

            case STATE_RESUMING: // 等待下载
                setTextStyle(TEXT_STYLE_DEFAULT);
                // Resuming only keeps the spot moving; it neither repaints the buffer nor starts
                // the arrow.
                startSpotAnimation();
                break;

            case STATE_TO_INSTALL: // 待安装
                setTextStyle(TEXT_STYLE_ALERT);
                cancelSpotAnimation();
                invalidate();
                break;

            case STATE_PAUSED: // 停止状态
                setTextStyle(TEXT_STYLE_DEFAULT);
                // Makes the end of a running arrow cycle redraw the view, so the pause count
                // replaces the arrow.
                invalidateOnEnd = true;
                cancelSpotAnimation();
                invalidate();
                break;

            default:
                // Unknown values fall back to idle without touching the animators or the text
                // style.
                downloadState = STATE_IDLE;
                break;
        }
    }

    /**
     * Each while loop below ends in break, so its body runs at most once, like an if. When all
     * three counts are zero the state is forced to idle first; the event then narrows it further.
     */
    private void updateState(int event) {
        while (downloadProgress == 0 && pauseNum == 0 && toInstallNum == 0) {
            setDownloadState(STATE_IDLE);
            break;
        }
        // Redraws for every event, including ones that change no state.
        invalidate();
        switch (event) {
            case STATE_DOWNLOADING:
                // A non-zero progress gives downloading, or paused when animations are off. A zero
                // progress keeps the current state, or the idle state set above.
                while (downloadProgress != 0) {
                    if (animationsEnabled) {
                        setDownloadState(STATE_DOWNLOADING);
                        break;
                    }
                    setDownloadState(STATE_PAUSED);
                    break;
                }
                break;

            case STATE_RESUMING:
                // Same as the downloading event, with resuming in its place.
                while (downloadProgress != 0) {
                    if (animationsEnabled) {
                        setDownloadState(STATE_RESUMING);
                        break;
                    }
                    setDownloadState(STATE_PAUSED);
                    break;
                }
                break;

            case STATE_PAUSED:
                // With no active download the install count wins, and paused applies only when
                // nothing waits to install. Example: progress 0, pause 2, install 1 gives
                // to-install. With a non-zero progress neither loop runs and the download display
                // stays.
                while (downloadProgress == 0 && toInstallNum == 0 && pauseNum != 0) {
                    setDownloadState(STATE_PAUSED);
                    break;
                }
                while (downloadProgress == 0 && toInstallNum != 0) {
                    setDownloadState(STATE_TO_INSTALL);
                    break;
                }
                break;

            case STATE_TO_INSTALL:
                // Ignored during a download. Otherwise it checks install, then pause, then falls
                // back to idle.
                if (downloadProgress == 0) {
                    if (toInstallNum != 0) {
                        setDownloadState(STATE_TO_INSTALL);
                    } else if (pauseNum != 0) {
                        setDownloadState(STATE_PAUSED);
                    } else {
                        setDownloadState(STATE_IDLE);
                    }
                }
                break;
        }
    }

    public void setProgress(int progress, boolean downloading) {
        // Values outside 0–100 are dropped without any change.
        if (!(progress < 0 || progress > 100)) {
            downloadProgress = progress;
            // Example: setPauseNum(2) during progress 30 makes this 32, but the buffer shows it
            // only at the next downloading update.
            displayProgress = downloadProgress + pauseNum;
            updateState(downloading ? STATE_DOWNLOADING : STATE_RESUMING);
        }
    }

    public void setPauseNum(int num) {
        // Counts above 100 are dropped here as well.
        if (!(num < 0 || num > 100)) {
            pauseNum = num;
            displayProgress = downloadProgress + pauseNum;
            updateState(STATE_PAUSED);
        }
    }

    public void setToInstallNum(int num) {
        if (!(num < 0 || num > 100)) {
            // The install count is not part of displayProgress.
            toInstallNum = num;
            updateState(STATE_TO_INSTALL);
        }
    }

    /**
     * Only the idle icon has a white variant, decoded again on each call. The other bitmaps stay
     * the same.
     */
    public void setDartTitle(boolean isDark) {
        if (isDark) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.titlebar_download_white);
        } else {
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.titlebar_download);
        }
        invalidate();
    }

    private class StepInterpolator extends LinearInterpolator {

        /**
         * Splits the input into eight slices of 0.125. The first, third, fifth and seventh move
         * the output through a quarter at double speed; the others hold it. Trace: 0.1 gives 0.2,
         * 0.2 holds 0.25 (number shown), 0.3 gives 0.35, and 0.4 holds 0.5 (arrow).
         */
        @Override
        public float getInterpolation(float input) {
            if (input >= 0 && input < 0.125f) {
                return input * 2;

            } else if (input >= 0.125f && input < 0.25f) {
                return 0.25f;

            } else if (input >= 0.25f && input < 0.375f) {
                return input * 2 - 0.25f;

            } else if (input >= 0.375f && input < 0.5f) {
                return 0.5f;

            } else if (input >= 0.5f && input < 0.625f) {
                return input * 2 - 0.5f;

            } else if (input >= 0.625f && input < 0.75f) {
                return 0.75f;

            } else if (input >= 0.75f && input < 0.875f) {
                return input * 2 - 0.75f;

            } else if (input >= 0.875f && input <= 1f) {
                return 1;
            }

            // Reached only for input outside 0–1.
            return 0f;
        }
    }

}
