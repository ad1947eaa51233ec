package com.melrevik.ui.filebrowser;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

/**
 * File operations of the file manager and the external storage's size.
 */
public class FileOperator {

    /**
     * Total and free bytes of the external storage.
     */
    public static class StorageInfo {
        public long totalBytes;
        public long availableBytes;
    }

    /**
     * Null when the external storage is not mounted or cannot be read.
     */
    public static StorageInfo getStorageInfo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            StorageInfo info = new StorageInfo();
            info.totalBytes = stat.getTotalBytes();
            info.availableBytes = stat.getAvailableBytes();
            return info;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Deletes the file and tells the media store it is gone; true when the file no longer exists.
     */
    public static boolean deleteFile(Context context, String fileName, String filePath,
                                     FileCategoryHelper.FileCategory category) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists() && !file.delete()) {
            return false;
        }
        if (context != null) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{filePath}, null, null);
        }
        return true;
    }
}
