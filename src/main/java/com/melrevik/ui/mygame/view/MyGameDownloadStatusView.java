package com.melrevik.ui.mygame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melrevik.R;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.IProgressCallback;

/**
 * The pause/resume control of a hot game's download; selected while the download runs. Tagged
 * with the download url and app.
 */
public class MyGameDownloadStatusView extends ImageView implements IProgressCallback {

    public MyGameDownloadStatusView(Context context) {
        super(context);
        init();
    }

    public MyGameDownloadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyGameDownloadStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setImageResource(R.drawable.mygame_download_control);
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
            setSelected(status.isRunning() || status.isPending());
        }
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
