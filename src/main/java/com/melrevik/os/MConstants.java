package com.melrevik.os;

import android.os.Environment;

/**
 * Fixed paths of the app.
 */
public class MConstants {
    /** Where the image loader keeps its cache on external storage. */
    public static final String ImageCacheDir = Environment.getExternalStorageDirectory() + "/Android/data/com.melrevik.dingzhi/cache/image";
}
