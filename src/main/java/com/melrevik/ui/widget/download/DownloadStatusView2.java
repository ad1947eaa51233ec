/*
 * A capsule button that turns a download task's status into a label, a CapsuleButton style number
 * and an enabled flag, then sets them through applyState. It follows DownloadStatusView's status
 * handling for download states. For finished tasks it never looks for a pending update and decides
 * only from whether the app is installed, how the task version compares, and whether the
 * downloaded file exists. It has no click interception or enlarged touch area, and its speed,
 * size, progress, time and visibility callbacks do nothing.
 */
package com.melrevik.ui.widget.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.melrevik.data.model.InstalledApp;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadBtnStatus;
import com.melrevik.os.download.interfaces.IProgressCallback;

import java.io.File;

@SuppressLint("AppCompatCustomView")
public class DownloadStatusView2 extends CapsuleButton implements DownloadBtnStatus, IProgressCallback {
    private static final String TAG = "DownloadStatusView2";

    public DownloadStatusView2(final Context context) {
        super(context);
    }


    public DownloadStatusView2(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadStatusView2(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showSpeed(String speedStr) {

    }

    @Override
    public void showCurrentSize(String curStr) {

    }

    @Override
    public void showProgress(float percent) {

    }

    @Override
    public void setLeftTime(String leftTimeStr) {

    }

    @Override
    public String getViewText() {
        return getText().toString();
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void showStatus(final DownloadTask task) {
        // ButtonState[clickable、说明文字、CapsuleButton. Style]

        String btnText = "";
        int btnStyle = 101;
        boolean isClickable = true;

        // A null task shows a plain, clickable download.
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
            // Status 490 leaves the button exactly as it was.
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
            case 602:
                // Any installed app gives 打开, whatever its version. Otherwise an existing
                // downloaded file gives 安装 with style 104, and a missing or empty path gives 下载.
                InstalledApp installedApp = DataCenter.getInstance(getContext()).getInstalledApp(task.packageName);
                if (installedApp == null) {
                    if (!TextUtils.isEmpty(task.filePath) && new File(task.filePath).exists()) {
                        btnText = "安装";
                        btnStyle = 104;
                    } else {
                        btnText = "下载";
                    }
                } else {
                    btnText = "打开";
                }
                break;
            case 196:
                btnText = "直接下载";
                break;
            case 200:
            case 603:
                // E.g. installed version 3 and task version 4: 安装 (style 104) if the file exists,
                // 升级 if not. A task version of 3 or lower gives 打开, and no installed app falls
                // back to the file check for 安装 or 下载.
                InstalledApp installedApp2 = DataCenter.getInstance(getContext()).getInstalledApp(task.packageName);
                if (installedApp2 == null) {
                    if (!TextUtils.isEmpty(task.filePath) && new File(task.filePath).exists()) {
                        btnText = "安装";
                        btnStyle = 104;
                    } else {
                        btnText = "下载";
                    }
                } else if (task.versionCode > installedApp2.versionCode) {
                    if (!TextUtils.isEmpty(task.filePath) && new File(task.filePath).exists()) {
                        btnText = "安装";
                        btnStyle = 104;
                    } else {
                        btnText = "升级";
                    }
                } else {
                    btnText = "打开";
                }
                break;
            // Unknown statuses end as a clickable 下载 with style 101.
            default:
                break;
        }
        applyState(isClickable, btnText, btnStyle);
    }

    /**
     * Private copy of the same fallback rule: an empty label is shown as 下载.
     */
    private void applyState(boolean isClickable, String btnText, int btnStyle) {
        if (!TextUtils.isEmpty(btnText)) {
            setText(btnText);
        } else {
            setText("下载");
        }
        setStyle(btnStyle);
        setEnabled(isClickable);
    }


}
