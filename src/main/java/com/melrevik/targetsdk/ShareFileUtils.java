/*
 * Turns a file into a shareable Uri. On Android N and later it uses FileProvider with the
 * authority "<package name>.share_file"; earlier versions get a plain file Uri. A null context or
 * file gives null.
 */
package com.melrevik.targetsdk;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ShareFileUtils {

    public static final String SHARE_FILE_SUFFIX = ".share_file";


    public static Uri getFileUri(Context context, File file) {
        if (context == null || file == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, getAuthority(context), file);
        } else {
            return Uri.fromFile(file);
        }
    }


    public static Uri getFileUri(Context context, String filePath) {
        // A null path makes new File throw, and getUriForFile throws for a file outside the
        // provider's paths; both are caught here and give null.
        try {
            return getFileUri(context, new File(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private static String getAuthority(Context context) {
        return context != null ? context.getPackageName() + SHARE_FILE_SUFFIX : "";
    }
}
