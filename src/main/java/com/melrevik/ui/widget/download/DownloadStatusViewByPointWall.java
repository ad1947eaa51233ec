/*
 * Shows download-button states for point-wall tasks, reusing DownloadStatusView's touch padding,
 * click interception and applyState. The download states map to the same labels as the parent. For
 * finished tasks, it first looks up the task's PointWallDownloadModel by pointWallId. If the
 * model's status equals the point_has_received string resource, a disabled 已领取 label replaces
 * everything else. Statuses are matched against string resources from the application context, so
 * a model status must hold exactly that resource text to match.
 */
package com.melrevik.ui.widget.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.melrevik.R;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadBtnStatus;
import com.melrevik.os.download.interfaces.IProgressCallback;
import com.melrevik.ui.usercenter.cache.PointWallCache;
import com.melrevik.ui.usercenter.model.PointWallDownloadModel;

import java.io.File;

@SuppressLint("AppCompatCustomView")
public class DownloadStatusViewByPointWall extends DownloadStatusView implements DownloadBtnStatus, IProgressCallback {
    public static final String TAG3 = "DownloadStatusViewByPointWall";


    public DownloadStatusViewByPointWall(final Context context) {
        super(context);
    }


    public DownloadStatusViewByPointWall(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadStatusViewByPointWall(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void showStatus(final DownloadTask task) {
        // ButtonState[clickable、说明文字、CapsuleButton. Style]

        String btnText = "";
        int btnStyle = 101;
        boolean isClickable = true;

        // A null task shows a clickable 下载 with style 101.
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
            // Status 490 returns without changing the button.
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
                // A missing model skips both reward checks. The break inside the if leaves the
                // switch, so a received reward hides the install state entirely.
                PointWallDownloadModel model = PointWallCache.getModel(task.pointWallId);
                if (model != null && (ActivityLifecycleManager.getContext().getString(R.string.point_has_received).equals(model.status))) {
                    btnText = "已领取";
                    isClickable = false;
                    break;
                }

                // An app not installed gives 下载. An installed app whose model status equals
                // detail_open_to_get gives 打开领取; otherwise it gives 打开.
                if (DataCenter.getInstance(getContext()).getInstalledApp(task.packageName) == null) {
                    btnText = "下载";
                } else if (model != null && ActivityLifecycleManager.getContext().getString(R.string.detail_open_to_get).equals(model.status)) {
                    btnText = "打开领取";
                } else {
                    btnText = "打开";
                }
                break;
            case 196:
                btnText = "直接下载";
                break;
            case 200:
            case 603:
                // Same received-reward check as status 602, ending the switch early when it
                // matches.
                PointWallDownloadModel pointWallModel = PointWallCache.getModel(task.pointWallId);
                if (pointWallModel != null && (ActivityLifecycleManager.getContext().getString(R.string.point_has_received).equals(pointWallModel.status))) {
                    btnText = "已领取";
                    isClickable = false;
                    break;
                }

                InstalledApp installedApp = DataCenter.getInstance(getContext()).getInstalledApp(task.packageName);
                // Without an installed app, an existing downloaded file gives 安装 (style 104) and a
                // missing one gives 下载.
                if (installedApp == null) {
                    if (TextUtils.isEmpty(task.filePath) || !new File(task.filePath).exists()) {
                        btnText = "下载";
                    } else {
                        btnText = "安装";
                        btnStyle = 104;
                    }
                } else {
                    // E.g. installed 2 and task 3: 安装 if the file exists, but 打开 if it does not. A
                    // task version of 2 or lower always gives 打开.
                    if (task.versionCode <= installedApp.versionCode) {
                        btnText = "打开";
                    } else {
                        if (TextUtils.isEmpty(task.filePath) || !new File(task.filePath).exists()) {
                            btnText = "打开";
                        } else {
                            btnText = "安装";
                            btnStyle = 104;
                        }
                    }
                }
                break;
            // Unknown statuses end as a clickable 下载 with style 101.
            default:
                break;
        }
        // Goes through the parent's applyState and setText, so a resulting 打开 label also notifies
        // an InterceptCallback.
        applyState(isClickable, btnText, btnStyle);
    }


}
