/*
 * Shared constants for the library: preference keys, process and tag names, per-process activity
 * limits, byte size units, download-source and install status codes, and the external storage root
 * path.
 */
package com.melrevik.library.util;

import android.os.Environment;

public interface CommonConstants {

    String CACHE = "cache";

    String PUSH_PROCESS = ":PushService";

    String SP_KEY_ICON_CACHE_TIME = "com.melrevik.sp.key.icon_cache_time";

    String FLOAT_ACT = "floatact";

    String CHECK_SEND = "check_shortcut";

    /**
     * Evaluated once when the interface is initialized, so later storage changes are not
     * reflected; concatenating with "" turns the File into its path string.
     */
    String SDCard = Environment.getExternalStorageDirectory() + "";

    /**
     * 每个进程下 最多打开多少Activity
     */
    int MAX_ACTIVE_ACTIVITIES = 50;

    /**
     * 每个进程下一个Activity被反复启动，最多存活多少
     */
    int MAX_SAME_ACTIVITIES = 8;

    // 存储大小单位
    int KB = 1024;

    /**
     * 1048576 bytes, that is KB * 1024.
     */
    int MB = 1024 * 1024;

    String KEY_TYPE_BUFFER = "type_buffer";

    String SO_SUFFIX = "-mk-2345";
    String HOT_RED_POINT = "hotRedPoint";

    int DOWNLOAD_FROM_OUT = -1000;
    int DOWNLOAD_FROM_OUT_NEED_REPORT = -2000;

    int STATUS_PENDING = 1;
    int STATUS_INSTALLED = 11;

    String KEY_SOURCE_FROM = "sourceFrom";
    String KEY_SOFT_ID = "softId";

    /**
     * ZhuShou Pro
     */
    String STASTICS_ZS_PRO = "zhushou_pro";
    String STASTICS_ZS_PRO_KEY = "YOUR_STATISTICS_APP_KEY";
}
