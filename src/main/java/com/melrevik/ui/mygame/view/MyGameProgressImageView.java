package com.melrevik.ui.mygame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.IProgressCallback;

/**
 * The progress of a hot game's download, drawn over its icon: the part still to load is shaded.
 * Tagged with the download url.
 */
public class MyGameProgressImageView extends ImageView implements IProgressCallback {

    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public MyGameProgressImageView(Context context) {
        super(context);
        init();
    }

    public MyGameProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyGameProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        shadePaint.setColor(Color.parseColor("#99000000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // progress runs from 0 to 1; the top part not loaded yet stays shaded
        float left = Math.max(0f, Math.min(1f, 1f - progress));
        canvas.drawRect(0, 0, getWidth(), getHeight() * left, shadePaint);
    }

    @Override
    public void showCurrentSize(String size) {
    }

    @Override
    public void showSpeed(String speed) {
    }

    @Override
    public void showProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void setLeftTime(String time) {
    }

    @Override
    public void showStatus(DownloadTask status) {
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
