/*
 * Custom View that renders a download button: a rounded progress fill, a moving highlight band,
 * and a centered label with an optional icon. showStatus maps a DownloadTask's status code to
 * label, colors, background, icon and progress, then hands them to updateButton, which stores them
 * and invalidates. onDraw first paints the progress into an offscreen bitmap used as the shader of
 * a rounded rect, then draws the label. In icon mode the label and icon are also drawn on a second
 * layer and turned white where the progress covers them. While a task is downloading, each frame
 * requests the next, so the band keeps moving.
 */
package com.melrevik.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.app.cache.DownloadCountFormatter;

import java.io.File;

public class DownloadWithIconProgressBar extends View implements DownloadBtnStatus,
        IProgressCallback {

    /**
     * Progress scale used by mProgress: 10000 is a full bar, so 4567 fills 45.67% of the width.
     */
    private static final int MAX_PROGRESS = 10000;
    /**
     * Width of the moving highlight band in dp, converted to pixels in initPaints.
     */
    private static final int GRADIENT_WIDTH_DP = 80;
    private Paint mFillPaint; // 绘制滚动进度时所使用的基Paint
    private Paint mTextPaint; // 绘制文字或者icon时所使用的画笔
    /**
     * Offscreen layer for label and icon, reused between frames and made again when the view size
     * changes.
     */
    private Bitmap mTextBitmap;
    private Canvas mTextCanvas;
    /**
     * {@link #mFillPaint} 绘制时所取样的 Shader
     */
    private BitmapShader mShader;

    // 当前状态文字的font-size
    private int mTextSize;

    // 当前的状态文字
    private String mText = "下载";

    // 背景的圆角弧度
    private int mCornerRadius;

    /**
     * 背景的drawable
     */
    private int mBackgroundRes = R.drawable.bg_shape_solid_blue;
    /**
     * 进度背景色 R.color.progress_button_blue
     */
    private int mProgressColorRes = R.color.progress_button_blue;
    /**
     * Current progress in units of MAX_PROGRESS; a negative value makes drawProgress skip the
     * fill.
     */
    private int mProgress = 0;
    /**
     * 按钮文案颜色
     */
    private int mTextColorRes = R.color.detail_before_download;

    /**
     * 为true时只绘制文字，不绘制icon
     */
    private boolean mIsActive = false;

    // view的宽高, 以及中心点
    private int mWidth, mHeight, mCenterX, mCenterY;


    /**
     * Read from attribute index 1; when false the icon is neither drawn nor given space, and the
     * label is centered alone.
     */
    private boolean mIconEnabled = true;

    /**
     * SRC_IN mode reused by drawText to recolor the label where it lies over the fill.
     */
    private PorterDuffXfermode mSrcInXfermode;

    private Bitmap mIconBitmap;
    /**
     * Icon width and half height cached by loadIcon for positioning.
     */
    private int mIconWidth, mIconHalfHeight;


    /**
     * icon的resid的缓存值
     */
    private int mLastIconResId;

    /**
     * 状态值
     */
    private int mStatusCode;


    /**
     * 已下载部分的进度宽度
     */
    private float mProgressWidth = 0;

    /**
     * 是否出于动画状态
     */
    private boolean mIsAnimating;


    /**
     * Left edge of the highlight band inside the progress layer, and how far it moves per frame
     * while animating.
     */
    private float
            mGradientOffset,
            mOffsetStep;

    private int mGradientWidth;

    /**
     * 圆角矩形区域
     */
    private RectF mRoundRect;


    /**
     * Attributes must be loaded before initPaints, since the text paint takes its size from
     * mTextSize.
     */
    public DownloadWithIconProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
        initPaints();
    }

    public DownloadWithIconProgressBar(Context context) {
        this(context, null, 0);
    }

    public DownloadWithIconProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads DetailProgressBar by index: 0 text size (default 12 px), 1 icon flag (default true), 2
     * corner radius (default 0). The TypedArray is recycled even if a read throws.
     */
    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable
                .DetailProgressBar);
        try {
            mTextSize = (int) typedArray.getDimension(0, 12.0F);
            mCornerRadius = (int) typedArray.getDimension(2, 0.0F);
            mIconEnabled = typedArray.getBoolean(1, true);
        } finally {
            typedArray.recycle();
        }
    }

    private void initPaints() {
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /*3.设置画笔风格*/
        mFillPaint.setStyle(Paint.Style.FILL);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Label size comes from the attributes; mFillPaint is only used to paint the shaded
        // rounded rect.
        mTextPaint.setTextSize(mTextSize);
        mFillPaint.setDither(true);
        mFillPaint.setAntiAlias(true);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setTextAlign(Paint.Align.LEFT);
        mFillPaint.setTextSize(DensityUtil2.spToPx(ActivityLifecycleManager.getContext(), 17f));
        mFillPaint.setTypeface(Typeface.MONOSPACE);

        mSrcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        mGradientWidth = DensityUtil2.dpToPx(GRADIENT_WIDTH_DP);

        // Starting one band width to the left keeps the band fully outside the fill until it
        // begins to move.
        mGradientOffset = -mGradientWidth;

        // Two-color gradient across the band width; CLAMP extends the end colors beyond it, but
        // the band rect drawn later covers only 0 to mGradientWidth.
        LinearGradient linearGradient = new LinearGradient(0, 0, mGradientWidth, 0,
                new int[]{ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color
                        .acceleration_ball_wave_front_end_blue), ContextCompat.getColor
                        (ActivityLifecycleManager.getContext(), R.color
                                .acceleration_ball_wave_front_start_blue)}, null, Shader
                .TileMode.CLAMP);
        mGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGradientPaint.setStyle(Paint.Style.FILL);
        mGradientPaint.setShader(linearGradient);
    }

    /**
     * 更新整个按钮的状态，一般由代码调用触发
     *
     * @param enabled         是否可点击
     * @param text            文字
     * @param textColorRes    文字颜色
     * @param backgroundResId 背景
     * @param progress        进度，0～10000
     * @param showIcon        为true时只绘制文字，不绘制Icon
     */
    public void updateButton(boolean enabled, String text, int textColorRes,
                             int backgroundResId, int progress, boolean showIcon) {
        // The icon is looked up by mIconDrawableRes, which showStatus sets before calling here;
        // loadIcon skips decoding if that id is already cached.
        setEnabled(enabled);
        loadIcon(mIconDrawableRes);
        // An empty or null text keeps the previous label.
        if (!TextUtils.isEmpty(text)) {
            mText = text;
        }
        mTextColorRes = textColorRes;
        mBackgroundRes = backgroundResId;
        mProgress = progress;
        mIsActive = showIcon;
        // A non-positive background id falls back to the solid blue shape, while mBackgroundRes
        // keeps the value passed in.
        if (mBackgroundRes > 0) {
            setBackgroundResource(backgroundResId);
        } else {
            setBackgroundResource(R.drawable.bg_shape_solid_blue);
        }
        invalidate();
    }

    public String getText() {
        return mText;
    }

    /**
     * Recomputes size and center on every measure; drawProgress and drawText rely on these values.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mCenterX = mWidth / 2;
        mHeight = getMeasuredHeight();
        mCenterY = mHeight / 2;
        // The rect is built on the first measure and updated to the new bounds on later measures.
        if (mRoundRect == null) {
            mRoundRect = new RectF(0, 0, mWidth, mHeight);
        } else {
            mRoundRect.set(0, 0, mWidth, mHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
        drawText(canvas, mIsActive);
        // Requesting another frame from inside onDraw keeps the band moving for as long as
        // showStatus leaves mIsAnimating set (statuses 192 and 197).
        if (mIsAnimating) {
            invalidate();
        }
    }

    /**
     * 绘制进度
     * <p/>
     * * 线性渲染
     */
    private void drawProgress(Canvas canvas) {
        if (canvas == null || mProgress < 0) {
            return;
        }
        // A new bitmap is made on each draw; createBitmap throws for a zero width or height, as
        // before the first measure, so the catch ends the draw in that case and on allocation
        // failure.
        try {
            mProgressBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        if (mProgressBitmap == null) {
            return;
        }
        mProgressCanvas = new Canvas(mProgressBitmap);
        // 绘制包含圆角的进度滚动线性渲染 BitmapShader 对象
        mShader = new BitmapShader(mProgressBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Example: mProgress 5000 on a 300 px wide view gives ratio 0.5 and a fill width of 150
        // px.
        mProgressRatio = (float) mProgress / (float) MAX_PROGRESS;

        mProgressWidth = mProgressRatio * mWidth;
        /*绘制直角矩形背景*/
        mProgressCanvas.save();
        // Clipping to the filled width keeps both the fill color and the band inside the progress;
        // the restore below drops the clip and the translation.
        mProgressCanvas.clipRect(0, 0, mProgressWidth, mHeight);
        mProgressCanvas.drawColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(),
                mProgressColorRes));
        /*绘制流动占位色*/
        if (mIsAnimating) {
            // The step grows with progress. Example: width 300 and fill 150 give 300/300 +
            // (0.5/0.1)*300/800 = 1 + 1.875 = 2.875 px per frame.
            mOffsetStep = mWidth / 300f + (mProgressWidth / mWidth) / 0.1f * mWidth / 800f;
            mGradientOffset = mGradientOffset + mOffsetStep;
            // Once the band's left edge passes the end of the fill, it wraps back to start fully
            // off the left side.
            if (mGradientOffset >= mProgressWidth) {
                mGradientOffset = -mGradientWidth;
            }
            mProgressCanvas.translate(mGradientOffset, 0);
            mProgressCanvas.drawRect(0, 0, mGradientWidth, mHeight, mGradientPaint);
        }
        mProgressCanvas.restore();
        /*设置shader*/
        mFillPaint.setShader(mShader);
        /*绘制进度，最终效果是一个圆角进度条*/
        canvas.drawRoundRect(mRoundRect, mCornerRadius, mCornerRadius, mFillPaint);
    }

    /**
     * Filled fraction of the width, kept from drawProgress so drawText can whiten the same span in
     * the same frame.
     */
    private float mProgressRatio;

    // 绘制进度条所用的离屏位图与画布
    private Bitmap mProgressBitmap;
    private Canvas mProgressCanvas;
    /**
     * Paints the moving band with the gradient built in initPaints.
     */
    private Paint mGradientPaint;

    /**
     * 绘制字体与icon
     */
    private void drawText(Canvas canvas, boolean active) {
        if (canvas == null) {
            return;
        }
        float halfTextWidth;
        // 下载中且有进度时按最长的百分比文字计算宽度
        if ((mStatusCode == 192 || mStatusCode == 197) && mProgress > 0) {
            halfTextWidth = mTextPaint.measureText("99.99%") / 2f;
        } else {
            halfTextWidth = mTextPaint.measureText(mText) / 2f;
        }
        Rect targetRect = new Rect();
        mTextPaint.getTextBounds(mText, 0, mText.length(), targetRect);
        mTextPaint.setColor(getResources().getColor(mTextColorRes));
        /*获取字体高度 与icon宽度*/
        float textHeight = targetRect.centerY();
        // Text bounds are relative to the baseline, so their centerY is negative for glyphs above
        // it; subtracting it from mCenterY puts the middle of the glyphs on the middle of the
        // view.
        float textWidth = mCenterX - halfTextWidth, textHeightOffset = mCenterY - textHeight;
        /*只绘制字体*/
        if (active) {
            // 绘制字体
            canvas.drawText(mText, textWidth, textHeightOffset, mTextPaint);
        } else {
            // The icon can be missing if updateButton has not run or decoding failed; this tries
            // to load it again.
            if (mIconBitmap == null) {
                loadIcon(mIconDrawableRes);
            }
            // With the icon shown, the text starts after the icon and a gap; see
            // calculateIconOffset for the numbers.
            float textLeft = mIconEnabled ? mCenterX - calculateIconOffset(mIconWidth,
                    halfTextWidth, 5f, true) : mCenterX - halfTextWidth;
            // 绘制字体
            canvas.drawText(mText, textLeft, mCenterY - textHeight, mTextPaint);
            /*绘制icon*/
            float iconAlphaLeft = 0, iconAlphaTop = 0;
            if (mIconEnabled) {
                iconAlphaLeft = mCenterX - mIconWidth - calculateIconOffset(mIconWidth,
                        halfTextWidth, 5f, false);
                iconAlphaTop = mCenterY - mIconHalfHeight;
                if (mIconBitmap != null) {
                    canvas.drawBitmap(mIconBitmap, iconAlphaLeft, iconAlphaTop, mTextPaint);
                }
            }
            // Text layer is reused; it is cleared with CLEAR first so earlier frames don't remain.
            // It is made again when the view has been resized.
            if (mTextBitmap == null || mTextBitmap.getWidth() != mWidth || mTextBitmap.getHeight() != mHeight) {
                mTextBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                mTextCanvas = new Canvas(mTextBitmap);
            } else {
                mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                mTextCanvas.drawPaint(mTextPaint);
                mTextPaint.setXfermode(null);
            }

            mTextPaint.setColor(getResources().getColor(mTextColorRes));

            // Icon and text are drawn again on the cleared layer so that the next step can recolor
            // only their pixels.
            if (mIconEnabled && mIconBitmap != null) {
                mTextCanvas.drawBitmap(mIconBitmap, iconAlphaLeft, iconAlphaTop, mTextPaint);
            }
            mTextCanvas.drawText(mText, textLeft, mCenterY - textHeight, mTextPaint);

            // SRC_IN keeps the white only where the layer already has icon or text pixels, so the
            // part of the label over the filled progress turns white.
            mTextPaint.setXfermode(mSrcInXfermode);

            mTextPaint.setColor(getResources().getColor(R.color.white));

            // Same span as the fill: mWidth times the mProgressRatio set by drawProgress earlier
            // in this frame.
            RectF progressRect = new RectF(0, 0, mWidth * mProgressRatio, mHeight);
            mTextCanvas.drawRect(progressRect, mTextPaint);

            // The layer goes over the plain label drawn above, so outside the progress the label
            // keeps its text color.
            canvas.drawBitmap(mTextBitmap, 0, 0, null);

            // Reset so that later plain drawing with mTextPaint is not affected by SRC_IN.
            mTextPaint.setXfermode(null);
        }

    }

    /**
     * 加载icon到内存中
     *
     * @param iconRes icon资源的id
     */
    private void loadIcon(int iconRes) {
        // Skips decoding when the id matches the last successful load; a failed decode leaves
        // mIconBitmap null and the cached id unchanged, so the next call tries again.
        if (mLastIconResId == iconRes) {
            return;
        }
        mIconBitmap = BitmapFactory.decodeResource(getResources(), iconRes);
        if (mIconBitmap != null) {
            mIconWidth = mIconBitmap.getWidth();
            mIconHalfHeight = mIconBitmap.getHeight() / 2;
            mLastIconResId = iconRes;
        }
    }
    /**
     * 获取水平方向的offset
     *
     * @param iconWidth  icon的宽度
     * @param textWidth  文字宽度的一半
     * @param ivalWidth  icon与字体的间距
     * @param leftOffset 为true时额外减去间距
     */
    private float calculateIconOffset(float iconWidth, float textWidth, float ivalWidth, boolean leftOffset) {
        // Total width of gap, icon and text. Example: if dpToPx turns 5 into 10, with a 40 px icon
        // and half text width 30, the total is 10 + 40 + 60 = 110, so the icon's left is mCenterX
        // - 55 and the text's left is mCenterX - (55 - 40 - 5) = mCenterX - 10.
        float viewWidth = DownloadCountFormatter.dpToPx(ActivityLifecycleManager.getContext(), ivalWidth) + iconWidth + 2f * textWidth;
        if (leftOffset) {
            return viewWidth / 2f - iconWidth - ivalWidth;
        } else {
            return viewWidth / 2f - iconWidth;
        }
    }

    @Override
    public void showStatus(DownloadTask downloadTask) {
        // Defaults for each call; the cases below override only what differs, so statuses 194 and
        // 196 keep the blue background and download icon.
        mBackgroundRes = R.drawable.bg_shape_solid_blue;
        mTextColorRes = R.color.detail_before_download;
        mIconDrawableRes = R.drawable.appdetail_bottombtn_download;
        mIsActive = false;
        mIsAnimating = false;
        // Without a task the button keeps its current label and progress, with the defaults above.
        if (downloadTask == null) {
            updateButton(true, mText, mTextColorRes, mBackgroundRes, mProgress, false);
            return;
        }
        boolean enabled = true;
        int progress = 0;
        // Example: task progress 0.4567 gives percent 45.67, label 45.67% and, for statuses 192
        // and 193, a bar value of 4567.
        double percent = downloadTask.progress * 100.0F;
        mStatusCode = downloadTask.status;
        // Only statuses 192, 193 and 600 set progress; every other status shows an empty bar.
        switch (downloadTask.status) {
            case 0:
            case 190:
                //等待中
                mText = "等待中";
                mTextColorRes = R.color.item_down_color;
                mIconDrawableRes = R.drawable.appdetail_bottombtn_pause_blue;
                mBackgroundRes = R.drawable.bg_detail_shape_blue;
                break;
            // The label follows a version comparison: upgrade if the update list holds a newer
            // version, otherwise download, install, upgrade or open depending on whether the app
            // is installed, whether it is older than the task, and whether the downloaded file
            // still exists.
            case 200:
            case 603:
                mIsActive = true;
                App app = DataCenter.getInstance(getContext()).getAppManager()
                        .getUpdateApp(downloadTask.packageName);
                if (app != null && app.versionCode > downloadTask.versionCode) {
                    mText = "升级";
                    mTextColorRes = R.color.detail_before_download;
                    mBackgroundRes = R.drawable.bg_shape_solid_blue;
                } else {
                    InstalledApp installedApp = DataCenter.getInstance(getContext())
                            .getInstalledApp(downloadTask.packageName);
                    if (installedApp == null) {
                        if (!TextUtils.isEmpty(downloadTask.filePath) && new File(downloadTask.filePath).exists()) {
                            mText = "安装";
                            mTextColorRes = R.color.white;
                            mBackgroundRes = R.drawable.bg_shape_solid_green;
                        } else {
                            mText = "下载";
                            mIsActive = false;
                            mBackgroundRes = R.drawable.bg_shape_solid_blue;
                        }
                    } else if (downloadTask.versionCode > installedApp.versionCode) {
                        if (!TextUtils.isEmpty(downloadTask.filePath) && new File(downloadTask.filePath).exists()) {
                            mText = "安装";
                            mTextColorRes = R.color.white;
                            mBackgroundRes = R.drawable.bg_shape_solid_green;
                        } else {
                            mText = "升级";
                            mTextColorRes = R.color.detail_before_download;
                            mBackgroundRes = R.drawable.bg_shape_solid_blue;
                        }
                    } else {
                        mText = "打开";
                        mTextColorRes = R.color.progress_button_blue;
                        mBackgroundRes = R.drawable.bg_detail_shape_blue;
                    }
                }
                break;
            // Returns without calling updateButton, so the defaults set above stay in the fields
            // but nothing is redrawn here.
            case 490:
                return;
            case 192:
            case 197:
                // 下载
                mIsAnimating = true;
                mText = String.format("%.2f", percent) + "%";
                mIconDrawableRes = R.drawable.appdetail_bottombtn_pause_blue;
                mTextColorRes = R.color.item_down_color;
                mBackgroundRes = R.drawable.bg_detail_shape_blue;
                // Multiplying by 100 maps 0 to 100 onto 0 to MAX_PROGRESS; the cast truncates, so
                // 45.678 becomes 4567.
                progress = (int) (percent * 100);
                break;
            case 193:
                //继续
                mText = "继续";
                mIconDrawableRes = R.drawable.appdetail_bottombtn_continue_blue;
                mTextColorRes = R.color.item_down_color;
                mBackgroundRes = R.drawable.bg_detail_shape_blue;
                progress = (int) (percent * 100);
                break;
            case 194:
                //重试
                mText = "重试";
                mTextColorRes = R.color.detail_before_download;
                break;
            case 196:
                mText = "直接下载";
                mTextColorRes = R.color.detail_before_download;
                break;
            case 600:
                //检测中
                mText = "检测中";
                mTextColorRes = R.color.gray80;
                mBackgroundRes = R.drawable.bg_shape_disable_btn;
                mIsActive = true;
                // updateButton later overwrites mProgress with the progress passed in, here
                // MAX_PROGRESS, so the grey disabled state shows a full fill.
                mProgress = 0;
                progress = MAX_PROGRESS;
                enabled = false;
                break;
            case 601:
                //安装中
                mText = "安装中";
                mTextColorRes = R.color.gray80;
                mBackgroundRes = R.drawable.bg_shape_disable_btn;
                mIsActive = true;
                enabled = false;
                break;
            // Mirrors the finished case, but asks the app manager only whether an update exists.
            case 602:
                mIsActive = true;
                if (DataCenter.getInstance(getContext()).getAppManager()
                        .hasUpdate(downloadTask.packageName)) {
                    mText = "升级";
                    mTextColorRes = R.color.detail_before_download;
                    mBackgroundRes = R.drawable.bg_shape_solid_blue;
                } else if (DataCenter.getInstance(getContext())
                        .getInstalledApp(downloadTask.packageName) == null) {
                    mBackgroundRes = R.drawable.bg_shape_solid_blue;
                    mIsActive = false;
                    mText = "下载";
                } else {
                    mText = "打开";
                    mTextColorRes = R.color.progress_button_blue;
                    mBackgroundRes = R.drawable.bg_detail_shape_blue;
                }
                break;
            default:
                break;
        }
        updateButton(enabled, mText, mTextColorRes, mBackgroundRes, progress, mIsActive);
    }

    /**
     * Switches back to the download icon and icon mode without touching label, colors or progress.
     */
    public void reset() {
        mIconDrawableRes = R.drawable.appdetail_bottombtn_download;
        loadIcon(mIconDrawableRes);
        mIsActive = false;
        invalidate();
    }

    @Override
    public String getViewText() {
        return getText();
    }

    /**
     * The callbacks from here on do nothing; the button changes only through showStatus and
     * updateButton.
     */
    @Override
    public void showProgress(float progress) {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void showSpeed(String speed) {

    }

    @Override
    public void showCurrentSize(String currentSize) {

    }

    @Override
    public void setLeftTime(String leftTime) {

    }

    /**
     * Icon shown in icon mode; set by showStatus and reset, and decoded lazily by loadIcon.
     */
    private int mIconDrawableRes = R.drawable.appdetail_bottombtn_download;
}
