/*
 * A capsule button that turns a download task's status into a label and an enabled state, always
 * with style 107. While paused it shows a percentage but reports "暂停" to callers through
 * getViewText. labelMap converts the labels shown for a missing download or an installed app into
 * the shorter words callers get back. On each size change the button enlarges its touch area
 * through a TouchDelegate on its parent. For finished statuses it consults DataCenter's update
 * list, the installed app's version, and whether the downloaded file exists on disk.
 */
package com.melrevik.ui.widget.download;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;

import com.melrevik.data.model.App;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadBtnStatus;
import com.melrevik.os.download.interfaces.IProgressCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * 下载状态View
 */

public class TryDownloadStatusView extends CapsuleButton implements DownloadBtnStatus, IProgressCallback {

    public static final String TAG = "TryDownloadStatusView";

    /**
     * 扩大点击区域的边距
     */
    private static final int TOUCH_MARGIN = DensityUtil2.dpToPx(10.0F);
    /**
     * Holds the label getViewText reports while the button shows a progress percentage. showStatus
     * clears it at the start of every call.
     */
    private String progressText = "";

    /**
     * Maps displayed labels to the words getViewText reports. It is filled once in the
     * constructor.
     */
    private final HashMap<String, String> labelMap = new HashMap<String, String>();

    public TryDownloadStatusView(Context context) {
        this(context, null);
    }

    public TryDownloadStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TryDownloadStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLabelMap();
    }

    private void initLabelMap() {
        labelMap.put("立即下载", "下载");
        labelMap.put("打开试玩", "打开");
    }

    

    /**
     * Runs after each resize, so the enlarged area follows the current hit rect. The hit rect is
     * in the parent's coordinates and grows by TOUCH_MARGIN on each side. A parent holds a single
     * TouchDelegate, so the last view to set one wins.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ViewParent parent = getParent();
        if (parent instanceof View) {
            Rect bounds = new Rect();
            getHitRect(bounds);//获的自身的矩形
            bounds.left -= TOUCH_MARGIN;
            bounds.right += TOUCH_MARGIN;
            bounds.bottom += TOUCH_MARGIN;
            bounds.top -= TOUCH_MARGIN;//将矩形区域扩大10dp
            TouchDelegate touchDelegate = new TouchDelegate(bounds, this);//一个工具类，用于把touch事件代理给他的子view。（该控件的父view 的区域大于 该控件，调用此类，为该控件设置事件代理）
            ((View) parent).setTouchDelegate(touchDelegate);//将操作放置在父dom中，扩大了点击的的区域。
        }
    }

    @Override
    public void showStatus(DownloadTask task) {
        boolean enable;
        String text = "";
        // Cleared first so a "暂停" from an earlier paused state is not reported after the status
        // moves on.
        progressText = "";

        if (task == null) {
            updateStatus(true, "立即下载", 107);
            return;
        }
        enable = true;
        switch (task.status) {
            case 0:
            case 190:
                text = "等待中";
                break;
            case 600:
                text = "检测中";
                enable = false;
                break;
            // Shows the percentage while getViewText reports "暂停". For example, progress 0.4567
            // becomes "正在下载 45.67%". Locale.ENGLISH keeps the decimal point a dot.
            case 192:
            case 197:
                progressText = "暂停";
                text = String.format(Locale.ENGLISH, "正在下载 %.2f", task.progress * 100) + "%";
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
            // A newer version in the update list takes priority. For example, an update with
            // versionCode 12 against task version 10 gives "安装" if the downloaded file exists,
            // otherwise "立即下载". With no newer update, an app that is missing or older than the
            // task follows the same file check, and anything else gives "打开试玩".
            case 200:
            case 603:
                App app = DataCenter.getInstance(getContext()).getAppManager().getUpdateApp(task.packageName);
                if (app != null && app.versionCode > task.versionCode) {
                    text = !TextUtils.isEmpty(task.filePath) && new File(task.filePath).exists() ? "安装" : "立即下载";
                } else {
                    InstalledApp installed = DataCenter.getInstance(getContext()).getInstalledApp(task.packageName);
                    if (installed == null || task.versionCode > installed.versionCode) {
                        text = !TextUtils.isEmpty(task.filePath) && new File(task.filePath).exists() ? "安装" : "立即下载";
                    } else {
                        text = "打开试玩";
                    }
                }
                break;
            // A pending update and an installed app both give "打开试玩". Only an app that is not
            // installed gives "立即下载".
            case 602:
                if (DataCenter.getInstance(getContext()).getAppManager().hasUpdate(task.packageName)) {
                    text = "打开试玩";
                } else if (DataCenter.getInstance(getContext()).getInstalledApp(task.packageName) == null) {
                    text = "立即下载";
                } else {
                    text = "打开试玩";
                }
                break;
            case 601:
                text = "安装中";
                enable = false;
                break;
            // Returns early, leaving the button unchanged. Statuses not listed here fall through
            // with an empty text, which updateStatus shows as "立即下载".
            case 490:
                return;
        }
        updateStatus(enable, text, 107);
    }

    /**
     * Unlike the plain TextView variant, this sets text, style and enabled state on every call,
     * even when nothing changed.
     */
    protected void updateStatus(boolean enable, String text, int style) {
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        } else {
            setText("立即下载");
        }
        setStyle(style);
        setEnabled(enable);
    }

    /**
     * 获取按钮正在显示的文字
     *
     * @return 按钮的状态文字
     */
    
    @Override
    public String getViewText() {
        // For example, a button showing "打开试玩" reports "打开". A button showing "正在下载 45.67%"
        // reports "暂停". Any other label is returned as shown.
        String text = getText().toString();
        if (labelMap.containsKey(text)) {
            return labelMap.get(text);
        }
        if (TextUtils.isEmpty(progressText)) {
            return text;
        } else {
            return progressText;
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
