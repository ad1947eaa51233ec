/*
 * A capsule button showing the next action for a download task. showStatus maps the task status,
 * and for finished tasks the pending update, installed version and downloaded file, to a label, a
 * CapsuleButton style number and an enabled flag. applyState then sets all three on the button.
 * The other progress callbacks do nothing. An optional InterceptCallback can take over clicks
 * before normal handling and is told whenever the label becomes 打开 (Open). On every size change
 * the view gives its parent a TouchDelegate that widens the touchable area by a fixed padding on
 * each side.
 */
package com.melrevik.ui.widget.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.melrevik.data.model.App;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadBtnStatus;
import com.melrevik.os.download.interfaces.IProgressCallback;

import java.io.File;

@SuppressLint("AppCompatCustomView")
public class DownloadStatusView extends CapsuleButton implements DownloadBtnStatus, IProgressCallback {
    public static final String TAG = "DownloadStatusView";

    // extra touch area around the button
    private static final int touchPadding = DensityUtil2.dpToPx(10.0F);

    /**
     * Null until setInterceptCallback is called; every use checks for null first.
     */
    private InterceptCallback interceptCallback;

    public DownloadStatusView(Context context) {
        super(context);
    }

    public DownloadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a View parent can hold a TouchDelegate. getHitRect gives parent coordinates, which
        // is what TouchDelegate expects. A parent holds one delegate, so this replaces any
        // delegate already set on it.
        ViewParent viewParent = this.getParent();
        if (viewParent instanceof View) {
            final View parentView = (View) viewParent;
            Rect hitRect = new Rect();
            getHitRect(hitRect);
            hitRect.left -= touchPadding;
            hitRect.right += touchPadding;
            hitRect.bottom += touchPadding;
            hitRect.top -= touchPadding;
            parentView.setTouchDelegate(new TouchDelegate(hitRect, DownloadStatusView.this));
        }
    }

    @Override
    public void showSpeed(String speedStr) {

    }

    @Override
    public void showCurrentSize(String currentSizeStr) {

    }

    @Override
    public void showProgress(float progress) {

    }

    @Override
    public void setLeftTime(String leftTimeStr) {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void showStatus(final DownloadTask task) {
        // ButtonState[clickable、说明文字、CapsuleButton. Style]

        String btnText = "";
        // Defaults: clickable, style 101, and an empty label that applyState turns into 下载
        // (Download).
        int btnStyle = 101;
        boolean isClickable = true;

        // With no task the button offers a plain, clickable download.
        if (task == null) {
            applyState(true, "下载", 101);
            return;
        }

        switch (task.status) {
            case 0:
            case 190:
                btnText = "等待中";
                break;
            case 193:
                btnText = "继续";
                btnStyle = 103;
                break;
            case 192:
            case 197:
                btnText = "暂停";
                break;
            case 194:
                btnText = "重试";
                break;
            // Status 490 returns without touching the button, so it keeps whatever it showed
            // before.
            case 490:
                return;
            case 600:
                btnText = "检测中";
                isClickable = false;
                break;
            case 601:
                btnText = "安装中";
                isClickable = false;
                break;
            // Checked in order: a pending update gives 升级 (Upgrade), then an app not installed
            // gives 下载, otherwise 打开.
            case 602:
                if (DataCenter.getInstance(getContext()).getAppManager().hasUpdate(task.packageName)) {
                    btnText = "升级";
                } else if (DataCenter.getInstance(getContext()).getInstalledApp(task.packageName) == null) {
                    btnText = "下载";
                } else {
                    btnText = "打开";
                }
                break;
            case 196:
                btnText = "直接下载";
                break;
            case 200:
            case 603:
                // An update is shown only if the update app's version is higher than the task's;
                // the break leaves the switch and skips the installed-app checks.
                App app = DataCenter.getInstance(getContext()).getAppManager().getUpdateApp(task.packageName);
                if (app != null && app.versionCode > task.versionCode) {
                    btnText = "升级";
                    break;
                }
                InstalledApp installedApp = DataCenter.getInstance(getContext()).getInstalledApp(task.packageName);
                if (installedApp == null) {
                    if (!TextUtils.isEmpty(task.filePath) && new File(task.filePath).exists()) {
                        btnText = "安装";
                        btnStyle = 104;
                    } else {
                        btnText = "下载";
                    }
                } else {
                    // E.g. installed version 5, task version 7: if the downloaded file exists the
                    // label is 安装 (Install) with style 104, otherwise 升级. A task version of 5 or
                    // lower gives 打开.
                    if (task.versionCode > installedApp.versionCode) {
                        if (TextUtils.isEmpty(task.filePath) || !new File(task.filePath).exists()) {
                            btnText = "升级";
                        } else {
                            btnText = "安装";
                            btnStyle = 104;
                        }
                    } else {
                        btnText = "打开";
                    }
                }
                break;
            // Unknown statuses keep the defaults, ending as a clickable 下载 with style 101.
            default:
                break;
        }
        applyState(isClickable, btnText, btnStyle);
    }

    /**
     * Protected so subclasses that replace showStatus reuse the same fallback: an empty label
     * becomes 下载.
     */
    protected void applyState(boolean isClickable, String btnText, int btnStyle) {
        if (!TextUtils.isEmpty(btnText)) {
            setText(btnText);
        } else {
            setText("下载");
        }
        setStyle(btnStyle);
        setEnabled(isClickable);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Every label change passes through here, including those from applyState. The callback
        // therefore fires each time the text equals 打开, even when it already showed that.
        super.setText(text, type);
        if (interceptCallback != null && TextUtils.equals("打开", text)) {
            interceptCallback.onShowOpen(this);
        }
    }

    @Override
    public String getViewText() {
        return getText().toString();
    }


    @Override
    public boolean performClick() {
        // If the callback claims the click, it receives onClick and the normal click handling is
        // skipped, and true reports the click as handled.
        if (interceptCallback != null && interceptCallback.interceptClick(this)) {
            interceptCallback.onClick(this);
            return true;
        }
        return super.performClick();
    }

    @Override
    public boolean callOnClick() {
        // Same interception for clicks triggered in code through callOnClick.
        if (interceptCallback != null && interceptCallback.interceptClick(this)) {
            interceptCallback.onClick(this);
            return true;
        }
        return super.callOnClick();
    }

    public void setInterceptCallback(InterceptCallback interceptCallback) {
        this.interceptCallback = interceptCallback;
    }

    /**
     * Hooks for a host that wants to handle clicks itself and react when the button offers to open
     * the app.
     */
    public interface InterceptCallback {
        /**
         * @return true to intercept the click event.
         */
        boolean interceptClick(TextView v);

        void onClick(View v);

        void onShowOpen(TextView v);

    }
}
