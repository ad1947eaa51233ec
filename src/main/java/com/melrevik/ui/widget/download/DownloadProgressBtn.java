/*
 * Draws a download button whose look follows a download task's status. showStatus and updateStatus
 * map a status code and progress to a label, colours, background and a progress value, then hand
 * them to applyState, which sets the background and asks for a redraw. onDraw paints the progress
 * fill into an offscreen bitmap, clips it to rounded corners, then draws the label over it, and
 * keeps redrawing while downloading so a gradient highlight moves across the fill. setBtnStyle
 * picks the blue or white resource set and must run before paints are built, since the gradient
 * colours come from it.
 */
package com.melrevik.ui.widget.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadBtnStatus;
import com.melrevik.os.download.interfaces.IProgressCallback;

import java.io.File;

public class DownloadProgressBtn extends View implements DownloadBtnStatus,
	IProgressCallback {
	public static final int STYLE_BLUE = 1;
    public static final int STYLE_WHITE = 2;

    private int mWidth;
    private int mHeight;
    private int mCenterX;
    private int mCenterY;

    private int mTextSize;
    private int mCornerRadius;
    /**
     * Progress in hundredths of a percent, 0 to MAX_PROGRESS; a negative value skips the fill
     * entirely.
     */
    private int mProgress;// 进度

    private String mText = "下载";
    private int mTextColorRes;
    private int mBgResId =0;
    /**
     * Only chooses which text path drawText takes; the View's own clickable flag is never touched
     * here.
     */
    private boolean mClickable = false;
    /**
     * While true, every onDraw calls invalidate, so the highlight animation runs without any
     * timer.
     */
    private boolean mDownloading;

    private float mProgressFraction;
    private float mProgressWidth = 0;
    private RectF mBoundsRect;
    private Paint mBgPaint;
    private Paint mTextPaint;
    private Paint mGradientPaint;
    private BitmapShader mProgressShader;
    private Canvas mProgressCanvas;
    private Bitmap mProgressBitmap;
    private Bitmap mTextBitmap;
    private Canvas mTextCanvas;
    private boolean mPaused = false;

    /**
     * Left edge of the moving highlight, kept between frames; it starts at minus the highlight
     * width so the highlight slides in from off the left edge.
     */
    private float mGradientOffsetX;
    private int mGradientWidth;
    private float mGradientStep;

    private PorterDuffXfermode mSrcInXfermode;

    private static final int MAX_PROGRESS = 10000;
    private static final int GRADIENT_WIDTH_DP = 40;

    private int mNormalBgRes;
    private int mResumeBgRes;
    private int mDisabledBgRes;
    private int mInstallBgRes;

    private int mNormalTextColorRes;
    private int mResumeTextColorRes;
    private int mCheckingColorRes;
    private int mInstallTextColorRes;

    private int mFillColorRes;
    private int mPausedColorRes;

    private int mProgressTextColorRes;
    private int[] mGradientColorRes = new int[2];

    // 构造
    public DownloadProgressBtn(Context context) {
        this(context, null);
    }

    public DownloadProgressBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read first because setBtnStyle calls initPaints, which sizes the text
     * paint from mTextSize.
     */
    public DownloadProgressBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
        setBtnStyle(STYLE_BLUE);
    }

    private void applyNormalStyle() {
        mBgResId = mNormalBgRes;
        mTextColorRes = mNormalTextColorRes;
    }

    /**
     * Any value other than STYLE_WHITE selects the blue set. Nothing is redrawn here; the new
     * resources show on the next applyState or invalidate.
     */
    public void setBtnStyle(int style) {
        if (style == STYLE_WHITE) {
            mNormalBgRes = R.drawable.bg_topic_download_btn_shape_white;
            mResumeBgRes = R.drawable.bg_topic_download_btn_shape_white;
            mDisabledBgRes = R.drawable.bg_topic_download_btn_shape_disable;
            mInstallBgRes = R.drawable.bg_topic_download_btn_shape_white;

            mNormalTextColorRes = R.color.white;
            mResumeTextColorRes = R.color.white;
            mCheckingColorRes = R.color.color_light_white;
            mInstallTextColorRes = R.color.white;
            mFillColorRes = R.color.white;
            mPausedColorRes = R.color.white;
            mProgressTextColorRes = R.color.color_text1;
            mGradientColorRes[0] = R.color.acceleration_ball_wave_front_end_white;
            mGradientColorRes[1] = R.color.acceleration_ball_wave_front_start_white;
        } else {
            mNormalBgRes = R.drawable.bg_horizontal_list_shape_blue;
            mResumeBgRes = R.drawable.bg_btn_shape_origin;
            mDisabledBgRes = R.drawable.bg_shape_disable_btn;
            mInstallBgRes = R.drawable.bg_shape_solid_green;

            mNormalTextColorRes = R.color.color_new_blue;
            mResumeTextColorRes = R.color.color_new_orange;
            mCheckingColorRes = R.color.gray80;
            mInstallTextColorRes = R.color.white;
            mFillColorRes = R.color.color_blue_border;
            mPausedColorRes = R.color.color_new_orange;
            mProgressTextColorRes = R.color.white;
            mGradientColorRes[0] = R.color.acceleration_ball_wave_front_end_blue;
            mGradientColorRes[1] = R.color.acceleration_ball_wave_front_start_blue;
        }
        applyNormalStyle();
        initPaints();
    }

    private void readAttributes(AttributeSet attrs) {
        // Indices 0 and 2 are text size and corner radius; the default 12 is raw pixels, and the
        // float result is truncated to int.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DetailProgressBar);
        try {
            mTextSize = (int) a.getDimension(0, 12);
            mCornerRadius = (int) a.getDimension(2, 12);
        } finally {
            a.recycle();
        }
    }

    /**
     * Rebuilds every paint from the current style, so the gradient shader picks up the colours
     * chosen by setBtnStyle.
     */
    private void initPaints() {
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextSize);

        mBgPaint.setDither(true);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setTextAlign(Paint.Align.LEFT);
        mBgPaint.setTextSize(DensityUtil2.sp2px(ActivityLifecycleManager.getContext(), 17));
        mBgPaint.setTypeface(Typeface.MONOSPACE);
        mSrcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        mGradientWidth = DensityUtil2.dp2px(GRADIENT_WIDTH_DP);
        // Starting one highlight width to the left hides the highlight until the first steps move
        // it in.
        mGradientOffsetX = -mGradientWidth;
        LinearGradient gradient = new LinearGradient(0, 0, mGradientWidth, 0, new int[]{ContextCompat.getColor(ActivityLifecycleManager.getContext(), mGradientColorRes[0]), ContextCompat.getColor(ActivityLifecycleManager.getContext(), mGradientColorRes[1])}, null, Shader.TileMode.CLAMP);
        mGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGradientPaint.setStyle(Paint.Style.FILL);
        mGradientPaint.setShader(gradient);
    }

    /**
     * Keeps the current colour and background but resets progress to 0 and takes the clickable
     * text path.
     */
    public void setDownloadText(int textRes) {
        String text = ActivityLifecycleManager.getContext().getString(textRes);
        applyState(true, text, mTextColorRes, mBgResId, 0, true);
    }

    public void setDownloadText(String text) {
        applyState(true, text, mTextColorRes, mBgResId, 0, true);
    }

    public void resetStyle() {
        applyNormalStyle();
    }

    /**
     * An empty or null text keeps the previous label. A background id of 0 or less falls back to
     * the solid blue shape.
     */
    private void applyState(boolean enabled, String text, int colorRes, int bgRes, int progress, boolean clickable) {
        setEnabled(enabled);
        if (!TextUtils.isEmpty(text)) {
            mText = text;
        }
        mTextColorRes = colorRes;
        mBgResId = bgRes;
        mProgress = progress;
        mClickable = clickable;
        if (bgRes > 0) {
            setBackgroundResource(bgRes);
        } else {
            setBackgroundResource(R.drawable.bg_shape_solid_blue);
        }
        invalidate();
    }

    public String getText() {
        return mText;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // The bounds rect is rebuilt only when the size changes; centres use integer division, so
        // a width of 101 gives a centre of 50.
        if (mBoundsRect == null || w != mWidth || h != mHeight) {
            mBoundsRect = new RectF(0, 0, w, h);
        }
        mWidth = w;
        mCenterX = mWidth / 2;
        mHeight = h;
        mCenterY = mHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawProgress must run before drawText because it updates mProgressFraction, which
        // drawText uses to recolour the label.
        drawProgress(canvas);
        drawText(canvas, mClickable);
        if (mDownloading) {
            invalidate();
        }
    }

    /**
     * A full-size bitmap is allocated on every draw. If allocation throws, for example at zero
     * width, the method returns and only the text is drawn.
     */
    private void drawProgress(Canvas canvas) {
        // 绘制Bitmap，第一步是绘制底色
        if (canvas == null || mProgress < 0) {
            return;
        }
        try {
            mProgressBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }

        if (null == mProgressBitmap) {
            return;
        }

        // 其次是绘制进度
        mProgressCanvas = new Canvas(mProgressBitmap);
        // The shader reads the bitmap when it is drawn, so the pixels painted below still show
        // even though the shader is created first.
        mProgressShader = new BitmapShader(mProgressBitmap, Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
        // Example: mProgress 4525 gives 0.4525, and at a width of 200 the fill is clipped to 90.5
        // px; the rest of the bitmap stays transparent.
        mProgressFraction = mProgress / (float) MAX_PROGRESS;
        mProgressWidth = mProgressFraction * mWidth;

        mProgressCanvas.save();
        mProgressCanvas.clipRect(0, 0, mProgressWidth, mHeight);
        if (!mPaused) {
            mProgressCanvas.drawColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), mFillColorRes));
            if (mDownloading) {
                // The step grows with progress. At a width of 200 and a fill of 100 px: 200/200 =
                // 1, plus (100/200/0.1 = 5) × 200/500 = 2, so 3 px per frame.
                mGradientStep = mWidth / 200f + mProgressWidth / mWidth / 0.1f * mWidth / 500f;
                mGradientOffsetX += mGradientStep;
                // Once the highlight passes the end of the fill it jumps back off the left edge
                // and starts again.
                if (mGradientOffsetX >= mProgressWidth) {
                    mGradientOffsetX = -mGradientWidth;
                }
                mProgressCanvas.translate(mGradientOffsetX, 0);
                mProgressCanvas.drawRect(0, 0, mGradientWidth, mHeight, mGradientPaint);
            }
        } else {
            mProgressCanvas.drawColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), mPausedColorRes));
        }
        mProgressCanvas.restore();
        mBgPaint.setShader(mProgressShader);
        // Drawing a rounded rect with the bitmap shader crops the square fill to the button's
        // corners.
        canvas.drawRoundRect(mBoundsRect, mCornerRadius, mCornerRadius, mBgPaint);
    }

    private void drawText(Canvas canvas, boolean isPreForm) {
        if (canvas == null) {
            return;
        }

        float textWidth = mTextPaint.measureText(mText);
        // Half the text width, used to centre the label horizontally on mCenterX.
        float startX = textWidth / 2f;

        Rect targetRect = new Rect();
        mTextPaint.getTextBounds(mText, 0, mText.length(), targetRect);
        mTextPaint.setColor(getResources().getColor(mTextColorRes));

        // Text bounds are measured from the baseline, so their centre is negative. For a top of
        // -12 and a bottom of 2 the centre is -5, and the baseline lands 5 px below mCenterY,
        // which centres the glyphs.
        float centerY = (targetRect.centerY());
        if (isPreForm) {
            float preStart = mCenterX - startX;
            float preCenter = mCenterY - centerY;
            canvas.drawText(mText, preStart, preCenter, mTextPaint);
        } else {
            // Non-clickable path: draw the label plainly, then overlay a copy whose part over the
            // filled region is recoloured.
            float startY = mCenterY - centerY;
            startX = mCenterX - startX;
            canvas.drawText(mText, startX, startY, mTextPaint);

            if (mTextBitmap == null) {
                mTextBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                mTextCanvas = new Canvas(mTextBitmap);
            } else {
                // On reuse the cached text bitmap is wiped with CLEAR so the previous frame's
                // label does not remain.
                mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                mTextCanvas.drawPaint(mTextPaint);
                mTextPaint.setXfermode(null);
            }

            mTextPaint.setColor(getResources().getColor(mTextColorRes));
            mTextCanvas.drawText(mText, startX, startY, mTextPaint);
            // SRC_IN keeps only the text pixels, so the rect below recolours the label up to the
            // progress edge in the progress text colour.
            mTextPaint.setXfermode(mSrcInXfermode);
            mTextPaint.setColor(getResources().getColor(mProgressTextColorRes));
            RectF rectF = new RectF(0, 0, mWidth * mProgressFraction, mHeight);
            mTextCanvas.drawRect(rectF, mTextPaint);
            canvas.drawBitmap(mTextBitmap, 0, 0, null);
            // The xfermode is reset because the same paint draws the plain text on the next frame.
            mTextPaint.setXfermode(null);
        }
    }

    /**
     * progress is a percentage here. Example: 45.5 shows "45.5%" and stores 4550. Only statuses
     * 192 and 193 carry progress; the others reset it to 0, and unknown codes get the default
     * label.
     */
    public void updateStatus(int status, double progress) {
        mPaused = false;
        mBgResId = mNormalBgRes;
        mTextColorRes = mNormalTextColorRes;
        mClickable = false;
        mDownloading = false;
        int downloadProgress = 0;

        switch (status) {
            case 196:
                mText = "直接下载";
                break;
            case 192:
                mDownloading = true;
                String progressStr = String.format("%.1f", progress);
                mText = progressStr + "%";
                downloadProgress = (int) (progress * 100);
                break;

            case 193:
                mPaused = true;
                mText = "继续";
                mTextColorRes = mResumeTextColorRes;
                mBgResId = mResumeBgRes;
                downloadProgress = (int) (progress * 100);
                break;

            case 200:
                mClickable = true;
                mText = "安装";
                mTextColorRes = mInstallTextColorRes;
                mBgResId = mInstallBgRes;
                break;

            case 602:
                mClickable = true;
                mText = "打开";
                break;

            case 194:
                mText = "重试";
                break;

            default:
                mText = "下载";
                break;
        }
        // The button is always enabled on this path, whatever the status.
        applyState(true, mText, mTextColorRes, mBgResId, downloadProgress, mClickable);
    }

    @Override
    public void showStatus(DownloadTask task) {
        mPaused = false;
        mBgResId = mNormalBgRes;
        mTextColorRes = mNormalTextColorRes;
        mClickable = true;
        mDownloading = false;
        int downloadProgress = 0;
        boolean enable = true;

        if (task == null) {
            // A null task keeps the current label and progress and switches to the
            // plain-plus-overlay text path.
            applyState(enable, mText, mTextColorRes, mBgResId, mProgress, false);
            return;
        }
        // task.progress is scaled to a percentage, then scaled again by 100 below. Example: 0.5
        // becomes 50.0, shows "50.0%" and stores 5000.
        double progress = task.progress * 100f;

        switch (task.status) {
            case 0:
            case 190:
                mClickable = false;
                mText = "等待中";
                downloadProgress = (int) (progress * 100);
                break;
            case 192:
            case 197:
                mClickable = false;
                mDownloading = true;
                String progressStr = String.format("%.1f", progress);
                mText = progressStr + "%";
                downloadProgress = (int) (progress * 100);
                break;
            case 193:
                mClickable = false;
                mPaused = true;
                mText = "继续";
                mTextColorRes = mResumeTextColorRes;
                mBgResId = mResumeBgRes;
                downloadProgress = (int) (progress * 100);
                break;
            case 200:
            case 603:
                mClickable = true;
                // A known update with a higher versionCode than the task wins. Otherwise the label
                // depends on whether the app is installed, whether the task is newer, and whether
                // the downloaded file still exists on disk.
                App app = DataCenter.getInstance(getContext()).getAppManager().getUpdateApp(task.packageName);
                if (app != null && app.versionCode > task.versionCode) {
                    mText = "升级";
                } else {
                    InstalledApp installedApp = DataCenter.getInstance(getContext()).getInstalledApp(task.packageName);
                    if (installedApp == null) {
                        if (TextUtils.isEmpty(task.filePath) || !new File(task.filePath).exists()) {
                            mText = "下载";
                            mClickable = false;
                        } else {
                            mText = "安装";
                            mTextColorRes = mInstallTextColorRes;
                            mBgResId = mInstallBgRes;
                        }
                    } else if (task.versionCode > installedApp.versionCode) {
                        if (TextUtils.isEmpty(task.filePath) || !new File(task.filePath).exists()) {
                            mText = "升级";
                        } else {
                            mText = "安装";
                            mTextColorRes = mInstallTextColorRes;
                            mBgResId = mInstallBgRes;
                        }
                    } else {
                        mText = "打开";
                    }
                }
                break;
            case 602:
                mClickable = true;
                // Same lookups as above, without the file check: update, then not installed, then
                // open.
                if (DataCenter.getInstance(getContext()).getAppManager().hasUpdate(task.packageName)) {
                    mText = "升级";
                } else if (DataCenter.getInstance(getContext()).getInstalledApp(task.packageName) == null) {
                    mClickable = false;
                    mText = "下载";
                } else {
                    mText = "打开";
                }
                break;
            case 194:
                mClickable = false;
                mText = "重试";
                downloadProgress = (int) (progress * 100);
                break;
            case 196:
                mText = "直接下载";
                break;
            case 490:
                // Returns without applyState, so the reset flags stay in the fields but no redraw
                // is requested.
                return;
            case 600:
                enable = false;
                mClickable = true;
                // This assignment is overwritten by applyState, which stores MAX_PROGRESS, so the
                // bar draws completely filled while the view is disabled.
                mProgress = 0;
                downloadProgress = MAX_PROGRESS;
                mText = "检测中";
                mTextColorRes = mCheckingColorRes;
                mBgResId = mDisabledBgRes;
                break;
            // Disabled with progress 0, so no fill is drawn; only the disabled background and the
            // checking colour show.
            case 601:
                enable = false;
                mClickable = true;
                mText = "安装中";
                mTextColorRes = mCheckingColorRes;
                mBgResId = mDisabledBgRes;
                break;
        }
        applyState(enable, mText, mTextColorRes, mBgResId, downloadProgress, mClickable);
    }

    @Override
    public String getViewText() {
        return getText();
    }

    @Override
    public void setVisible(boolean enable) {
    }

    /**
     * Size, speed, progress and remaining time callbacks do nothing; the button changes only
     * through showStatus, updateStatus and the text setters.
     */
    @Override
    public void showCurrentSize(String sizeText) {
    }

    @Override
    public void showSpeed(String speedText) {
    }

    @Override
    public void showProgress(float progress) {
    }

    @Override
    public void setLeftTime(String leftTimeStr){
    }

}
