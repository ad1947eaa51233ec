/*
 * Static helpers built on ActivityLifecycleManager's activity records and application context.
 * dumpActivities builds a diagnostic text with one block per recorded activity and its sub-items.
 * After those blocks it adds class loader, native library and resource directory details read by
 * reflection, plus a hot-upgrade status line when a patch path shows up. Other methods answer
 * foreground and top-activity questions, list home launcher and input method packages, and save
 * installed app version codes as JSON.
 */
package com.melrevik.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.melrevik.data.model.InstalledApp;
import com.melrevik.library.util.FileStorage;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.AppInfoHolder;
import com.galdetix.magician.loader.shareutil.ShareReflectUtil;
import com.galdetix.magician.tinker.Tinker;
import com.app.cache.ActivityThreadCompat;
import com.app.cache.Logger3;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationUtils
{
    private static         String TAG                                    = "ApplicationUtils";


    /**
     * Other methods here treat the last element of this list as the top activity, and a null or
     * empty list as no visible activity.
     */
    public static List<Activity> getActivities()
    {
        return ActivityLifecycleManager.getInstance().getStartedActivities();
    }

    /**
     * Walks the activity records in the map's iteration order and writes one line per holder,
     * followed by its sub-items through appendFragments. The class loader section is always added
     * last, even when there are no records.
     */
    @TargetApi(14)
    public static String dumpActivities()
    {
        StringBuilder builder = new StringBuilder("");
        LinkedHashMap<Integer, AppInfoHolder> activityRecords = ActivityLifecycleManager.getInstance()
        .getActivityRecords();
        if (activityRecords != null)
        {
            Set<Map.Entry<Integer, AppInfoHolder>> entrySet = activityRecords.entrySet();

            for (Map.Entry<Integer, AppInfoHolder> entry : entrySet)
            {
                AppInfoHolder appInfoHolder = entry.getValue();
                // When hasExtras is true the line gets the "(destoryed)" marker and packageName
                // after the "onDestory Time" label. Otherwise only packagePath follows the
                // "onCreate Time" label.
                builder.append("\n").append(appInfoHolder.name)
                .append(appInfoHolder.hasExtras
                ? "(destoryed)" : "")
                .append("      onCreate Time: ")
                .append(appInfoHolder.packagePath).append(appInfoHolder.hasExtras
                ? "  onDestory Time: " : "")
                .append(appInfoHolder.hasExtras
                ? appInfoHolder.packageName : "");
                appendFragments(builder, appInfoHolder.itemsByKey);
            }
        }
        appendClassLoaderInfo(builder);
        return builder.toString();
    }

    /**
     * Collects the class loader section in its own buffer first, so the whole text can be searched
     * for "patch-" before anything is written. As a result the hot-upgrade line comes before the
     * class loader line. A null target makes this a no-op.
     */
    private static void appendClassLoaderInfo(StringBuilder stringBuilder)
    {
        if (stringBuilder == null)
        {
            return;
        }

        StringBuilder sb = new StringBuilder();
        ClassLoader classLoader = ActivityLifecycleManager.getContext().getClassLoader();
        sb.append("\n").append("ClassLoader: ").append(classLoader);

        // Below API 17 the loader's pathList is read by reflection to show
        // nativeLibraryDirectories. A reflection failure is logged and the section goes on without
        // it.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
            try {
                Object pathListImpl = ShareReflectUtil.findField(classLoader, "pathList").get(classLoader);

                File[] nativeLibraryDirs = (File[])(ShareReflectUtil.findField(pathListImpl, "nativeLibraryDirectories").get(pathListImpl));
                sb.append("[nativeLibraryDirectories=" + Arrays.toString(nativeLibraryDirs) + "]");
            } catch (Throwable e) {
                Logger3.log(TAG, e);
            }
        }

        appendResDirs(sb);

        // A "patch-" substring anywhere in the loader or resource paths triggers a status line
        // saying whether Tinker reports itself loaded.
        if(sb.toString().contains("patch-")){
            boolean tinkerLoaded = Tinker.getInstance().isTinkerLoaded();
            stringBuilder.append("\n")
                    .append("Hot upgrade ").append(tinkerLoaded ? "success!" : "failed!");
        }

        stringBuilder.append(sb);
    }

    /**
     * Reads the resource directory of each loaded package from the current ActivityThread.
     * mPackages is always read, and below API 27 mResourcePackages is read too. Any failure
     * appends nothing and is logged.
     */
    private static void appendResDirs(StringBuilder stringBuilder){
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Class<?> loadedApk;
            // Falls back to the ActivityThread$PackageInfo class name when LoadedApk cannot be
            // found.
            try{
                loadedApk = Class.forName("android.app.LoadedApk");
            }catch(ClassNotFoundException e){
                loadedApk = Class.forName("android.app.ActivityThread$PackageInfo");
            }
            Field mResDir = ShareReflectUtil.findField(loadedApk, "mResDir");
            Field mPackages = ShareReflectUtil.findField(activityThread, "mPackages");

            Field[] packagesFields;
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1){
                Field mResourcePackagesField = ShareReflectUtil.findField(activityThread, "mResourcePackages");
                packagesFields = new Field[]{mPackages, mResourcePackagesField};
            }else{
                packagesFields = new Field[]{mPackages};
            }

            Object currentActivityThread = ActivityThreadCompat.getActivityThread();

            StringBuilder rs = new StringBuilder();
            for(Field field : packagesFields){
                Map<?, ?> map = (Map<?, ?>)field.get(currentActivityThread);
                for(Map.Entry<?, ?> e : map.entrySet()){
                    // Map values are weak references; entries whose object has been collected are
                    // skipped.
                    Object loadedApkObj = ((WeakReference<?>)e.getValue()).get();
                    if(loadedApkObj == null){
                        continue;
                    }

                    rs.append((String)mResDir.get(loadedApkObj)).append(",");
                }
            }
            // The joined list ends with a comma, which is removed before bracketing:
            // "/a.apk,/b.apk," becomes " ResDir=[/a.apk,/b.apk]". With no live entries nothing is
            // appended.
            int rl = rs.length();
            if(rl > 0){
                stringBuilder.append(" ResDir=[").append(rs.deleteCharAt(rl - 1)).append("]");
            }
        } catch (Throwable e) {
            Logger3.log(TAG, e);
        }
    }

    /**
     * Writes sub-items as comma-separated key#value pairs, adding ->description when one is set.
     * Null items and items whose description is "INVISIBLE" are skipped. Items (1, A, no
     * description) and (2, B, shown) give "1#A, 2#B->shown". A null or empty map, or one holding
     * only skipped items, appends nothing.
     */
    private static void appendFragments(StringBuilder stringBuilder,
            ArrayMap<Integer, AppInfoHolder.SubItem> itemsByKey)
    {
        if (stringBuilder == null || itemsByKey == null || itemsByKey.isEmpty())
        {
            return;
        }
        try
        {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < itemsByKey.size(); i++)
            {
                AppInfoHolder.SubItem subItem = itemsByKey.valueAt(i);
                if (subItem != null && (subItem.description == null || !subItem.description.equals(
                "INVISIBLE")))
                {
                    sb.append(", ").append(subItem.key).append("#").append(subItem.value);
                    if (!TextUtils.isEmpty(subItem.description))
                    {
                        sb.append("->").append(subItem.description);
                    }
                }
            }
            if (!TextUtils.isEmpty(sb.toString()))
            {
                // Every pair was prefixed with ", ", so cutting that length removes only the
                // leading separator.
                String fragments = sb.toString().substring(", ".length());
                stringBuilder.append("\n").append(fragments);
            }
        }
        catch (Throwable e)
        {
            Logger3.log(TAG, e);
        }
    }

    /**
     * Writes the installed apps (package name and version code) to installed_apps.json in the
     * files dir, so the next update check can tell what changed.
     */
    public static void saveInstalledApps(Map<String, InstalledApp> apps) {
        if (apps == null) {
            return;
        }
        // Each key maps to its app's versionCode; entries whose app is null are left out.
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, InstalledApp> entry : apps.entrySet()) {
                if (entry.getValue() != null) {
                    json.put(entry.getKey(), entry.getValue().versionCode);
                }
            }
        } catch (JSONException e) {
            // On a JSONException the method returns before writing, so no file write happens.
            return;
        }
        FileStorage.writeFile(new File(
                ActivityLifecycleManager.getContext().getFilesDir(), "installed_apps.json"), json.toString());
    }

    public static boolean isForeground() {
        return isAppForeground();
    }

    /**
     * From API 14 the app counts as foreground when at least one started activity is tracked.
     * Older platforms instead compare the top running task's package with a fixed package name.
     */
    public static boolean isAppForeground()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            List<Activity> list = getActivities();
            return list != null && list.size() > 0;
        }
        else
        {
            ActivityManager am = (ActivityManager) ActivityLifecycleManager.getContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for a single task, the most recent one, and reads its top activity.
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo task = runningTasks.get(0);
            String packageName = task.topActivity.getPackageName();
            return "com.melrevik.dingzhi".equals(packageName);
        }
    }

    /**
     * The newest started activity is taken as the top one; returns null when none are tracked.
     */
    public static Activity getTopActivity()
    {
        ActivityLifecycleManager lifecycleManager = ActivityLifecycleManager.getInstance();
        List<Activity> stackActivities = lifecycleManager.getStartedActivities();
        return stackActivities == null || stackActivities.isEmpty() ? null :
        stackActivities.get(stackActivities.size() - 1);
    }

    /**
     * Joins the top task's package name with the component's short class name, e.g. com.example
     * plus .MainActivity gives com.example.MainActivity. Any exception, including an empty task
     * list, gives an empty string.
     */
    public static String getTopActivityName(Context context)
    {
        try
        {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo task = runningTasks.get(0);
            ComponentName componentInfo = task.topActivity;
            return componentInfo.getPackageName() + componentInfo.getShortClassName();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Same lookup as getTopActivityName, but returns only the package.
     */
    public static String getTopPackageName(Context context)
    {
        try
        {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo task = runningTasks.get(0);
            ComponentName componentInfo = task.topActivity;
            return componentInfo.getPackageName();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Adds one package per activity that answers ACTION_MAIN with CATEGORY_HOME, so a package with
     * several such activities appears more than once. Returns an empty list when nothing matches.
     */
    public static List<String> getHomeLauncherPackages()
    {
        List<String> res = new ArrayList<String>();
        PackageManager manager = ActivityLifecycleManager.getContext()
        .getPackageManager();
        Intent localIntent = new Intent(Intent.ACTION_MAIN);
        localIntent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> matches = manager.queryIntentActivities(localIntent,
        PackageManager.MATCH_DEFAULT_ONLY);
        if (matches != null)
        {
            for (ResolveInfo resolveInfo : matches)
            {
                res.add(resolveInfo.activityInfo.packageName);
            }
        }
        return res;
    }

    /**
     * Adds one entry per input method returned, so a package offering several appears repeatedly.
     * An unavailable manager gives an empty list.
     */
    public static List<String> getInputMethodPackages()
    {
        List<String> res = new ArrayList<String>();
        InputMethodManager im = (InputMethodManager) ActivityLifecycleManager.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(im != null){
            List<InputMethodInfo> m= im.getInputMethodList();
            for(InputMethodInfo info : m){
                res.add(info.getPackageName());
            }
        }
        return res;
    }

    /**
     * False when either the context or its ApplicationInfo is missing.
     */
    public static boolean isTargetSdkAtLeastO()
    {
        if (ActivityLifecycleManager.getContext() != null)
        {
            ApplicationInfo applicationInfo = ActivityLifecycleManager.getContext().getApplicationInfo();
            if (applicationInfo != null)
            {
                return applicationInfo.targetSdkVersion >= Build.VERSION_CODES.O;
            }
        }
        return false;
    }


    public static void setReservedInt(int ri)
    {
    }
    public static void setReservedNotification(Notification n, int ri)
    {
    }
    public static void setReservedStub(int ri)
    {
    }

}
