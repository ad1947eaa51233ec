package com.melrevik.ui.widget.download;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.IProgressCallback;

/**
 * Shows the download speed, e.g. "1.2M/s" of a running download.
 */
public class SpeedView extends AppCompatTextView implements IProgressCallback {

    public SpeedView(Context context) {
        super(context);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        setText(speed);
    }

    @Override
    public void showCurrentSize(String currentSize) {
    }

    @Override
    public void setLeftTime(String leftTime) {
    }
}
