package com.melrevik.os.download;

import android.content.Context;
import android.os.Environment;

import com.melrevik.os.ActivityLifecycleManager;

import java.io.File;

/**
 * The folder of the downloaded packages: on external storage when it is mounted, else internal.
 */
public class DownloadPathUtils {

    public static File getDownloadDir() {
        Context context = ActivityLifecycleManager.getContext();
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalFilesDir(null);
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, DownloadConfig.DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
