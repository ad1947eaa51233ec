/*
 * Maps a download task's status to a label, enabled state, background and text colour on a plain
 * TextView. For statuses that mean the file is downloaded or installed, it asks DataCenter for the
 * installed app's version. showStatus picks the values and hands them to updateButton.
 * updateButton only repaints when the label changes, and applyColors sets the drawable and colour.
 * The progress callbacks are accepted but ignored, so this view only changes when showStatus is
 * called.
 */
package com.melrevik.ui.widget.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadBtnStatus;
import com.melrevik.os.download.interfaces.IProgressCallback;

/**
 * 下载状态view
 */
@SuppressLint("AppCompatCustomView")
public class InstallStatusView extends TextView implements DownloadBtnStatus, IProgressCallback {
    private static final String TAG = "InstallStatusView";

    public InstallStatusView(Context context) {
        super(context);
    }

    public InstallStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstallStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showStatus(DownloadTask task) {
        boolean enable;
        String text = "";
        int bgColor = R.color.item_down_color;
        int bgDrawable;
        // A null task means nothing is tracked yet, so the view shows an enabled "下载" on the
        // default blue background.
        if (task == null) {
            updateButton(true, "下载", R.drawable.bg_btn_shape_blue, R.color.item_down_color);
            return;
        }
        enable = true;
        bgDrawable = R.drawable.bg_btn_shape_blue;
        switch (task.status) {
            case 0:
            case 190:
                text = "等待中";
                break;
            // This is one of two statuses that disable the view. The other is the "安装中" case.
            case 600:
                text = "检测中";
                enable = false;
                break;
            case 192:
            case 197:
                text = "暂停";
                break;
            case 194:
                text = "重试";
                break;
            case 196:
                text = "直接下载";
                break;
            case 193:
                text = "继续";
                break;
            // Compares versions. For example, task versionCode 5 against installed 4 gives "安装".
            // Versions 4 and 4 give "打开" with the open colours. A missing installed app also gives
            // "安装".
            case 200:
            case 603:
                InstalledApp installed = DataCenter.getInstance(getContext()).getInstalledApp(task.packageName);
                if (installed == null) {
                    text = "安装";
                } else if (task.versionCode > installed.versionCode) {
                    text = "安装";
                } else {
                    text = "打开";
                    bgColor = R.color.color_btn_text_open;
                    bgDrawable = R.drawable.bg_btn_shape_origin;
                }
                break;
            // Unlike the case above, this only checks whether the package is installed and ignores
            // the version.
            case 602:
                if (DataCenter.getInstance(getContext()).getInstalledApp(task.packageName) == null) {
                    text = "安装";
                } else {
                    text = "打开";
                    bgColor = R.color.color_btn_text_open;
                    bgDrawable = R.drawable.bg_btn_shape_origin;
                }
                break;
            case 601:
                text = "安装中";
                enable = false;
                break;
            // Returns without calling updateButton, so the previous label, colours and enabled
            // state stay on screen.
            case 490:
                return;
            // Unlisted statuses leave text empty, and updateButton then shows "下载".
            default:
                break;
        }
        updateButton(enable, text, bgDrawable, bgColor);
    }

    /**
     * Colours are applied only together with a text change. A call with the same label but
     * different colours leaves the old colours in place.
     */
    private void updateButton(boolean enable, String text, int bgDrawable, int bgColor) {
        if (isEnabled() != enable) {
            setEnabled(enable);
        }
        // An empty label falls back to "下载" and always reapplies the colours.
        if (TextUtils.isEmpty(text)) {
            setText("下载");
            applyColors(bgDrawable,bgColor);
        } else {
            if (TextUtils.isEmpty(getText()) || !getText().equals(text)) {
                setText(text);
                applyColors(bgDrawable,bgColor);
            }
        }
    }

    private void applyColors(int bgDrawable, int bgColor) {
        // A non-positive drawable id falls back to the blue shape.
        if (bgDrawable > 0) {
            setBackgroundDrawable(getResources().getDrawable(bgDrawable));
        } else {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_shape_blue));
        }
        setTextColor(getResources().getColor(bgColor));
    }

    /**
     * 获取按钮正在显示的文字
     */
    @Override
    public String getViewText() {
        return getText().toString();
    }

    /**
     * The progress callbacks are no-ops, so this view never shows size, speed or percentage.
     */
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
