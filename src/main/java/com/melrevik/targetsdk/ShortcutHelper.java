/*
 * Requests pinned launcher shortcuts for four entry points (home, clean, hotspot and game) and
 * checks whether a shortcut exists. On Android O and later, each add method first asks
 * isPinnedShortcut whether its fixed id is already pinned. If not, it builds a ShortcutInfo with
 * that id, a label, an icon and an intent, and calls requestPinShortcut, which only asks the
 * launcher. Below O the work is delegated to NetworkUtils2 and LauncherShortcutUtils. The clean,
 * hotspot and game paths report STAT_SHORTCUT_TRUE or STAT_SHORTCUT_FALSE depending on pin
 * support.
 */
package com.melrevik.targetsdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.mygame.MyGameManage;
import com.melrevik.ui.navigation.NavigationActivity;
import com.melrevik.util.AdDrawableUtil;
import com.melrevik.util.LauncherShortcutUtils;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.SystemUtils;
import com.melrevik.util.ToastUtil;

import java.util.List;

public class ShortcutHelper {

    /**
     * Pinned shortcuts are recognised by these ids. Renaming one means shortcuts already pinned no
     * longer match, and a second pin request would follow.
     */
    public static final String HOME_SHORTCUT_ID     = "homeShortCut";
    public static final String CLEAN_SHORTCUT_ID    = "cleanShortCut";
    public static final String HOTSPOT_SHORTCUT_ID  = "hotspotShortCut";
    public static final String GAME_SHORTCUT_ID     = "gameShortCut";

    public static void addHomeShortcut(Context context) {
        if (context == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Skipping when the shortcut is already pinned avoids a repeat pin prompt on every
            // call.
            if (!isPinnedShortcut(context, HOME_SHORTCUT_ID)) {
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                // When the launcher cannot pin, the home path does nothing and, unlike the other
                // paths, reports no event.
                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                    String shortName = context.getString(R.string.app_name_new_logo);

                    // ShortcutInfo requires an intent with an action; ACTION_MAIN with
                    // CATEGORY_LAUNCHER and an explicit NavigationActivity opens the app like its
                    // launcher icon.
                    Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
                    shortcutIntent.setClass(context, NavigationActivity.class);
                    shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    ShortcutInfo pinShortcutInfo =
                            new ShortcutInfo.Builder(context, HOME_SHORTCUT_ID)
                                    .setShortLabel(shortName)
                                    .setIcon(Icon.createWithResource(context, R.drawable.ic_launcher))
                                    .setIntent(shortcutIntent)
                                    .build();
                    // The null callback means the outcome of the pin request is not observed here.
                    shortcutManager.requestPinShortcut(pinShortcutInfo, null);
                }
            }
        } else {
            NetworkUtils2.addHomeShortcut(context);
        }
    }


    public static void addCleanShortcut(Context context) {
        if (context == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isPinnedShortcut(context, CLEAN_SHORTCUT_ID)) {
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                    StatisticReporter.reportEvent(PermissionStatistics.STAT_SHORTCUT_TRUE);

                    String shortName = context.getString(R.string.short_cuts_name_old);

                    // The shortcut launches by action string alone, with no explicit component, so
                    // it relies on a matching intent filter.
                    Intent shortcutIntent = new Intent("com.melrevik.clean");
                    ShortcutInfo pinShortcutInfo =
                            new ShortcutInfo.Builder(context, CLEAN_SHORTCUT_ID)
                                    .setShortLabel(shortName)
                                    .setIcon(Icon.createWithResource(context, R.drawable.desk_clear_launcher))
                                    .setIntent(shortcutIntent)
                                    .build();
                    shortcutManager.requestPinShortcut(pinShortcutInfo, null);

                    // The toast appears only after a pin request, and only when
                    // NetworkUtils2.isMiui() is true.
                    if (NetworkUtils2.isMiui()) {
                        ToastUtil.show(R.string.ball_miui_add);
                    }
                } else {
                    StatisticReporter.reportEvent(PermissionStatistics.STAT_SHORTCUT_FALSE);
                }
            }
        } else {
            NetworkUtils2.addCleanShortcut(context);
        }
    }


    /**
     * checkMIUI only gates the toast on O and later; below O it is passed through to
     * NetworkUtils2.
     */
    public static void addHotspotShortcut(Context context, final boolean checkMIUI) {
        if (context == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isPinnedShortcut(context, HOTSPOT_SHORTCUT_ID)) {
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                    StatisticReporter.reportEvent(PermissionStatistics.STAT_SHORTCUT_TRUE);

                    // The label is read through ActivityLifecycleManager.getContext(), not through
                    // the context passed in.
                    String shortName = ActivityLifecycleManager.getContext().getString(R.string.desktop_hotspot_title);

                    Intent shortcutIntent = new Intent("com.melrevik.hotspot");
                    // These extras travel with the shortcut intent to whatever handles the hotspot
                    // action.
                    shortcutIntent.putExtra("notification",18);
                    shortcutIntent.putExtra("navigation_key",6);

                    ShortcutInfo pinShortcutInfo =
                            new ShortcutInfo.Builder(context, HOTSPOT_SHORTCUT_ID)
                                    .setShortLabel(shortName)
                                    .setIcon(Icon.createWithResource(context, R.drawable.desktop_hotspot))
                                    .setIntent(shortcutIntent)
                                    .build();
                    shortcutManager.requestPinShortcut(pinShortcutInfo, null);

                } else {
                    StatisticReporter.reportEvent(PermissionStatistics.STAT_SHORTCUT_FALSE);
                }

                // This check sits outside the support branch, so the toast can show whether or not
                // pinning is supported, but not when the shortcut is already pinned.
                if (NetworkUtils2.isMiui() && checkMIUI) {
                    ToastUtil.showMessage(ActivityLifecycleManager.getContext().getString(R.string.desktop_hotspot_miui_add));
                }
            }
        } else {
            NetworkUtils2.addHotspotShortcut(checkMIUI);
        }
    }


    public static void addGameShortcut(Context context, List<InstalledApp> gameApps) {
        if (context == null || gameApps == null || gameApps.isEmpty()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String shortName = context.getString(R.string.short_cut_mygame);

            if (!isPinnedShortcut(context, GAME_SHORTCUT_ID)) {

                // The checked state is recorded before the support check, so it is set even when
                // pinning turns out to be unsupported.
                MyGameManage.setShortcutChecked(context, true);

                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                    StatisticReporter.reportEvent(PermissionStatistics.STAT_SHORTCUT_TRUE);
                    Intent shortcutIntent = new Intent("com.melrevik.mygame");

                    // The array length is min(size, 4). For example, 6 games give 4 slots filled
                    // from indices 0–3, and 2 games give 2 slots. The loop walks the whole list
                    // but writes only where i < 4, so it never leaves the array.
                    Bitmap[] appIconBitmap = new Bitmap[gameApps.size() > 4 ? 4 : gameApps.size()];

                    for (int i = 0; i < gameApps.size(); i++) {
                        if (i < 4) {
                            InstalledApp currentApp = gameApps.get(i);
                            appIconBitmap[i] = SystemUtils.getAppIconBitmap(context, currentApp.packageName);
                        }
                    }

                    ShortcutInfo pinShortcutInfo =
                            new ShortcutInfo.Builder(context, GAME_SHORTCUT_ID)
                                    .setShortLabel(shortName)
                                    .setIcon(Icon.createWithBitmap(AdDrawableUtil.combineBitmaps(context, appIconBitmap)))
                                    .setIntent(shortcutIntent)
                                    .build();
                    shortcutManager.requestPinShortcut(pinShortcutInfo, null);

                } else {
                    StatisticReporter.reportEvent(PermissionStatistics.STAT_SHORTCUT_FALSE);
                }
            }
        } else {
            NetworkUtils2.addGameShortcut(context, gameApps);
        }
    }


    /**
     * On O and later only shortcutId matters and displayName is ignored. Below O the lookup goes
     * by display name and package name.
     */
    public static boolean hasShortcut(Context context, String displayName, String shortcutId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return isPinnedShortcut(context, shortcutId);
        } else {
            return LauncherShortcutUtils.hasShortcut(context, displayName, context.getPackageName());
        }
    }


    @TargetApi(Build.VERSION_CODES.O)
    private static boolean isPinnedShortcut(Context context, String shortId) {
        if (context == null || TextUtils.isEmpty(shortId)) {
            return false;
        }

        ShortcutManager shortMgr = context.getSystemService(ShortcutManager.class);
        if (shortMgr == null) {
            return false;
        }

        List<ShortcutInfo> pinnedShortcutList = shortMgr.getPinnedShortcuts();
        if (pinnedShortcutList != null && pinnedShortcutList.size() > 0) {
            for (int i = 0; i < pinnedShortcutList.size(); i++) {
                ShortcutInfo shortcutInfo = pinnedShortcutList.get(i);
                if (shortcutInfo != null && shortId.equals(shortcutInfo.getId())) {
                    return true;
                }
            }
        }

        return false;
    }
}
