package com.melrevik.util;

import com.app.cache.ChannelHelper;
import com.melrevik.library.util.FileStorage;

import java.io.File;

/**
 * Small text caches kept as files in the app's cache directory, one file per key.
 */
public class CacheUtils {
    private static final String DIR_NAME = "text_cache";

    public static void putString(String key, String value) {
        File file = fileOf(key);
        if (value == null) {
            file.delete();
            return;
        }
        FileStorage.writeFile(file, value);
    }

    /**
     * The cached text, null when there is none.
     */
    public static String getString(String key) {
        File file = fileOf(key);
        return file.exists() ? FileStorage.readFile(file) : null;
    }

    private static File fileOf(String key) {
        return new File(new File(ChannelHelper.getContext().getCacheDir(), DIR_NAME), key);
    }
}
