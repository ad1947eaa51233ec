/*
 * Finds a private download folder, checks a downloaded APK and opens the system installer for it,
 * and reports free space on the data partition. installApk hands its work to AppInstallExecutor;
 * inside that task isValidApk parses the archive first, then buildInstallIntent makes the view
 * intent, and if either step fails the task ends without a word. getDownloadDir and isValidApk
 * read the application from GameZoneSdk, so that must be set before they are called.
 */
package com.app.cache;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.FileProvider;

import com.galdetix.gamezonesdk.AppInstallExecutor;
import com.galdetix.gamezonesdk.GameZoneLog;
import com.galdetix.gamezonesdk.GameZoneSdk;

import java.io.File;

public class ApkInstallUtils {

    /**
     * Prefers the internal files folder. The external files folder is used only when the internal
     * one is null and external storage is mounted. Returns null when there is no application or
     * base folder, or when the "download" subfolder can't be found or created.
     */
    public static File getDownloadDir() {
        Application application = GameZoneSdk.getApplication();
        if (application == null) {
            return null;
        }
        File dir = application.getFilesDir();
        if (dir == null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = application.getExternalFilesDir(null);
        }
        if (dir == null) {
            return null;
        }
        File childDownloadDir = new File(dir, "download");
        if (childDownloadDir.exists() || childDownloadDir.mkdirs()) {
            return childDownloadDir;
        }
        return null;
    }

    /**
     * Only a null context or a missing file returns at once. Validation and the install start run
     * later on the executor, so the caller gets no result, and the file must still exist when the
     * task runs.
     */
    public static void installApk(final Context context, final File file) {
        if (file == null || !file.exists() || context == null) {
            return;
        }
        AppInstallExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (!isValidApk(file)) {
                    return;
                }

                try {
                    Intent intent = buildInstallIntent(context, file);
                    if (intent == null) {
                        return;
                    }
                    // Any throwable from starting the installer is logged and swallowed, so a
                    // failed install is never reported to the caller.
                    context.startActivity(intent);
                } catch (Throwable throwable) {
                    GameZoneLog.debugTagged("GameZone.GAME", "install package error");
                }
            }
        });
    }

    /**
     * An APK counts as valid when its archive parses with both activities and signatures present.
     */
    private static boolean isValidApk(File file) {
        if (file == null || !file.exists()) {
            return false;
        }

        try {
            PackageManager packageManager = GameZoneSdk.getApplication().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getPath(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES | PackageManager.GET_GIDS);
            // getPackageArchiveInfo returns null for an archive it can't parse. Reading a field of
            // that null throws, the catch handles it, and the method returns false.
            return packageInfo.activities != null && packageInfo.signatures != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static Intent buildInstallIntent(Context context, File file) {
        if (context == null || file == null || !file.exists()) {
            return null;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context passed in may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Free bytes are available blocks times block size. For example, 1,000,000 blocks of 4096
     * bytes give 4,096,000,000. Both values are held as long, so the product does not overflow an
     * int.
     */
    public static long getAvailableStorage(){
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize(); // 获得block的大小，单位是字节
        long availableBlocks = stat.getAvailableBlocks();
        long available = availableBlocks * blockSize;
        return available;
    }

}
