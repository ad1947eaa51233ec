package com.teltetec.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardUtil {

    /**
     * Puts the text on the clipboard; false when there is no context, text or clipboard.
     */
    public static boolean copyText(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) {
                return false;
            }
            clipboard.setPrimaryClip(ClipData.newPlainText("news2345", text));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
