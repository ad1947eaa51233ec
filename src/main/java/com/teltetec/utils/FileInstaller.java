package com.teltetec.utils;

import android.content.Context;
import android.os.Environment;

import com.teltetec.api.StarNewsSdk;

import java.io.File;

/**
 * Files of the news module: its root folder and recursive deletion.
 */
public class FileInstaller {

    /**
     * The module's folder ending in a separator: the app's external files folder when storage is
     * mounted, else its internal files folder.
     */
    public static String getRootPath() {
        Context context = StarNewsSdk.getContext();
        if (context == null) {
            return "";
        }
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalFilesDir(null);
        }
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getAbsolutePath() + File.separator;
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
