package com.melrevik.ui.dumpclean.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.melrevik.os.ActivityLifecycleManager;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Storage roots the junk scanners walk, deleting of what they found, and the highlighted size in
 * the clean result text.
 */
public class CacheDirHolder {

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FFFF6A00");
    private static final Pattern SIZE_PATTERN = Pattern.compile("[0-9]+(\\.[0-9]+)?\\s*[A-Za-z]*");
    private static final int MAX_DEPTH = 30;

    /** The external storage root, or null when it is not mounted. */
    public static String getSdcardDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The folder holding the apps' private data (/data/data). */
    public static String getDataDir() {
        Context context = ActivityLifecycleManager.getContext();
        File parent = context.getFilesDir().getParentFile();
        return parent != null && parent.getParentFile() != null
                ? parent.getParentFile().getAbsolutePath() : "/data/data";
    }

    /** Primary storage, where APK files are looked for first. */
    public static String getPrimaryDir() {
        return getSdcardDir();
    }

    /** A removable storage other than the primary one, or null when there is none. */
    public static String getSecondaryDir() {
        Context context = ActivityLifecycleManager.getContext();
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null || dirs.length < 2 || dirs[1] == null) {
            return null;
        }
        // .../Android/data/<package>/files -> the storage root
        String path = dirs[1].getAbsolutePath();
        int index = path.indexOf("/Android/data/");
        return index > 0 ? path.substring(0, index) : null;
    }

    /** Size of a file, or of everything under a folder. */
    public static long getFileSize(File file) {
        return sizeOf(file, 0);
    }

    private static long sizeOf(File file, int depth) {
        if (file == null || !file.exists() || depth > MAX_DEPTH) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child, depth + 1);
            }
        }
        return size;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteDir(File file) {
        deleteDir(file, 0);
    }

    private static void deleteDir(File file, int depth) {
        if (file == null || !file.exists() || depth > MAX_DEPTH) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child, depth + 1);
                }
            }
        }
        file.delete();
    }

    public static void clearDirs(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            if (!TextUtils.isEmpty(path)) {
                deleteDir(new File(path.trim()));
            }
        }
    }

    /** The text with its first size ("19.52M") coloured. */
    public static CharSequence highlight(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = SIZE_PATTERN.matcher(text);
        if (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
