package com.melrevik.ui.mygame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.IProgressCallback;

/**
 * The install button of a downloaded hot game; shown once the download has succeeded. Tagged
 * with the download url.
 */
public class MyGameInstallView extends TextView implements IProgressCallback {

    public MyGameInstallView(Context context) {
        super(context);
    }

    public MyGameInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGameInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showCurrentSize(String size) {
    }

    @Override
    public void showSpeed(String speed) {
    }

    @Override
    public void showProgress(float progress) {
    }

    @Override
    public void setLeftTime(String time) {
    }

    @Override
    public void showStatus(DownloadTask status) {
        if (status != null) {
            setVisibility(status.status == DownloadTask.STATUS_SUCCESS ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The task shows its views while it downloads; this one is shown after, by showStatus.
     */
    @Override
    public void setVisible(boolean visible) {
    }
}
