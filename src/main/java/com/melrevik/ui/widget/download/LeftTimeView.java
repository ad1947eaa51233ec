package com.melrevik.ui.widget.download;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.IProgressCallback;

/**
 * Shows the time the download still needs of a running download.
 */
public class LeftTimeView extends AppCompatTextView implements IProgressCallback {

    public LeftTimeView(Context context) {
        super(context);
    }

    public LeftTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        setText(leftTime);
    }
}
