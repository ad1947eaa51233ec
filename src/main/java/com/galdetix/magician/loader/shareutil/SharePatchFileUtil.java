package com.galdetix.magician.loader.shareutil;

import android.content.Context;
import android.text.TextUtils;

import com.galdetix.magician.loader.api.MagicianLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File helpers of the patch framework.
 */
public class SharePatchFileUtil {
    private static final String TAG = "Magician.PatchFileUtil";
    private static final String PATCH_DIRECTORY_NAME = "magician";
    private static final String SP_NAME = "magician_patch";
    private static final String KEY_TARGET_VERSION = "hot_patch_target_version";

    /** The folder the installed patches are kept in. */
    public static File getPatchDirectory(Context context) {
        return new File(context.getFilesDir(), PATCH_DIRECTORY_NAME);
    }

    /** Remembers the patch version that the next start is to run with. */
    public static void setHotPatchTargetVersion(Context context, String version) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_TARGET_VERSION, version).apply();
    }

    public static String getHotPatchTargetVersion(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_TARGET_VERSION, null);
    }

    /** An existing, readable, non-empty file. */
    public static boolean isLegalFile(File file) {
        return file != null && file.exists() && file.canRead() && file.isFile() && file.length() > 0;
    }

    public static boolean safeDeleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean deleted = file.delete();
        if (!deleted) {
            MagicianLog.e(TAG, "Failed to delete file %s", file.getPath());
        }
        return deleted;
    }

    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    safeDeleteFile(child);
                }
            }
        }
        return dir.delete();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            MagicianLog.w(TAG, "Failed to close resource: %s", e.toString());
        }
    }

    /** Whether Xposed's classes are on the throwable's stack: a hooked runtime breaks patched code. */
    public static boolean isXposedExists(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        for (StackTraceElement element : throwable.getStackTrace()) {
            String className = element.getClassName();
            if (className != null && className.contains("de.robv.android.xposed")) {
                return true;
            }
        }
        return false;
    }

    /** A 32-digit lowercase or uppercase hex string. */
    public static boolean checkIfMd5Valid(String md5) {
        return !TextUtils.isEmpty(md5) && md5.matches("[0-9a-fA-F]{32}");
    }

    /** The file's md5 in lowercase hex, null when it can't be read. */
    public static String getLocalFileMd5(File file) {
        if (!isLegalFile(file)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            MagicianLog.e(TAG, "md5 of %s failed: %s", file.getPath(), e.toString());
            return null;
        } finally {
            closeQuietly(in);
        }
    }
}
