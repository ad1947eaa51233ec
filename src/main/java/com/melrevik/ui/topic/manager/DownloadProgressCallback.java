package com.melrevik.ui.topic.manager;

import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.IProgressCallback;

/**
 * Passes a download's progress and status to an OnStatusChangeListener, with the button text the
 * status stands for.
 */
public class DownloadProgressCallback extends IProgressCallback.ProgressCallbackBase {

    private OnStatusChangeListener statusChangeListener;
    private DownloadTask task;
    private float progress;

    public void setStatusChangeListener(OnStatusChangeListener listener) {
        this.statusChangeListener = listener;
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
        notifyChange();
    }

    @Override
    public void setLeftTime(String time) {
    }

    @Override
    public void showStatus(DownloadTask status) {
        this.task = status;
        notifyChange();
    }

    @Override
    public void setVisible(boolean visible) {
    }

    private void notifyChange() {
        if (statusChangeListener == null || task == null) {
            return;
        }
        DownloadStateInfo info = DownloadStatusHelper.getDownloadStateInfo(task);
        String statusText = info == null ? null : info.statusText;
        statusChangeListener.onStatusChange(statusText, task.packageName, task.url, false, progress);
    }
}
