/*
 * Deletes and copies files on disk. deleteRecursively empties a directory but keeps it, while
 * deleteDirectory also removes the directory itself. Each pairs with a private per-entry helper
 * that calls back into it for subdirectories and skips entries whose absolute path splits into
 * more than 15 segments. Results are combined with non-short-circuit AND, so one failure makes the
 * whole call return false while the remaining entries are still tried.
 */
package com.melrevik.ui.dumpclean;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.app.cache.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CleanFilter {

    // 只删除文件夹中的内容，文件夹本身保留
    public static boolean deleteRecursively(File path) {
        try {
            // A null or missing path returns false rather than counting as nothing to delete.
            if (path == null || !path.exists()) {
                return false;
            }
            if (path.isFile()) {
                return deleteEntry(path);
            }
            boolean result = true;
            File[] files = path.listFiles();
            // listFiles gives null when the directory cannot be listed; the loop is then skipped
            // and true is returned with nothing deleted.
            if (files != null) {
                for (File file : files) {
                    result &= deleteEntry(file);
                }
            }
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A directory is first emptied through deleteRecursively, whose result is ignored; only this
     * entry's own delete() decides the return value.
     */
    private static boolean deleteEntry(File file) {
        if (file == null) {
            return false;
        }

        // Example: /a/b splits into "", "a", "b", which is three segments; an entry with 15 named
        // components gives 16 > 15, so it is left in place and reported as false.
        if (isDeeperThan(file, 15)) { // 深于15级的路径直接弃用
            return false;
        }

        if (file.isDirectory()) {
            deleteRecursively(file);
        }

        return file.delete();
    }

    /**
     * The count includes the leading empty segment of an absolute path. A missing file returns
     * false, so the limit only stops existing entries.
     */
    public static boolean isDeeperThan(File file, int depth) {
        if (file == null || !file.exists()) {
            return false;
        }

        String[] paths = file.getAbsolutePath().split(File.separator);

        return paths != null && paths.length > depth;
    }

    /**
     * Null or empty input gives 0. "/a/b" gives 3 and "a/b" gives 2, and a trailing separator adds
     * nothing because split drops trailing empty strings.
     */
    public static int countPathSegments(String file){
        if(!TextUtils.isEmpty(file)){
            String[] paths = file.split(File.separator);
            if(paths != null){
                return paths.length;
            }
        }
        return 0;
    }


    // 删除文件夹中的内容以及文件夹本身
    public static boolean deleteDirectory(File path) {
        try {
            if (path == null || !path.exists()) {
                return false;
            }

            // A plain file goes straight to the per-entry helper, so the depth limit still
            // applies.
            if (path.isFile()) {
                return deleteDirectoryTree(path);
            }

            File[] files = path.listFiles();

            // A null listing is treated like an empty one, and deleting the directory is
            // attempted.
            if (files == null || files.length == 0) { // 空文件夹直接删除
                return path.delete();
            } else {
                boolean result = true;
                for (File file : files) {
                    result &= deleteDirectoryTree(file);
                }
                // Single & makes path.delete() run even after a child failed.
                return result & path.delete();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Per-entry counterpart of deleteDirectory, with the same 15-segment limit.
     */
    private static boolean deleteDirectoryTree(File file) {
        if (file == null) {
            return false;
        }

        if (isDeeperThan(file, 15)) {
            return false;
        }

        if (file.isDirectory()) {
            deleteDirectory(file);
        }

        return file.delete();
    }

    /**
     * Stricter than the deletion limit: an absolute path with 13 named components gives 14
     * segments, which already counts as deep.
     */
    public static boolean isDeepPath(File path) {
        return isDeeperThan(path, 13);
    }

    /**
     * Only regular files are deleted; empty paths, directories and missing paths return false.
     */
    public static boolean deleteFileByPath(String path){
        if(TextUtils.isEmpty(path)){
            return false;
        }
        File file = new File(path);
        if(file.isFile()){
            return file.delete();
        }
        return false;
    }


    @SuppressLint("RESOURCE_LEAK")
    public static boolean copyFile(File sourcePath, File destinationPath) {

        InputStream in = null;
        OutputStream out = null;

        try {

            in = new FileInputStream(sourcePath);
            out = new FileOutputStream(destinationPath);

            // Copies in 1 KB chunks until read() returns -1 at end of stream; FileOutputStream
            // creates or truncates the destination before any byte is written.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes the streams whether the copy finished or failed.
            IoUtils.closeQuietly(in, out);
        }
    }



}
