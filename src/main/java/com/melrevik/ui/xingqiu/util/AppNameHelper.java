/*
 * Replaces the fixed placeholder app name in text with the app_name_new_logo string resource, or
 * with a shorter fixed name when that resource equals the placeholder; empty or null input gives
 * an empty string.
 */
package com.melrevik.ui.xingqiu.util;

import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.os.ActivityLifecycleManager;

public class AppNameHelper {
    private static final String PLACEHOLDER_NAME = "手机助手";
    private static final String SHORT_NAME = "助手";

    public static String replaceAppName(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String newLogo = ActivityLifecycleManager.getContext().getString(R.string.app_name_new_logo);
        return content.replaceAll(PLACEHOLDER_NAME, PLACEHOLDER_NAME.equals(newLogo) ? SHORT_NAME : newLogo);
    }
}
