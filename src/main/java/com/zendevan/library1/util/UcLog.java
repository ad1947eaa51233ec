/*
 * Thin wrapper over android.util.Log that writes only when debugging is on and prefixes every
 * message with an arrow marker. Logging is enabled if the app called setDebug(true) or if a
 * properties file on external storage sets logConfig to true. That file is read once, when the
 * class loads. The two one-argument methods use the default tag, and the others pass the tag,
 * message and optional throwable to the matching Log level.
 */
package com.zendevan.library1.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * desc   : Log统一管理类,调用前请先调用{@link #setDebug(boolean)}方法
 */

public class UcLog {

    private static final String DEFAULT_TAG = "UserCenter";
    private static boolean sDebug = false;
    /**
     * Initialised during class loading, so creating or editing the config file only takes effect
     * after the process restarts, and setDebug cannot turn this flag off.
     */
    private static boolean sInternalDebug = getInternalDebugConfig();

    /**
     * 配置文件要放在/zolijqwnqkjdal/test/userCenterDebugConfig下，格式要求如下
     * #logConfig设置为false或者不设置，则禁用log  logConfig=true，则开启log
     * logConfig=false
     */
    private static boolean getInternalDebugConfig() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zolijqwnqkjdal/test/userCenterDebugConfig";

        File file = new File(path);
        // A missing file is the normal case and leaves internal logging off.
        if (!file.exists()) {
            return false;
        }

        Properties properties = new Properties();
        FileInputStream inputStream = null;
        boolean isLogOpen = false;
        try {
            inputStream = new FileInputStream(file);
            properties.load(inputStream);
            if (properties.containsKey("logConfig")) {
                // Case-sensitive exact match: "true" enables logging, while "TRUE", "yes" or an
                // empty value leave it off.
                isLogOpen = TextUtils.equals("true", properties.getProperty("logConfig"));
                if (isLogOpen) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Read or parse errors fall through to false instead of breaking class initialisation.
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void v(String tag, String msg) {
        // Either flag is enough, and both default to off, so nothing is logged until one is set.
        if (sDebug || sInternalDebug) {
            Log.v(tag, buildMessage(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (sDebug || sInternalDebug) {
            Log.d(tag, buildMessage(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (sDebug || sInternalDebug) {
            Log.d(tag, buildMessage(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug || sInternalDebug) {
            Log.i(tag, buildMessage(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sDebug || sInternalDebug) {
            Log.w(tag, buildMessage(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sDebug || sInternalDebug) {
            Log.e(tag, buildMessage(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sDebug || sInternalDebug) {
            Log.e(tag, buildMessage(msg), tr);
        }
    }

    public static void wtf(String tag, String msg) {
        if (sDebug || sInternalDebug) {
            Log.wtf(tag, buildMessage(msg));
        }
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        if (sDebug || sInternalDebug) {
            Log.wtf(tag, buildMessage(msg), tr);
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    private static String buildMessage(String msg) {
        // For example buildMessage("login") returns "------->login", and a null msg appends the
        // text "null".
        StringBuilder stringBuilder = new StringBuilder("------->");
        stringBuilder.append(msg);
        return stringBuilder.toString();
    }

}
