/*
 * Writes a bitmap as a PNG into one share folder under the app root path, and decodes images back
 * from a path. The folder is created when the class is first loaded. Every write first deletes the
 * files already in that folder, so a file returned by an earlier write may be gone by the time it
 * is used.
 */
package com.teltetec.share.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.teltetec.utils.FileInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description: 分享相关的文件工具类
 */



public class ShareFileUtil {

    /**
     * Ends with a separator so that the folder path can be used directly as a parent directory.
     */
    private static final String sNewsSharePath = FileInstaller.getRootPath()+"newsShare"+File.separator;

    static {
        final File file = new File(sNewsSharePath);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * 清理share目录
     */
    private static void clearShareDir() {
        File shareDir = new File(sNewsSharePath);
        if (shareDir.exists()) {
            if (shareDir.isDirectory()) {
                File[] files = shareDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            } else {
                shareDir.delete();
            }
        }
    }

    /**
     * 将bitmap图片写入到privateDir文件夹下，供分享使用
     */
    public static File writeShareBitmapToPrivate(String id, Bitmap image) {
        // Runs before the write, so sharing two images in a row leaves only the second one on
        // disk.
        clearShareDir();

        File imageFile = new File(sNewsSharePath, id + ".png");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 100 does not change the output. Any exception
            // here, including one from a null image, is caught and makes the method return null.
            image.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // For id "42", this returns the absolute path of 42.png inside the share folder.
        return new File(imageFile.getAbsolutePath());
    }
    /**
     * 从private目录中解析出bitmap
     */
    public static Bitmap decodeShareBitmapFromPrivate(String path) {
        // A null or empty path returns null without touching the disk; otherwise decodeFile
        // returns null when the file is missing or can't be decoded.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
