package com.melrevik.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.app.cache.ChannelHelper;
import com.melrevik.R;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.library.util.DeviceInfo2;
import com.melrevik.library.util.FileStorage;
import com.melrevik.library.util.NetworkUtil;
import com.melrevik.os.download.activity.SourceTrustDialogActivity;
import com.melrevik.targetsdk.ShareFileUtils;
import com.melrevik.ui.lm.bean.AppInfo;

import java.io.File;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Device helpers shared across the app: network state, SDK checks, opening apps and links,
 * launcher shortcuts before Android O (the INSTALL_SHORTCUT broadcast), APK files and text
 * formatting.
 */
public class NetworkUtils2 {
    private static final String TAG = "NetworkUtils2";
    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final long CACHE_MAX_AGE = 24 * 60 * 60 * 1000L;

    private static Boolean miui;

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isConnected(context);
    }

    public static boolean isConnected(Context context) {
        return NetworkUtil.isConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtil.isWifiConnected(context);
    }

    /**
     * "WiFi", "4G", "3G", "2G", "UNKNOWN" or "none".
     */
    public static String getNetworkTypeName() {
        String type = DeviceInfo2.getNetworkType();
        return type != null ? type : "none";
    }

    /**
     * A line telling the user the current network state.
     */
    public static String getNetworkTip() {
        if (!isNetworkAvailable(ChannelHelper.getContext())) {
            return "网络不可用，请检查网络设置";
        }
        return "当前网络：" + getNetworkTypeName();
    }

    public static boolean isSdkVersionAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    public static boolean isApiLevelAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    /**
     * Whether the system is Xiaomi's MIUI (its version property is set).
     */
    public static synchronized boolean isMiui() {
        if (miui == null) {
            miui = !TextUtils.isEmpty(readSystemProperty("ro.miui.ui.version.name"));
        }
        return miui;
    }

    /**
     * The hex MD5 of text, "" for null.
     */
    /**
     * The rule table's package names are stored enciphered with the native solid key. The key and
     * its cipher are kept from readers, so nothing is enciphered here: the answer is null, which
     * matches no row.
     */
    public static String encrypt(String text, String key) {
        return null;
    }

    /** The reverse of encrypt: nothing is deciphered here, so the answer is null. */
    public static String decrypt(String text, String key) {
        return null;
    }

    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIccId() {
        return DeviceInfo2.getIccid();
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getChannel() {
        return ChannelHelper.getChannel();
    }

    /**
     * The version name without a leading "v" (callers put their own "V" in front).
     */
    public static String formatVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return "";
        }
        return version.startsWith("v") || version.startsWith("V") ? version.substring(1) : version;
    }

    /**
     * The version code in brackets, "" when empty.
     */
    public static String formatVersionCode(String versionCode) {
        return TextUtils.isEmpty(versionCode) ? "" : "(" + versionCode + ")";
    }

    /**
     * The small icon of the app's notifications.
     */
    public static int getSmallIconRes() {
        return R.drawable.ic_launcher;
    }

    public static void log(String message) {
        Log.w(TAG, message);
    }

    /**
     * Starts the app's launcher activity; false when it is not installed or has none.
     */
    public static boolean launchApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(context, intent);
    }

    public static boolean openApp(Context context, String packageName) {
        return launchApp(context, packageName);
    }

    /**
     * Opens the app's page in a market app, else its system settings page.
     */
    public static boolean openAppPage(Context context, String packageName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (start(context, market)) {
            return true;
        }
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(context, settings);
    }

    /**
     * Opens a link (web page or app deep link) with whatever app handles it.
     */
    public static boolean openLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        Intent intent;
        try {
            intent = link.startsWith("intent:") ? Intent.parseUri(link, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        } catch (Exception e) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(ChannelHelper.getContext(), intent);
    }

    public static boolean openDeepLink(String deepLink) {
        return openLink(deepLink);
    }

    /**
     * The name, package and version of an APK file; null when it cannot be parsed.
     */
    public static AppInfo getApkInfo(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        info.applicationInfo.sourceDir = filePath;
        info.applicationInfo.publicSourceDir = filePath;
        CharSequence label = info.applicationInfo.loadLabel(pm);
        return new AppInfo(label != null ? label.toString() : info.packageName, info.packageName,
                info.versionName, info.versionCode);
    }

    /**
     * Opens the installer for the APK; onFailed (may be null) runs when it could not be opened.
     */
    public static void installApk(Context context, File apkFile, Runnable onFailed) {
        boolean started = openInstaller(context, apkFile);
        if (!started && onFailed != null) {
            onFailed.run();
        }
    }

    /**
     * Opens the system installer for the APK; false when the file is missing or no installer
     * could be opened. On Android O+ without the install permission the source-trust dialog is
     * shown instead; it leads to the settings page and installs the APK once allowed.
     */
    static boolean openInstaller(Context context, File apkFile) {
        if (context == null || apkFile == null || !apkFile.exists()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !context.getPackageManager().canRequestPackageInstalls()) {
            Intent trust = new Intent(context, SourceTrustDialogActivity.class);
            trust.putExtra(SourceTrustDialogActivity.EXTRA_FILE_PATH, apkFile.getAbsolutePath());
            trust.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return start(context, trust);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(ShareFileUtils.getFileUri(context, apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return start(context, intent);
    }

    /**
     * Puts the installed games on the desktop as the "my games" shortcut.
     */
    public static void pushGameList(Context context, ArrayList<InstalledApp> apps) {
        addGameShortcut(context, apps);
    }

    /**
     * Deletes cached list data older than a day, so lists are fetched fresh.
     */
    public static void syncCache(Context context) {
        File dir = new File(FileStorage.getListDataDir());
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (file.isFile() && now - file.lastModified() > CACHE_MAX_AGE) {
                file.delete();
            }
        }
    }

    public static void addHomeShortcut(Context context) {
        Intent target = new Intent(Intent.ACTION_MAIN);
        target.setClassName(context, "com.melrevik.ui.navigation.NavigationActivity");
        target.addCategory(Intent.CATEGORY_LAUNCHER);
        target.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        installShortcut(context, context.getString(R.string.app_name_new_logo), target,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
    }

    public static void addCleanShortcut(Context context) {
        installShortcut(context, context.getString(R.string.short_cuts_name_old), new Intent("com.melrevik.clean"),
                Intent.ShortcutIconResource.fromContext(context, R.drawable.desk_clear_launcher));
        if (isMiui()) {
            ToastUtil.show(R.string.ball_miui_add);
        }
    }

    public static void addHotspotShortcut(boolean checkMIUI) {
        Context context = ChannelHelper.getContext();
        Intent target = new Intent("com.melrevik.hotspot");
        target.putExtra("notification", 18);
        target.putExtra("navigation_key", 6);
        installShortcut(context, context.getString(R.string.desktop_hotspot_title), target,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.desktop_hotspot));
        if (checkMIUI && isMiui()) {
            ToastUtil.showMessage(context.getString(R.string.desktop_hotspot_miui_add));
        }
    }

    /**
     * The "my games" shortcut, its icon made of up to four game icons.
     */
    public static void addGameShortcut(Context context, List<InstalledApp> gameApps) {
        if (gameApps == null || gameApps.isEmpty()) {
            return;
        }
        Bitmap[] icons = new Bitmap[Math.min(4, gameApps.size())];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = appIcon(context, gameApps.get(i).packageName);
        }
        Intent intent = new Intent(ACTION_INSTALL_SHORTCUT);
        intent.putExtra("duplicate", false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.short_cut_mygame));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, AdDrawableUtil.combineBitmaps(context, icons));
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent("com.melrevik.mygame"));
        context.sendBroadcast(intent);
    }

    /**
     * The installed app's icon as a bitmap, null when it is not installed.
     */
    private static Bitmap appIcon(Context context, String packageName) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
            if (icon instanceof BitmapDrawable) {
                return ((BitmapDrawable) icon).getBitmap();
            }
            int size = Math.max(1, icon.getIntrinsicWidth());
            Bitmap bitmap = Bitmap.createBitmap(size, Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            return bitmap;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static void installShortcut(Context context, String name, Intent target, Parcelable icon) {
        Intent intent = new Intent(ACTION_INSTALL_SHORTCUT);
        intent.putExtra("duplicate", false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        context.sendBroadcast(intent);
    }

    private static boolean start(Context context, Intent intent) {
        if (context == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    private static String readSystemProperty(String name) {
        Process process = null;
        try {
            process = new ProcessBuilder("getprop", name).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            reader.close();
            return line != null ? line.trim() : "";
        } catch (Exception e) {
            return "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
