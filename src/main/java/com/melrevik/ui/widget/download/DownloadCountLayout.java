/*
 * A RelativeLayout that acts as a download progress callback but reacts only to visibility
 * requests. Every status, progress, speed, size and time callback is empty, so nothing inside the
 * layout is updated through this class.
 */
package com.melrevik.ui.widget.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.IProgressCallback;

public class DownloadCountLayout extends RelativeLayout implements IProgressCallback {

    public DownloadCountLayout(Context context) {
        super(context);
    }

    public DownloadCountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadCountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setVisible(boolean isReadFolder) {
        // true uses GONE, which also frees the layout's space; false shows it again.
        if (isReadFolder) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty; the task and its status are ignored.
     */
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
