package com.melrevik.ui.widget.download;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.IProgressCallback;

/**
 * The short text under an app (e.g. its download count); like {@link DownloadCountLayout} it gives
 * way to the progress while the app downloads.
 */
public class IntroduceView2 extends AppCompatTextView implements IProgressCallback {

    public IntroduceView2(Context context) {
        super(context);
    }

    public IntroduceView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntroduceView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisible(boolean downloading) {
        setVisibility(downloading ? View.GONE : View.VISIBLE);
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
