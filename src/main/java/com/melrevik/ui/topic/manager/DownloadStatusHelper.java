/*
 * Turns a DownloadTask's numeric status into either display state (a label, whether it can be
 * tapped, and progress) or an ACTION_ code. Both static methods switch on task.status. For
 * statuses 200, 603 and 602 they also ask DataCenter for update and installed-app data and check
 * whether the downloaded file still exists. Results therefore depend on the device state at call
 * time.
 */
package com.melrevik.ui.topic.manager;

import android.text.TextUtils;

import com.melrevik.data.model.App;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadTask;

import java.io.File;

public class DownloadStatusHelper {

    static final int ACTION_NONE = 0;
    public static final int ACTION_OPEN = 1;
    public static final int ACTION_DOWNLOAD = 2;
    static final int ACTION_INSTALL = 3;
    static final int ACTION_UPGRADE = 4;

    /**
     * Returns null for a null task or status 490. Any status not listed keeps an empty label and
     * stays tappable, with progress still filled in.
     */
    public static DownloadStateInfo getDownloadStateInfo(DownloadTask task) {
        String statusText = "";
        boolean actionable = true;
        if (task == null) {
            return null;
        }
        switch (task.status) {
            case 0:
            case 190:
                statusText = "等待中";
                break;
            case 192:
            case 197:
                statusText = "暂停";
                break;
            case 193:
                statusText = "继续";
                break;
            case 194:
                statusText = "重试";
                break;
            case 196:
                statusText = "直接下载";
                break;
            case 200:
            case 603:
                App onlineApp = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getAppManager().getUpdateApp(task.packageName);
                // A newer version in the update list is checked first, so the upgrade label wins
                // even when a file for the task's version is already on disk.
                if (onlineApp != null && onlineApp.versionCode > task.versionCode) {
                    statusText = "升级";
                } else {
                    InstalledApp installedApp = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getInstalledApp(task.packageName);
                    // The package is not installed: an existing file at filePath can be installed,
                    // otherwise it must be downloaded again.
                    if (installedApp == null) {
                        if (!TextUtils.isEmpty(task.filePath) && new File(task.filePath).exists()) {
                            statusText = "安装";
                        } else {
                            statusText = "下载";
                        }
                    } else if (task.versionCode > installedApp.versionCode) {
                        if (!TextUtils.isEmpty(task.filePath) && new File(task.filePath).exists()) {
                            statusText = "安装";
                        } else {
                            statusText = "升级";
                        }
                    } else {
                        statusText = "打开";
                    }
                }
                break;
            case 490:
                return null;
            case 600:
                statusText = "检测中";
                actionable = false;
                break;
            case 601:
                statusText = "安装中";
                actionable = false;
                break;
            case 602:
                // hasUpdate is checked before installation, so an app with a pending update shows
                // the upgrade label whatever else is known.
                if (DataCenter.getInstance(ActivityLifecycleManager.getContext()).getAppManager().hasUpdate(task.packageName)) {
                    statusText = "升级";
                } else if (DataCenter.getInstance(ActivityLifecycleManager.getContext()).getInstalledApp(task.packageName) == null) {
                    statusText = "下载";
                } else {
                    statusText = "打开";
                }
                break;
        }
        DownloadStateInfo info = new DownloadStateInfo();
        info.statusText = statusText;
        info.actionable = actionable;
        // Keeps one decimal by cutting off, not rounding: progress 0.12345 gives
        // floor(123.45)=123, then 12.3, and 0.99999 gives 99.9.
        info.progress = (float) Math.floor(task.progress * 1000) / 10;
        return info;
    }

    /**
     * Null tasks and statuses not listed give ACTION_NONE.
     */
    public static int getActionType(DownloadTask task) {
        if (task == null) {
            return ACTION_NONE;
        }
        switch (task.status) {
            case 0:
                return ACTION_NONE;
            case 190:
                return ACTION_OPEN;
            case 192:
                return ACTION_OPEN;
            case 193:
            case 194:
                return ACTION_DOWNLOAD;
            case 196:
                return ACTION_DOWNLOAD;
            case 197:
                return ACTION_OPEN;
            case 600:
                return ACTION_OPEN;
            case 601:
                return ACTION_INSTALL;
            case 602:
                // Status 602 gives upgrade only when the package is installed.
                if (DataCenter.getInstance().getInstalledApp(task.packageName) == null) {
                    return ACTION_NONE;
                }
                return ACTION_UPGRADE;
            case 200:
            case 603:
                // For 200 and 603 an installed package always maps to upgrade, whatever its
                // version. Otherwise a file on disk maps to install and a missing one to none.
                if (DataCenter.getInstance().getInstalledApp(task.packageName) == null) {
                    if (!TextUtils.isEmpty(task.filePath) && new File(task.filePath).exists()) {
                        return ACTION_INSTALL;
                    }
                    return ACTION_NONE;
                } else {
                    return ACTION_UPGRADE;
                }
            default:
                return ACTION_NONE;
        }
    }
}
