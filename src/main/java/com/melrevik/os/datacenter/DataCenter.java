package com.melrevik.os.datacenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrevik.R;
import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.http.model.SoftListWithTopicEnity;
import com.melrevik.data.model.ActItem;
import com.melrevik.data.model.App;
import com.melrevik.data.model.FloatActData;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.data.repository.applist.api.AppListApi;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.AbsPageListResponse;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.ui.dumpclean.main.SilverActivity;
import com.app.cache.AppListConverter;
import com.app.cache.ScanResult;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide state of installed, downloading and updatable apps. Changes go to the
 * {@link MarketObserver}s as a String key ("pref.add.new.download", "pref.download.load.completed",
 * "update_status_change") or a Pair of key and value ("pref.app.install", "pref.app.remove",
 * "pref.upgrade.num", "pref.ignore.num", "pref.download.status.change").
 */
public class DataCenter {
    private static final String PREFS = "data_center";
    private static final String KEY_IGNORED = "ignored_updates";

    private static volatile DataCenter instance;

    private final Context context;
    private final DataCenterEvent event = new DataCenterEvent();
    private final AppStateManager appManager = new AppStateManager(this);
    private final ConcurrentHashMap<String, InstalledApp> installedApps = new ConcurrentHashMap<>();
    private final LinkedHashMap<String, App> updateApps = new LinkedHashMap<>();
    private final Set<String> ignoredUpdates = Collections.synchronizedSet(new HashSet<String>());
    private volatile boolean installedLoaded;
    /** 2: never fetched, 0: fetching, 1: fetched, -1: failed. */
    private volatile int updateState = 2;
    private final FloatActData floatActData = new FloatActData();
    private volatile boolean floatActLoaded;
    /** The must-install ("装机必备") apps offered on launch; null until loaded. */
    private volatile List<App> mustInstallApps;
    private SilverActivity.CleanRecord cleanRecord;
    private List<ScanResult> scanResults;
    private long lastScanTime;
    private boolean refreshCleanCache = true;
    private Handler workHandler;

    private DataCenter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        ignoredUpdates.addAll(sp.getStringSet(KEY_IGNORED, new HashSet<String>()));
    }

    public static DataCenter getInstance() {
        return getInstance(ActivityLifecycleManager.getContext());
    }

    public static DataCenter getInstance(Context context) {
        if (instance == null) {
            synchronized (DataCenter.class) {
                if (instance == null) {
                    instance = new DataCenter(context);
                }
            }
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    // ---- observers ----

    public void addObserver(MarketObserver observer) {
        event.addObserver(observer);
    }

    public void removeObserver(MarketObserver observer) {
        event.removeObserver(observer);
    }

    public void notifyObservers(Object data) {
        event.notifyObservers(data);
    }

    /** A worker thread for small background jobs of the data layer. */
    public synchronized Handler getHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("DataCenter");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }

    // ---- installed apps ----

    /**
     * Reads every installed package from the package manager; call it off the main thread. When
     * the package manager fails, what was known stays and nothing is marked loaded.
     */
    public void loadInstalledApps() {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages;
        try {
            packages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Map<String, InstalledApp> loaded = new LinkedHashMap<>();
        for (PackageInfo info : packages) {
            InstalledApp app = toInstalledApp(pm, info);
            if (app != null) {
                loaded.put(app.packageName, app);
            }
        }
        installedApps.clear();
        installedApps.putAll(loaded);
        installedLoaded = true;
        removeInstalledUpdates();
        notifyObservers("pref.download.load.completed");
    }

    public boolean isDataReady() {
        return installedLoaded;
    }

    public ConcurrentHashMap<String, InstalledApp> getInstalledApps() {
        return installedApps;
    }

    public int getInstalledAppCount() {
        return installedApps.size();
    }

    public InstalledApp getInstalledApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        return installedApps.get(packageName);
    }

    /**
     * With reload set, a package not yet known is looked up in the package manager and kept.
     */
    public InstalledApp getInstalledApp(String packageName, boolean reload) {
        InstalledApp app = getInstalledApp(packageName);
        if (app == null && reload && !TextUtils.isEmpty(packageName)) {
            app = readInstalledApp(packageName);
            if (app != null) {
                installedApps.put(packageName, app);
            }
        }
        return app;
    }

    public boolean isInstalled(String packageName) {
        return getInstalledApp(packageName) != null;
    }

    /** Adds a package just installed; with notify set the observers get "pref.app.install". */
    public void addInstalledApp(String packageName, boolean notify) {
        InstalledApp app = readInstalledApp(packageName);
        if (app == null) {
            return;
        }
        installedApps.put(packageName, app);
        boolean updateGone = false;
        synchronized (updateApps) {
            App update = updateApps.get(packageName);
            if (update != null && update.versionCode <= app.versionCode) {
                updateApps.remove(packageName);
                updateGone = true;
            }
        }
        if (notify) {
            notifyObservers(new Pair<String, Object>("pref.app.install", packageName));
        }
        if (updateGone) {
            notifyObservers(new Pair<String, Object>("pref.upgrade.num", getUpgradeNum()));
        }
    }

    public void removeInstalledApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        installedApps.remove(packageName);
        notifyObservers(new Pair<String, Object>("pref.app.remove", packageName));
    }

    /** Drops what is kept about an uninstalled package: its update entry and ignore mark. */
    public void clearInstalledApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        boolean removed;
        synchronized (updateApps) {
            removed = updateApps.remove(packageName) != null;
        }
        if (ignoredUpdates.remove(packageName)) {
            saveIgnored();
        }
        if (removed) {
            notifyObservers(new Pair<String, Object>("pref.upgrade.num", getUpgradeNum()));
        }
    }

    /**
     * The installed packages as the update API takes them: {"sys":[{"pn","vc"}],"user":[...]}.
     */
    public String getInstalledAppsJson() {
        JsonArray sys = new JsonArray();
        JsonArray user = new JsonArray();
        for (InstalledApp app : installedApps.values()) {
            JsonObject object = new JsonObject();
            object.addProperty("pn", app.packageName);
            object.addProperty("vc", app.versionCode);
            if (app.flag == 0) {
                sys.add(object);
            } else {
                user.add(object);
            }
        }
        JsonObject json = new JsonObject();
        json.add("sys", sys);
        json.add("user", user);
        return json.toString();
    }

    /** Request params of the recommendation APIs: the user-installed packages, comma separated. */
    public Map<String, String> getRecommendParam() {
        StringBuilder sb = new StringBuilder();
        for (InstalledApp app : installedApps.values()) {
            if (app.flag == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(app.packageName);
        }
        Map<String, String> params = new HashMap<>();
        params.put("packages", sb.toString());
        return params;
    }

    private InstalledApp readInstalledApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        try {
            return toInstalledApp(pm, pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES));
        } catch (Exception e) {
            return null;
        }
    }

    private static InstalledApp toInstalledApp(PackageManager pm, PackageInfo info) {
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        InstalledApp app = new InstalledApp();
        app.packageName = info.packageName;
        app.versionCode = info.versionCode;
        app.versionName = info.versionName;
        app.lastUpdateTime = info.lastUpdateTime;
        // flag 0 marks a system app, 1 a user app
        app.flag = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 0 : 1;
        try {
            app.appName = String.valueOf(info.applicationInfo.loadLabel(pm));
        } catch (Exception e) {
            app.appName = info.packageName;
        }
        app.uid = info.applicationInfo.uid;
        app.signatures = new HashSet<>();
        if (info.signatures != null) {
            for (Signature signature : info.signatures) {
                app.signatures.add(md5(signature.toByteArray()));
            }
        }
        return app;
    }

    private static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---- updates ----

    public AppStateManager getAppManager() {
        return appManager;
    }

    public void setUpdateState(int state) {
        updateState = state;
        notifyObservers("update_status_change");
    }

    public int getFetchUpgradeFlag() {
        return updateState;
    }

    /** Called as a new update check starts: installed apps must be known by then. */
    public void prepareUpdate() {
        if (!installedLoaded) {
            loadInstalledApps();
        }
    }

    public void setUpdateApps(LinkedHashMap<String, App> apps) {
        synchronized (updateApps) {
            updateApps.clear();
            if (apps != null) {
                for (Map.Entry<String, App> entry : apps.entrySet()) {
                    if (entry.getValue() != null) {
                        updateApps.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        removeInstalledUpdates();
        notifyObservers(new Pair<String, Object>("pref.upgrade.num", getUpgradeNum()));
    }

    public void addUpdateApp(App app) {
        if (app == null || TextUtils.isEmpty(app.packageName)) {
            return;
        }
        synchronized (updateApps) {
            updateApps.put(app.packageName, app);
        }
        notifyObservers(new Pair<String, Object>("pref.upgrade.num", getUpgradeNum()));
    }

    /** The updatable apps the user has not ignored, in server order. */
    public LinkedHashMap<String, App> getUpdateApps() {
        return getUpdateApps(false);
    }

    /** The updates the user ignored, in server order. */
    public LinkedHashMap<String, App> getIgnoredApps() {
        return getUpdateApps(true);
    }

    private LinkedHashMap<String, App> getUpdateApps(boolean ignored) {
        LinkedHashMap<String, App> apps = new LinkedHashMap<>();
        synchronized (updateApps) {
            for (Map.Entry<String, App> entry : updateApps.entrySet()) {
                if (ignoredUpdates.contains(entry.getKey()) == ignored) {
                    apps.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return apps;
    }

    /** The update of a package unless the user ignored it. */
    public App getUpdateApp(String packageName) {
        if (TextUtils.isEmpty(packageName) || ignoredUpdates.contains(packageName)) {
            return null;
        }
        synchronized (updateApps) {
            return updateApps.get(packageName);
        }
    }

    App findUpdateApp(int softId) {
        synchronized (updateApps) {
            for (App app : updateApps.values()) {
                if (app.sid == softId) {
                    return app;
                }
            }
        }
        return null;
    }

    /** Updatable apps the user has not ignored. */
    public int getUpgradeNum() {
        int count = 0;
        synchronized (updateApps) {
            for (String pkg : updateApps.keySet()) {
                if (!ignoredUpdates.contains(pkg)) {
                    count++;
                }
            }
        }
        return count;
    }

    public int getIgnoreCount() {
        int count = 0;
        synchronized (updateApps) {
            for (String pkg : updateApps.keySet()) {
                if (ignoredUpdates.contains(pkg)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Marks the app's update as ignored; false when it had no update or was ignored before. */
    public boolean ignoreUpdate(App app) {
        if (app == null || TextUtils.isEmpty(app.packageName)) {
            return false;
        }
        synchronized (updateApps) {
            if (!updateApps.containsKey(app.packageName)) {
                return false;
            }
        }
        if (!ignoredUpdates.add(app.packageName)) {
            return false;
        }
        saveIgnored();
        notifyObservers(new Pair<String, Object>("pref.ignore.num", getIgnoreCount()));
        notifyObservers(new Pair<String, Object>("pref.upgrade.num", getUpgradeNum()));
        return true;
    }

    /** Re-sends the update count; a negative count asks for the current one. */
    public void refresh(int count) {
        notifyObservers(new Pair<String, Object>("pref.upgrade.num", count < 0 ? getUpgradeNum() : count));
    }

    private void removeInstalledUpdates() {
        synchronized (updateApps) {
            java.util.Iterator<Map.Entry<String, App>> it = updateApps.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, App> entry = it.next();
                InstalledApp installed = installedApps.get(entry.getKey());
                if (installedLoaded && (installed == null || installed.versionCode >= entry.getValue().versionCode)) {
                    it.remove();
                }
            }
        }
    }

    private void saveIgnored() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet(KEY_IGNORED, new HashSet<>(ignoredUpdates)).apply();
    }

    // ---- downloads ----

    public boolean isDownloading(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        DownloadManager2 manager = DownloadManager2.getInstance(context);
        for (DownloadTask task : manager.getRunningTasks().values()) {
            if (packageName.equals(task.packageName)) {
                return true;
            }
        }
        for (DownloadTask task : manager.getPendingTasks().values()) {
            if (packageName.equals(task.packageName)) {
                return true;
            }
        }
        return false;
    }

    // ---- must-install apps ----

    /** The must-install list as last loaded from the server; null before a load succeeded. */
    public List<App> getMustInstallApps() {
        return mustInstallApps;
    }

    /** Fetches the must-install ("装机必备") list from the server; call it off the main thread. */
    public void loadMustInstallApps() {
        try {
            AbsPageListResponse<SoftListWithTopicEnity<ListAppEntity>> response = AppListApi.getService()
                    .getSoftListByRecom(context.getString(R.string.type_install_necessary)).next();
            if (HttpResponseUtil.isSuccess(response) && response.getData() != null) {
                // a plain list: the essential-apps page clears it once it has taken its apps
                mustInstallApps = new AppListConverter.Builder().build(response.getData().getList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- floating activities ----

    public FloatActData getFloatActData() {
        return floatActLoaded ? floatActData : null;
    }

    public void setActivityList(List<ActItem> items) {
        floatActData.fillData(items);
        floatActLoaded = items != null;
    }

    /** A full-screen ad may show once the float activities have been loaded and one is set. */
    public boolean canShowFullAd() {
        return floatActLoaded;
    }

    /** The colour of the reserved notification's icon. */
    public int getIconColor() {
        return Color.parseColor("#2b8cf6");
    }

    // ---- cleaning ----

    public SilverActivity.CleanRecord getCleanRecord() {
        return cleanRecord;
    }

    public void setCleanRecord(SilverActivity.CleanRecord record) {
        cleanRecord = record;
    }

    public void saveScanResults(List<ScanResult> results) {
        scanResults = results == null ? null : new ArrayList<>(results);
    }

    public void setLastScanTime(long time) {
        lastScanTime = time;
    }

    /** The last scan as JSON with its time, for the cleaning page's cache. */
    public String getCleanResultCache() {
        JsonObject json = new JsonObject();
        json.addProperty("time", lastScanTime);
        json.add("items", new Gson().toJsonTree(scanResults == null ? new ArrayList<ScanResult>() : scanResults));
        return json.toString();
    }

    public boolean shouldRefreshCleanCache() {
        return refreshCleanCache;
    }

    public void setRefreshCleanCache(boolean refresh) {
        refreshCleanCache = refresh;
    }
}
