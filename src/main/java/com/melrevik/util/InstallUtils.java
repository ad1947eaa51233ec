package com.melrevik.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.melrevik.os.download.DownloadTask;
import com.melrevik.targetsdk.ShareFileUtils;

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
     * installer could be opened. On Android O+ without the install permission the settings page
     * for it is opened instead.
     */
    public static boolean installApkFile(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !context.getPackageManager().canRequestPackageInstalls()) {
            Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + context.getPackageName()));
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return start(context, settings);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(ShareFileUtils.getFileUri(context, filePath), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return start(context, intent);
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
     * Installs a finished download.
     */
    public static boolean installTask(Context context, DownloadTask task) {
        return task != null && installApkFile(context, task.filePath);
    }

    /**
     * Tells the user that the download is ready to be installed.
     */
    public static void showInstallTip(Context context, DownloadTask task) {
        if (task != null && !TextUtils.isEmpty(task.title)) {
            ToastUtil.show(task.title + " 已下载完成，正在安装");
        }
    }

    private static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }
}
