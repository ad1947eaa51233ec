/*
 * File helpers for app storage: builds paths for a daemon directory and a private list-data
 * directory, reads and writes whole files as UTF-8 text, deletes trees, measures and formats
 * sizes, and turns strings into usable file names. Most path, read and write methods are aliases
 * that funnel into getListDataDir, writeFile and readFile. Read and write errors are printed and
 * swallowed, so a failed write does nothing and a failed read returns null.
 */
package com.melrevik.library.util;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.app.cache.ChannelHelper;
import com.app.cache.GlobalFlags;
import com.app.cache.IoUtils;
import com.app.cache.Logger3;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileStorage {

    private static final String TAG = "FileUtils";

    private static final String DAEMON_DIR = "daemon";
    private static final String LIST_DATA_DIR = ".listdata";

    /**
     * Unit codes for formatSize; any other value makes it return null.
     */
    public static final int UNIT_B = 1;
    public static final int UNIT_KB = 2;
    public static final int UNIT_MB = 3;
    public static final int UNIT_GB = 4;

    @NonNull
    public static String getDaemonDir() {
        // When external storage is mounted, the daemon dir sits under its root in a folder named
        // by GlobalFlags.cachedValue; otherwise it falls back to the internal files dir, so files
        // written in one state are not found in the other. Both paths end with a separator so
        // getDaemonPath can append a bare file name.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + GlobalFlags.cachedValue
                    + File.separator
                    + DAEMON_DIR
                    + File.separator;
        } else {
            return ChannelHelper.getContext().getFilesDir().getAbsolutePath()
                    + File.separator
                    + DAEMON_DIR
                    + File.separator;
        }
    }

    @NonNull
    public static String getListDataDir() {
        // Always internal storage; the trailing separator lets callers append file names directly.
        return ChannelHelper.getContext().getFilesDir().getAbsolutePath()
                + File.separator
                + LIST_DATA_DIR
                + File.separator;
    }

    /**
     * The directory of cached data files (same as {@link #getListDataDir()}), ending with a
     * separator.
     */
    @NonNull
    public static String getBaseDir() {
        return getListDataDir();
    }

    @NonNull
    public static String getCacheDir() {
        return getListDataDir();
    }

    @NonNull
    public static String getCacheDirPath() {
        return getListDataDir();
    }

    /**
     * Path prefix of the per-city info stream cache files.
     */
    @NonNull
    public static String getCachePrefix() {
        // For example, a files dir of /data/x/files yields /data/x/files/.listdata/info_stream_.
        return getListDataDir() + "info_stream_";
    }

    @NonNull
    public static String getDaemonPath(@NonNull String fileName) {
        return getDaemonDir() + fileName;
    }

    public static void writeString(@NonNull String archivePath, @NonNull String str) {
        writeFile(new File(archivePath), str);
    }

    public static void write(@NonNull String path, @NonNull String str) {
        writeFile(new File(path), str);
    }

    public static void saveString(@NonNull String path, @NonNull String str) {
        writeFile(new File(path), str);
    }

    public static void writeText(File pathFile, String value) {
        writeFile(pathFile, value);
    }

    public static void writeFile(File pathFile, String value) {
        if (pathFile == null || value == null) {
            return;
        }

        // exists() is checked first because mkdirs returns false for a directory that already
        // exists, which would otherwise stop the write.
        if (!pathFile.getParentFile().exists() && !pathFile.getParentFile().mkdirs()) {
            return;
        }
        FileOutputStream fo = null;
        try {
            // append=false truncates the file on open, so an error part-way through leaves a
            // partial file.
            fo = new FileOutputStream(pathFile, false);
            fo.write(value.getBytes("UTF-8"));
            fo.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Nullable
    public static String readString(@NonNull String xmlPath) {
        return readFile(new File(xmlPath));
    }

    @Nullable
    public static String readFile(@NonNull String path) {
        return readFile(new File(path));
    }

    @Nullable
    public static String readText(@NonNull File pathFile) {
        return readFile(pathFile);
    }

    @Nullable
    public static String readFile(@NonNull File pathFile) {
        // Returns null for a missing path or a directory; isFile already implies exists.
        if (!pathFile.isFile() || !pathFile.exists()) {
            return null;
        }
        String content = null;
        FileInputStream fi = null;
        ByteArrayOutputStream fo = null;
        try {
            fi = new FileInputStream(pathFile);
            fo = new ByteArrayOutputStream();
            // Reads 1 KB chunks and decodes once at the end, so a multi-byte UTF-8 character split
            // across chunks still decodes correctly.
            byte buffer[] = new byte[1024];
            int rd;
            while ((rd = fi.read(buffer)) != -1) {
                fo.write(buffer, 0, rd);
            }
            // content stays null on an IOException, so null means either a missing file or a read
            // failure.
            content = fo.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    public static boolean isDigits(String str) {
        // The * quantifier also matches the empty string, so isDigits("") is true; only ASCII 0-9
        // count, and the pattern is compiled on every call.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public static void delete(@NonNull File file) {
        if (file.isDirectory()) {
            deleteRecursively(file);
        } else {
            file.delete();
        }
    }

    /**
     * Works depth-first, removing children before the directory itself, because File.delete fails
     * on a non-empty directory. A plain file skips the listing and is deleted directly.
     */
    public static void deleteRecursively(@NonNull File dir) {
        if (!dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            File[] listFiles = dir.listFiles();
            // listFiles returns null on an I/O error or when the directory cannot be read, and the
            // loop is skipped.
            if (listFiles != null) {
                for (File file : listFiles) {
                    if (file.isDirectory()) {
                        deleteRecursively(file);
                    } else {
                        file.delete();
                    }
                }
            }
        }
        dir.delete();
    }

    public static long getFileSize(File file) throws IOException {
        long size = 0;
        if (file.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                // For a local file, available() on a fresh stream is the number of bytes left,
                // which is the file length; a missing file is logged and gives 0.
                size = is.available();
            } finally {
                IoUtils.closeQuietly(is);
            }
        } else {
            Logger3.d(TAG, "file does not exist");
        }
        return size;
    }

    public static String getFormattedSize(String filePath, int unit) throws IOException {
        File file = new File(filePath);
        long mSize;
        if (file.isDirectory()) {
            // For example, a 1536-byte file with UNIT_KB gives "1.50KB".
            mSize = getDirSize(file);
        } else {
            mSize = getFileSize(file);
        }
        return formatSize(mSize, unit);
    }

    public static long getDirSize(File dir) throws IOException {
        long size = 0;
        // Sums all regular files below dir recursively; an unreadable directory or a non-directory
        // gives 0 because listFiles returns null.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    size += getDirSize(file);
                } else {
                    size += getFileSize(file);
                }
            }
        }
        return size;
    }

    public static String formatSize(long size, int unit) {
        String formatSize = null;
        // Always two decimals; each larger unit divides by another 1024, for example 3145728 bytes
        // with UNIT_MB gives "3.00MB".
        DecimalFormat dcmFmt = new DecimalFormat("0.00");
        switch (unit) {
            case UNIT_B:
                formatSize = dcmFmt.format((double) size) + "B";
                break;

            case UNIT_KB:
                formatSize = dcmFmt.format((double) size / 1024) + "KB";
                break;

            case UNIT_MB:
                formatSize = dcmFmt.format((double) size / (1024 * 1024)) + "MB";
                break;

            case UNIT_GB:
                formatSize = dcmFmt.format((double) size / (1024 * 1024 * 1024)) + "GB";
                break;

            default:
                break;
        }
        return formatSize;
    }

    public static String sanitizeFileName(String filename) {
        // Empty (including null), "." and ".." cannot name a regular file, so they become
        // "(invalid)".
        if (TextUtils.isEmpty(filename) || ".".equals(filename) || "..".equals(filename)) {
            return "(invalid)";
        }
        final StringBuilder res = new StringBuilder(filename.length());
        for (int i = 0 ; i < filename.length() ; i++) {
            final char c = filename.charAt(i);
            // Each rejected char becomes '_', so "a/b:c" becomes "a_b_c" with the same char count
            // before truncation.
            if (isValidFileNameChar(c)) {
                res.append(c);
            } else {
                res.append('_');
            }
        }
        // 255 bytes is the usual file-name limit of common Linux file systems.
        truncateUtf8(res, 255);
        return res.toString();
    }

    /**
     * 按 UTF-8 字节数截断：超长时从中间删字符，再在中间插入 "..."
     */
    private static void truncateUtf8(@NonNull StringBuilder s, int bytes) {
        byte[] utf8 = s.toString().getBytes(Charset.forName("UTF-8"));
        if (utf8.length > bytes) {
            // Deletes middle chars until the byte count is at most bytes - 3, leaving room for the
            // three ASCII bytes of "...". For example, a 300-byte ASCII name loses 48 chars to
            // reach 252 bytes, and "..." brings it to 255.
            int onS = 3;
            while (utf8.length > bytes - onS) {
                s.deleteCharAt(s.length() / 2);
                utf8 = s.toString().getBytes(Charset.forName("UTF-8"));
            }
            s.insert(s.length() / 2, "...");
        }
    }

    // 0（NULL字符）和1-31（控制字符）
    // 34 => ＂
    // 42 => ＊
    // 47 => ／
    // 58 => ：
    // 60 => ＜
    // 62 => ＞
    // 63 => ？
    // 92 => ＼
    // 124 => ｜
    // 127 => DEL
    private static boolean isValidFileNameChar(char c) {
        // Rejects NUL and the control chars 1-31; char is unsigned, so the lower bound always
        // holds.
        if (c >= 0 && c <= 31) {
            return false;
        }

        // Only these ASCII code points are rejected; every other char, including non-ASCII
        // letters, passes.
        switch (c) {
            case 34:
            case 42:
            case 47:
            case 58:
            case 60:
            case 62:
            case 63:
            case 92:
            case 124:
            case 127:
                return false;
            default:
                return true;
        }
    }

}
