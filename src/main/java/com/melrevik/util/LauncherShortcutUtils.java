package com.melrevik.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Looks a desktop shortcut up in the launcher's favorites table (before Android O).
 */
public class LauncherShortcutUtils {
    private static final String[] AUTHORITIES = {
            "com.android.launcher3.settings", "com.android.launcher2.settings",
            "com.android.launcher.settings", "com.miui.home.launcher.settings",
            "com.huawei.android.launcher.settings", "com.bbk.launcher2.settings",
            "com.oppo.launcher.settings"};

    /**
     * Whether a shortcut with that title whose intent names packageName is on the desktop; false
     * when the launcher cannot be asked.
     */
    public static boolean hasShortcut(Context context, String title, String packageName) {
        for (String authority : AUTHORITIES) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(
                        Uri.parse("content://" + authority + "/favorites?notify=true"),
                        new String[]{"title", "intent"}, "title=?", new String[]{title}, null);
                if (cursor == null) {
                    continue;
                }
                while (cursor.moveToNext()) {
                    String intent = cursor.getString(cursor.getColumnIndex("intent"));
                    if (intent == null || packageName == null || intent.contains(packageName)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                // no such launcher or no permission
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }
}
