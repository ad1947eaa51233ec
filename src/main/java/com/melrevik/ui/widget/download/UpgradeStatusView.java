/*
 * Extends DownloadStatusView with an upgrade-aware mapping from task status to label, enabled
 * state and style code, passed to the inherited applyState. Finished statuses are resolved in
 * order: a newer entry in the update list, then the installed app's version, then whether the
 * downloaded file exists. Status 490 leaves the view unchanged.
 */
package com.melrevik.ui.widget.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.melrevik.data.model.App;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadTask;

import java.io.File;

public class UpgradeStatusView extends DownloadStatusView {
    public UpgradeStatusView(Context context) {
        super(context);
    }

    public UpgradeStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpgradeStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showStatus(DownloadTask task) {
        boolean enable = false;
        String text = "";
        // 108 is the default style. Only the "继续" and "安装" branches replace it.
        int style = 108;
        if (task == null) {
            // A null task shows an enabled "下载" in the default style.
            applyState(true, "下载", 108);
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
            // The only paused-or-waiting label that switches style.
            case 193:
                text = "继续";
                style = 109;
                break;
            // An update newer than the task always gives "升级". Otherwise, if the app is not
            // installed, an existing file gives "安装" with style 104 and a missing file gives "下载".
            case 200:
            case 603:
                App app = DataCenter.getInstance(getContext()).getAppManager().getUpdateApp(task.packageName);
                if (app != null && app.versionCode > task.versionCode) {
                    text = "升级";
                } else {
                    InstalledApp installed = DataCenter.getInstance(getContext()).getInstalledApp(task.packageName);
                    if (installed == null) {
                        if (!TextUtils.isEmpty(task.filePath) && new File(task.filePath).exists()) {
                            text = "安装";
                            style = 104;
                        } else {
                            text = "下载";
                        }
                    } else if (task.versionCode <= installed.versionCode) {
                        text = "打开";
                    } else if (TextUtils.isEmpty(task.filePath) || !new File(task.filePath).exists()) {
                        text = "升级";
                    } else {
                        text = "安装";
                        style = 104;
                    }
                }
                break;
            // Checks the update list first, then whether the app is installed. Version numbers are
            // not compared here.
            case 602:
                if (DataCenter.getInstance(getContext()).getAppManager().hasUpdate(task.packageName)) {
                    text = "升级";
                } else if (DataCenter.getInstance(getContext()).getInstalledApp(task.packageName) == null) {
                    text = "下载";
                } else {
                    text = "打开";
                }
                break;
            case 601:
                text = "安装中";
                enable = false;
                break;
            // Returns before applyState, keeping the previous state. Unlisted statuses pass an
            // empty text to applyState.
            case 490:
                return;
        }
        applyState(enable, text, style);
    }
}
