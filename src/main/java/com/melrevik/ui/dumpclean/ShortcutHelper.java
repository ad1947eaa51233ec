package com.melrevik.ui.dumpclean;

import android.content.Context;

import com.melrevik.R;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.util.SharedPrefsUtils;

/**
 * State of the desktop "clean" shortcut. The server names the current version of the clean
 * entrance; a shortcut added under an older version is offered for update.
 */
public class ShortcutHelper {

    private static final String PREFS = "clean_shortcut";
    private static final String KEY_ENTRANCE_URL = "entrance_url";
    private static final String KEY_ENTRANCE_VERSION = "entrance_version";
    private static final String KEY_ADDED_VERSION = "added_version";

    public static void setCleanEntrance(String downloadUrl, int version) {
        SharedPrefsUtils.putValue(PREFS, KEY_ENTRANCE_URL, downloadUrl == null ? "" : downloadUrl)
                .putInt(KEY_ENTRANCE_VERSION, version)
                .apply();
    }

    /** 0 the shortcut is there and current, 1 not added, 2 added under an older version. */
    public static int getShortcutStatus() {
        Context context = ActivityLifecycleManager.getContext();
        boolean added = com.melrevik.targetsdk.ShortcutHelper.hasShortcut(context,
                context.getString(R.string.short_cuts_name_old),
                com.melrevik.targetsdk.ShortcutHelper.CLEAN_SHORTCUT_ID);
        if (!added) {
            return 1;
        }
        int current = SharedPrefsUtils.getValue(PREFS, KEY_ENTRANCE_VERSION, 0);
        int addedVersion = SharedPrefsUtils.getValue(PREFS, KEY_ADDED_VERSION, 0);
        return addedVersion < current ? 2 : 0;
    }

    /** Adds (or re-adds) the clean shortcut and records the entrance version it was added under. */
    public static void addShortcut() {
        Context context = ActivityLifecycleManager.getContext();
        com.melrevik.targetsdk.ShortcutHelper.addCleanShortcut(context);
        int current = SharedPrefsUtils.getValue(PREFS, KEY_ENTRANCE_VERSION, 0);
        SharedPrefsUtils.applyValue(PREFS, KEY_ADDED_VERSION, current);
    }
}
