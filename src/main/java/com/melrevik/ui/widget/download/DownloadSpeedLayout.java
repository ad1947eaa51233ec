package com.melrevik.ui.widget.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.IProgressCallback;

/**
 * Holds the size and speed of a running download; shown while the download runs, in place of the
 * size and download count layout.
 */
public class DownloadSpeedLayout extends LinearLayout implements IProgressCallback {

    public DownloadSpeedLayout(Context context) {
        super(context);
    }

    public DownloadSpeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadSpeedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showStatus(DownloadTask task) {
    }

    @Override
    public void showProgress(float progress) {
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
}
