package com.melrevik.ui.installrecommend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melrevik.data.model.App;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The "installed, you may also like" flow. An app whose install starts from the install ready page
 * is kept as an item; when exactly that version is installed the item is marked shown, and the
 * next time the app comes to the front the recommend page (InstallRecommendActivity) opens for it.
 * <p>
 * State 0: nothing pending; 1: the app is in front.
 */
public class InstallRecommendManager {

    private static final Map<String, InstallRecommendItem> items = new ConcurrentHashMap<>();
    private static final Set<String> shownPackages = new HashSet<>();
    private static String pendingPackage;
    private static int state;

    public static boolean isEnabled() {
        return true;
    }

    public static void addItem(String packageName, int versionCode) {
        if (!TextUtils.isEmpty(packageName)) {
            items.put(packageName, new InstallRecommendItem(packageName, versionCode));
        }
    }

    public static InstallRecommendItem getItem(String packageName) {
        return TextUtils.isEmpty(packageName) ? null : items.get(packageName);
    }

    public static void removeItem(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            items.remove(packageName);
        }
    }

    public static synchronized void setState(int newState) {
        state = newState;
    }

    /**
     * The app was installed: its recommend page is shown once, the next time the app is in front.
     */
    public static synchronized void markShown(String packageName) {
        if (TextUtils.isEmpty(packageName) || shownPackages.contains(packageName)) {
            return;
        }
        shownPackages.add(packageName);
        pendingPackage = packageName;
        GuessYouLikeCache.getInstance().loadGuessYouLike(packageName);
    }

    /**
     * An activity of the app started (newState 1): a pending recommend page opens now.
     */
    public static synchronized void updateState(int newState) {
        int oldState = state;
        state = newState;
        if (newState == 1 && oldState != 1 && pendingPackage != null) {
            String packageName = pendingPackage;
            pendingPackage = null;
            Context context = ActivityLifecycleManager.getContext();
            Intent intent = new Intent(context, InstallRecommendActivity.class);
            intent.putExtra("packageName", packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The user closed the recommend page of the package.
     */
    public static synchronized void onFinishClick(String packageName) {
        if (TextUtils.equals(pendingPackage, packageName)) {
            pendingPackage = null;
        }
        removeItem(packageName);
        state = 0;
    }

    /**
     * Leaves out of the recommended apps the empty ones, those installed and repeated packages.
     */
    public static void filterApps(ArrayList<App> apps) {
        if (apps == null) {
            return;
        }
        Set<String> seen = new HashSet<>();
        DataCenter dataCenter = DataCenter.getInstance();
        Iterator<App> iterator = apps.iterator();
        while (iterator.hasNext()) {
            App app = iterator.next();
            if (app == null || TextUtils.isEmpty(app.packageName) || !seen.add(app.packageName)
                    || dataCenter.isInstalled(app.packageName)) {
                iterator.remove();
            }
        }
    }
}
