/*
 * Two helpers: one reads this app's version code from the package manager, the other turns an
 * InputStream into a String, either whole or just its first line. Failures are logged through
 * Logger2 and give a fallback value instead of an exception; the one exception is a null context.
 */
package com.app.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 常用的Utils
 */
public class AppUtils {

    /**
     * A null context throws. A failed package lookup returns 0.
     */
    public static int getVersionCode(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("getVersionCode context is null");
        }
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logger2.info("getVersionCode has exception");
        }
        return versionCode;
    }

    /**
     * 把inputStream转String
     * @param in            InputStream
     * @param firstLineOnly 是否只读取第一行
     * @return 转换后的字符串
     */
    public static String inputStreamToString(InputStream in, boolean firstLineOnly) {
        // A null stream gives null, while an empty stream gives "".
        if (in==null) {
            Logger2.info("inputStream is null or empty");
            return null;
        }
        StringBuilder reValue = new StringBuilder();
        try {
            // Bytes are decoded with the platform default charset. Line breaks are dropped, so the
            // lines "a" and "b" come back as "ab".
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                reValue.append(line);
                if (firstLineOnly) {
                    break;
                }
            }
            // The stream is closed even when only the first line was read. If readLine throws an
            // IOException, both closes are skipped and the text read so far is returned.
            in.close();
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.info("inputStreamToString has exception");
        }
        return reValue.toString();
    }
}
