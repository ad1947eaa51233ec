/*
 * Shows this view unless the task reports status 200 with no upgrade available, which hides it
 * with GONE. A null task leaves the current visibility as it is. The other progress callbacks are
 * ignored.
 */
package com.melrevik.ui.widget.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.IProgressCallback;

@SuppressLint("AppCompatCustomView")
public class UpdateNewVersionView extends TextView implements IProgressCallback {
    public UpdateNewVersionView(Context context) {
        super(context);
    }

    public UpdateNewVersionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpdateNewVersionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showStatus(DownloadTask task) {
        if (task == null) {
            return;
        }
        // Any status other than 200, or status 200 with upgradeAvailable set, makes the view
        // visible.
        if (task.status == 200 && !task.upgradeAvailable) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void setLeftTime(String leftTime) {}

    @Override
    public void setVisible(boolean visible) {}

    @Override
    public void showCurrentSize(String currentSize) {}

    @Override
    public void showProgress(float progress) {}

    @Override
    public void showSpeed(String speed) {}
}
