package com.melrevik.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.melrevik.os.download.DownloadTask;
import com.melrevik.ui.installrecommend.InstallReadyActivity;

import java.io.File;

/**
 * Hands downloaded APKs to the system package installer.
 */
public class InstallUtils {

    /**
     * Whether the app may ask the system to install packages (Android O+ asks the user once).
     */
    public static boolean canRequestInstall(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || activity.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Opens the installer for the APK at filePath; returns false when the file is missing or no
     * installer could be opened. On Android O+ without the install permission the source-trust
     * dialog is shown instead.
     */
    public static boolean installApkFile(Context context, String filePath) {
        return !TextUtils.isEmpty(filePath) && NetworkUtils2.openInstaller(context, new File(filePath));
    }

    public static boolean install(Context context, String filePath) {
        return installApkFile(context, filePath);
    }

    public static boolean installApk(Activity activity, String filePath) {
        return installApkFile(activity, filePath);
    }

    public static boolean install(Activity activity, DownloadTask task) {
        return task != null && installApkFile(activity, task.filePath);
    }

    /**
     * Installs a finished download: the install ready page opens under the installer, and the
     * recommend page follows it once that version is installed.
     */
    public static boolean installTask(Context context, DownloadTask task) {
        if (task == null || TextUtils.isEmpty(task.filePath) || !new File(task.filePath).exists()) {
            return false;
        }
        Intent ready = new Intent(context, InstallReadyActivity.class);
        ready.putExtra("packageName", task.packageName);
        ready.putExtra("versionCode", task.versionCode);
        ready.putExtra("title", task.title);
        ready.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(ready);
        return installApkFile(context, task.filePath);
    }

    /**
     * Tells the user that the download is ready to be installed.
     */
    public static void showInstallTip(Context context, DownloadTask task) {
        if (task != null && !TextUtils.isEmpty(task.title)) {
            ToastUtil.show(task.title + " 已下载完成，正在安装");
        }
    }
}
