package com.app.cache;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free space of the external storage, where game downloads go.
 */
public class StorageSpaceUtil {

    /**
     * Available bytes on the external storage; 0 when it is not mounted or cannot be read.
     */
    public static long getAvailableSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        try {
            File dir = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
