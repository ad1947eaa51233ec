/*
 * Keeps a JSON list of the user's installed game package names in a hidden directory, plus a
 * second list of packages already checked with the server, and uses both to drive game shortcuts
 * and usage uploads. The directory is on external storage when it is mounted and in the app's
 * files directory otherwise. Installed apps are sent to getSoftIdByPackage with type "game", and
 * the packages the server returns are saved, posted as EventBus events or turned into shortcuts.
 * Usage times for the stored packages are uploaded unless a recent upload already succeeded.
 * refreshAndUploadGameUse chains the list update and the upload, and the two share no state except
 * these files and preferences.
 */
package com.melrevik.ui.mygame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrevik.R;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.http.model.SoftIdEntity;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.ResponseCallback;
import com.melrevik.library.http.bean.ListBean;
import com.melrevik.library.http.bean.ListResponse;
import com.melrevik.library.http.bean.Response;
import com.melrevik.library.util.CommonConstants;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.exception.StopRequestException;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.mygame.model.GameListData;
import com.melrevik.ui.mygame.model.GameUseInfo;
import com.melrevik.ui.xingqiu.util.XingqiuUtils;
import com.melrevik.util.DateUtil;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.PreferenceUtils;
import com.melrevik.util.ShortcutUtils;
import com.melrevik.targetsdk.ShortcutHelper;
import com.app.cache.GameAddEvent;
import com.app.cache.GameListEvent;
import com.app.cache.GameUsageRefreshEvent;
import com.app.cache.IoUtils;
import com.app.cache.Logger3;
import com.app.cache.LocalGameEvent;
import com.app.cache.ThreadHelper;
import com.app.cache.UserPrefs;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Instance methods touch no instance fields, so any instance behaves the same; they are instance
 * methods only because addGameByPackage reaches addShortcutForApp through MyGameManage.this.
 */
public class MyGameManage {
    public static final String KEY_NOTIFY_WHEN_UPLOAD_COMPLETED = "notify_when_upload_completed";
    public static final String KEY_NEED_UPDATE_CACHE = "need_update_cache";
    public static final String[] SHORTCUT_TYPES = {"shortcut_games", "shortcut_gift"};
    /**
     * Codes passed to CreateShortCutCallBack.callback: 1 when the server finds no games, 2 when
     * the shortcut already exists, 3 after the shortcut is added; the call sites pass these as the
     * literals 1, 2 and 3.
     */
    public static final int STATUS_ADDED = 3;
    public static final int STATUS_ALREADY_EXISTS = 2;
    public static final int STATUS_EMPTY = 1;
    /**
     * Only read, as a fallback in readGameListFile when .mygame is missing; no method here writes
     * it.
     */
    private static final String CACHE_FILE_NAME = ".mygameCache";
    private static final String DISTINGUISHED_FILE_NAME = ".distinguished";
    /**
     * Used only while Environment reports the storage state "mounted"; getGameDirPath otherwise
     * builds the same directory name under the app's files directory.
     */
    private static final String EXTERNAL_GAME_DIR = CommonConstants.SDCard + "/SampleHub/.mygame";
    private static final String GAME_LIST_DIR_NAME = ".mygame";
    private static final String GAME_LIST_FILE_NAME = ".mygame";
    public static final String TAG = "MyGameManage";

    /**
     * Called from the foreground path of requestGameShortcuts and from createShortcut with one of
     * the STATUS_ codes above.
     */
    public interface CreateShortCutCallBack {
        void callback(int i);
    }

    /**
     * Returns the stored games that are still installed, in stored order. It returns null when no
     * list is stored (after starting a background server request unless noRefresh is true) and
     * also when the stored JSON fails to parse or holds no packages.
     */
    public List<InstalledApp> getInstalledGames(Context context, boolean noRefresh) {
        List<InstalledApp> apps = null;
        String str = readGameListFile();
        // A missing file and an empty file both give empty text and take this branch.
        boolean refreshCache = TextUtils.isEmpty(str);
        if (refreshCache) {
            if (!noRefresh) {
                // The request runs asynchronously, so this call still returns null; the fresh list
                // arrives later as a GameListEvent.
                requestGameShortcuts(context, true, null);
            }
        } else {
            GameListData data = null;
            try {
                data = new Gson().fromJson(str, GameListData.class);
            } catch (Exception e) {
                // A parse failure only logs; data stays null and the method returns null below.
                Logger3.error("ERROR", e.toString() + "---json str is:" + str);
            }
            DataCenter dataCenter = DataCenter.getInstance(context);
            if (data == null || data.packages == null || data.packages.isEmpty()) {
                return null;
            }
            apps = new ArrayList();
            for (String packageName : data.packages) {
                if (dataCenter.isInstalled(packageName)) {
                    apps.add(dataCenter.getInstalledApp(packageName));
                } else {
                    // Example: stored [a, b, c] with b uninstalled returns [a, c] and, through
                    // saveGameList, rewrites the file to [a, c].
                    refreshCache = true;
                }
            }
            // Drop packages that are no longer installed from the stored list
            if (refreshCache) {
                saveGameList(apps);
            }
        }
        return apps;
    }

    /**
     * File.mkdir creates only the last directory, so the external path is returned only when its
     * parent directory already exists or the .mygame directory is already there.
     */
    private static String getGameDirPath() throws StopRequestException {
        File externalGameDir;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            externalGameDir = new File(EXTERNAL_GAME_DIR);
        } else {
            externalGameDir = new File(ActivityLifecycleManager.getContext().getFilesDir(), ".mygame");
        }
        if (externalGameDir.exists() || externalGameDir.mkdir()) {
            return externalGameDir.getAbsolutePath();
        }
        // Callers catch this and treat it as "no list": readers return null and
        // writePackagesToFile writes nothing.
        throw new StopRequestException(2, "unable to create external mygame directory ");
    }

    /**
     * Reads .mygame, falling back to .mygameCache, and returns the text with a newline after each
     * line. It returns null when neither file exists or the directory is unavailable. An I/O error
     * partway through returns the text read so far, which may be empty.
     */
    @SuppressLint("RESOURCE_LEAK")
    public static String readGameListFile() {
        StringBuffer sb = new StringBuffer();
        try {
            File file = new File(getGameDirPath(), GAME_LIST_FILE_NAME);
            if (file == null || !file.exists() || file.isDirectory()) {
                Logger3.debug(TAG, (Object) "The File doesn't not exist.");
                file = new File(getGameDirPath(), CACHE_FILE_NAME);
                if (file == null || !file.exists() || file.isDirectory()) {
                    return null;
                }
            }
            InputStream inputStream = null;
            BufferedReader br = null;
            try {
                inputStream = new FileInputStream(file);
                if (inputStream != null) {
                    br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    while (true) {
                        String line = br.readLine();
                        if (line == null) {
                            break;
                        }
                        // The added newlines are whitespace to Gson, so parsing the result is
                        // unaffected.
                        sb.append(line).append("\n");
                    }
                }
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(br);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(br);
            } catch (IOException e2) {
                e2.printStackTrace();
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(br);
            } catch (Throwable th) {
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(br);
                throw th;
            }
            // Also reached after a caught FileNotFoundException or IOException, so callers must
            // handle partial or empty text.
            return sb.toString();
        } catch (StopRequestException e22) {
            e22.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the names of every installed app on an io thread and asks the server which of them
     * are games. Installed matches are sorted newest update first, saved as the game list, then
     * posted as a GameListEvent (background), added as a shortcut with STATUS_ADDED (callback
     * given), or pushed through NetworkUtils2. When the response is not a success, nothing is
     * saved and the callback is not called.
     */
    private static void requestGameShortcuts(final Context context, final boolean isBackground, final CreateShortCutCallBack callBack) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // With no installed apps getGameListJson yields "", and that empty string is still
                // sent to the server.
                subscriber.onNext(MyGameManage.getGameListJson(context));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String games) {
                TempApiProvider.getTempApi().getSoftIdByPackage(games, "game").enqueue(new ResponseCallback<ListResponse<SoftIdEntity>>() {
                    @Override
                    public void onResponse(Call<ListResponse<SoftIdEntity>> call, ListResponse<SoftIdEntity> response) {
                        if (HttpResponseUtil.isSuccess(response)) {
                            DataCenter dataCenter = DataCenter.getInstance(ActivityLifecycleManager.getContext());
                            ListBean<SoftIdEntity> bean = (ListBean) response.getData();
                            // An empty server answer leaves the stored list untouched and reports
                            // STATUS_EMPTY.
                            if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
                                if (callBack != null) {
                                    callBack.callback(1);
                                }
                                return;
                            }
                            ArrayList<InstalledApp> apps = new ArrayList<>();
                            for (SoftIdEntity entity : bean.getList()) {
                                // Returned packages that are not installed on this device are
                                // skipped.
                                if (dataCenter.isInstalled(entity.packageName)) {
                                    InstalledApp app = dataCenter.getInstalledApp(entity.packageName);
                                    apps.add(app);
                                    Logger3.info("games install time:" + app.lastUpdateTime);
                                }
                            }
                            MyGameManage.sortByUpdateTime(apps);
                            MyGameManage.saveGameList(apps);
                            // The background flag is checked first, so a callback passed together
                            // with isBackground true is never invoked.
                            if (isBackground) {
                                GameListEvent event = new GameListEvent();
                                event.apps = apps;
                                EventBus.getDefault().post(event);
                            } else if (callBack != null) {
                                ShortcutHelper.addGameShortcut(ActivityLifecycleManager.getContext(), apps);
                                callBack.callback(3);
                            } else {
                                NetworkUtils2.pushGameList(ActivityLifecycleManager.getContext(), apps);
                            }
                        }
                    }
                });
            }
        });
    }

    // Most recently updated first, nulls last
    private static void sortByUpdateTime(List<InstalledApp> list) {
        // Example: times 100 and 200 give compare(100, 200) = 1, so the 200 entry sorts first;
        // Collections.sort is stable, so entries with equal times keep their order.
        Collections.sort(list, new Comparator<InstalledApp>() {
            public int compare(InstalledApp lhs, InstalledApp rhs) {
                if (lhs == null && rhs == null) {
                    return 0;
                }
                if (lhs == null) {
                    return 1;
                }
                if (rhs == null) {
                    return -1;
                }
                if (lhs.lastUpdateTime < rhs.lastUpdateTime) {
                    return 1;
                }
                if (lhs.lastUpdateTime == rhs.lastUpdateTime) {
                    return 0;
                }
                return -1;
            }
        });
    }

    /**
     * Covers every installed app, not only games, because the server decides which are games.
     */
    public static String getGameListJson(Context context) {
        return toPackageNamesJson(DataCenter.getInstance(context).getInstalledApps().values());
    }

    /**
     * Produces an array like [{"pn":"a"},{"pn":"b"}] in the collection's iteration order; null or
     * empty input gives "" rather than "[]".
     */
    public static String toPackageNamesJson(Collection<InstalledApp> installedApps) {
        if (installedApps == null || installedApps.isEmpty()) {
            return "";
        }
        JsonArray jsonArray = new JsonArray();
        for (InstalledApp app : installedApps) {
            JsonObject object = new JsonObject();
            object.addProperty("pn", app.packageName);
            jsonArray.add(object);
        }
        return jsonArray.toString();
    }

    /**
     * Same shape with one entry, e.g. "a" gives [{"pn":"a"}].
     */
    public static String toSinglePackageJson(String packageName) {
        JsonArray jsonArray = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("pn", packageName);
        jsonArray.add(object);
        return jsonArray.toString();
    }

    /**
     * Replaces the stored list with the apps' package names in list order; null gives an empty
     * package list, and every element must be non-null because packageName is read without a
     * check.
     */
    public static void saveGameList(List<InstalledApp> installedApps) {
        ArrayList<String> packages = new ArrayList();
        if (installedApps != null) {
            for (InstalledApp app : installedApps) {
                packages.add(app.packageName);
            }
        }
        writePackagesToFile(packages, ".mygame");
    }

    /**
     * Serializes the names into GameListData and replaces fileName in the game directory. When the
     * old file cannot be deleted it returns early and the old content stays. IOException and
     * StopRequestException are logged and swallowed, and other throwables are rethrown after
     * closing the streams.
     */
    private static void writePackagesToFile(ArrayList<String> packages, String fileName) {
        GameListData gameListData = new GameListData();
        gameListData.packages = packages;
        String packagesJson = new Gson().toJson(gameListData);
        FileOutputStream outputStream = null;
        BufferedWriter writer = null;
        try {
            File dir = new File(getGameDirPath());
            File file = new File(dir, fileName);
            if (dir.exists() || dir.mkdirs()) {
                if (file.exists()) {
                    if (!file.delete()) {
                        IoUtils.closeQuietly((Closeable) null);
                        IoUtils.closeQuietly((Closeable) null);
                        return;
                    }
                }
                // When createNewFile returns false, outputStream stays null and nothing is
                // written, so the file deleted above stays absent.
                if (file.createNewFile()) {
                    outputStream = new FileOutputStream(file);
                }
                if (outputStream != null) {
                    writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                    writer.write(packagesJson);
                    writer.flush();
                }
                IoUtils.closeQuietly(outputStream);
                IoUtils.closeQuietly(writer);
                return;
            }
            IoUtils.closeQuietly((Closeable) null);
            IoUtils.closeQuietly((Closeable) null);
        } catch (IOException e) {
            e.printStackTrace();
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(writer);
        } catch (StopRequestException e2) {
            e2.printStackTrace();
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(writer);
        } catch (Throwable th) {
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(writer);
            throw th;
        }
    }

    /**
     * Posts GameAddEvent at once, before knowing whether the package is a game. Only when the
     * server confirms it with a non-empty list does it post LocalGameEvent with added true and
     * move the app to the front of the stored list. A failed or empty answer adds nothing further.
     */
    public void addGameByPackage(String packageName) {
        GameAddEvent event = new GameAddEvent();
        event.packageName = packageName;
        EventBus.getDefault().post(event);
        TempApiProvider.getTempApi().getSoftIdByPackage(toSinglePackageJson(packageName), "game").enqueue(new ResponseCallback<ListResponse<SoftIdEntity>>() {
            @Override
            public void onResponse(Call<ListResponse<SoftIdEntity>> call, ListResponse<SoftIdEntity> response) {
                if (HttpResponseUtil.isSuccess(response)) {
                    ListBean<SoftIdEntity> bean = (ListBean) response.getData();
                    DataCenter dataCenter = DataCenter.getInstance(ActivityLifecycleManager.getContext());
                    if (bean != null && bean.getList() != null && !bean.getList().isEmpty()) {
                        LocalGameEvent localGameEvent = new LocalGameEvent();
                        // Only the first returned entry is used; with a single package sent, the
                        // list is expected to name that package.
                        localGameEvent.packageName = ((SoftIdEntity) bean.getList().get(0)).packageName;
                        localGameEvent.added = true;
                        EventBus.getDefault().post(localGameEvent);
                        MyGameManage.this.addShortcutForApp(ActivityLifecycleManager.getContext(), dataCenter.getInstalledApp(((SoftIdEntity) bean.getList().get(0)).packageName));
                    }
                }
            }
        });
    }

    /**
     * Moves the app to the head of the stored game list. This happens only when the "my game"
     * launcher shortcut exists or the shortcut check preference is already true; it does nothing
     * for a null app or context or an empty package name.
     */
    private void addShortcutForApp(Context context, InstalledApp app) {
        if (app != null && context != null && !TextUtils.isEmpty(app.packageName)) {
            if (ShortcutUtils.hasShortcut(context, context.getString(R.string.short_cut_mygame), context.getPackageName()) || !isShortcutCheckPending(context)) {
                // noRefresh true keeps this from starting a server request; the read still prunes
                // uninstalled packages and rewrites the file if any were dropped.
                List<InstalledApp> games = getInstalledGames(context, true);
                if (games == null) {
                    games = new ArrayList();
                }
                // Remove invalid entries and any older entry for the same package
                Iterator<InstalledApp> iterator = games.iterator();
                while (iterator.hasNext()) {
                    InstalledApp installedApp = (InstalledApp) iterator.next();
                    if (installedApp == null || TextUtils.isEmpty(installedApp.packageName)) {
                        iterator.remove();
                    } else if (installedApp.packageName.equals(app.packageName)) {
                        iterator.remove();
                    }
                }
                // Example: stored [x, a, y] with app a gives [a, x, y].
                games.add(0, app);
                saveGameList(games);
            }
        }
    }

    /**
     * Pending until setShortcutChecked(context, true) is stored; the preference defaults to false,
     * so a fresh install reports pending.
     */
    public static boolean isShortcutCheckPending(Context context) {
        return !PreferenceUtils.getPreferences(context).getBoolean("check_mygame_shortcut", false);
    }

    public static void setShortcutChecked(Context context, boolean checked) {
        // commit writes synchronously, so a read right after this call sees the new value.
        PreferenceUtils.getPreferences(context).edit().putBoolean("check_mygame_shortcut", checked).commit();
    }

    /**
     * Defaults to enabled when the preference has never been written.
     */
    public static boolean isSpeedupEnabled(Context context) {
        return PreferenceUtils.getPreferences(context).getBoolean("mygame_speedup_on", true);
    }

    public static void setSpeedupEnabled(Context context, boolean enabled) {
        PreferenceUtils.getPreferences(context).edit().putBoolean("mygame_speedup_on", enabled).commit();
    }

    /**
     * Reports STATUS_ALREADY_EXISTS when a shortcut with id "gameShortCut" exists; otherwise the
     * foreground server request later reports STATUS_ADDED or STATUS_EMPTY, or nothing on a failed
     * response. A null context does nothing and never calls back.
     */
    public void createShortcut(Context context, CreateShortCutCallBack callBack) {
        if (context != null) {
            if (ShortcutHelper.hasShortcut(context, context.getString(R.string.short_cut_mygame), "gameShortCut")) {
                if (callBack != null) {
                    callBack.callback(2);
                }
            } else {
                requestGameShortcuts(context, false, callBack);
            }
        }
    }

    /**
     * Every branch here ends with callBack.completed() when a callback is given, whether or not
     * anything was uploaded. Below API 21 nothing is uploaded. An upload also needs a local
     * account login and XingqiuUtils enabled.
     */
    public static void uploadGameUseData(final Context context, final boolean notifyComplete, final UploadGameUseDataCallBack callBack) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (callBack != null) {
                callBack.completed();
            }
        } else if (notifyComplete || UserPrefs.getLastUploadTime() < DateUtil.getUploadThreshold()) {
            if (!Account.getExistedInstance().isLocalAccountLogin(context) || !XingqiuUtils.isEnabled()) {
                if (callBack != null) {
                    callBack.completed();
                }
            } else {
                ThreadHelper.execute(new Runnable() {
                    @Override
                    @RequiresApi(api = 21)
                    public void run() {
                        try {
                            String jsonStr = MyGameManage.readGameListFile();
                            GameListData data = new Gson().fromJson(jsonStr, GameListData.class);
                            // A missing list file gives null JSON and Gson returns null for it, so
                            // nothing is uploaded and the callback is called at once.
                            if (data == null) {
                                if (callBack != null) {
                                    callBack.completed();
                                }
                                return;
                            }
                            // Usage is looked up only for the stored game packages, not for every
                            // installed app.
                            jsonStr = MyGameManage.buildGameUseJson(GameUsageUtils.getUsageInfos(data.packages, context));
                            if (TextUtils.isEmpty(jsonStr)) {
                                if (callBack != null) {
                                    callBack.completed();
                                }
                                return;
                            }
                            // The last upload time advances only on a successful response, so a
                            // failed upload is tried again the next time this runs.
                            TempApiProvider.getTempApi().uploadGameUseInfo(jsonStr, Account.getExistedInstance().getUserInfo(5, context)).enqueue(new Callback<Response>() {
                                @Override
                                public void onResponse(Call<Response> call, Response response) {
                                    if (HttpResponseUtil.isSuccess(response)) {
                                        UserPrefs.setLastUploadTime(System.currentTimeMillis());
                                    }
                                    if (callBack != null) {
                                        callBack.completed();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Response> call, Throwable t) {
                                    if (callBack != null) {
                                        callBack.completed();
                                    }
                                }
                            });
                        } catch (Throwable th) {
                            if (callBack != null) {
                                callBack.completed();
                            }
                        }
                    }
                });
            }
        } else if (callBack != null) {
            callBack.completed();
        }
    }

    /**
     * Example: one info for package "a", app name "A" and 120 foreground time gives
     * [{"packageName":"a","useTime":120,"appName":"A"}]. Null entries are skipped, so a list
     * holding only nulls gives "[]", which is not treated as empty. Null or empty input, or any
     * exception, gives "".
     */
    public static String buildGameUseJson(List<GameUseInfo> infoList) {
        if (infoList == null || infoList.size() == 0) {
            return "";
        }
        try {
            JsonArray array = new JsonArray();
            for (GameUseInfo info : infoList) {
                if (info != null) {
                    JsonObject object = new JsonObject();
                    object.addProperty("packageName", info.mPackageName);
                    object.addProperty("useTime", Long.valueOf(info.mTotalTimeInForeground));
                    object.addProperty("appName", info.mAppName);
                    array.add(object);
                }
            }
            return array.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Asks the server which newly seen installed apps are games; checked packages are
     * remembered in the distinguished file so they are not sent again.
     */
    public static void updateGameListCache(final Context context, final UpdateGameListCacheCallBack callBack) {
        if (context != null) {
            final Collection<InstalledApp> collection = DataCenter.getInstance(context).getInstalledApps().values();
            final ArrayList<String> distinguishedList = readDistinguishedList();
            final ArrayList<String> gameList = readGamePackageList();
            final List<InstalledApp> temp = new ArrayList();
            final List<InstalledApp> current = new ArrayList();
            // With no distinguished list (first run or unreadable file), every installed app is
            // sent, including ones already stored, and current stays empty.
            if (distinguishedList == null || distinguishedList.size() == 0) {
                temp.addAll(collection);
            } else {
                for (InstalledApp app : collection) {
                    if (app != null && !TextUtils.isEmpty(app.packageName)) {
                        // Stored games go to current; other apps go to temp only when they have
                        // not been checked before.
                        if (gameList == null || !gameList.contains(app.packageName)) {
                            if (!distinguishedList.contains(app.packageName)) {
                                temp.add(app);
                            }
                        } else {
                            current.add(app);
                        }
                    }
                }
            }
            // Some stored games are no longer installed: rewrite the list with the installed ones
            if (!(gameList == null || gameList.size() == current.size() || distinguishedList == null || distinguishedList.size() == 0)) {
                // Example: stored [a, b, c] with only a and c installed gives current size 2, not
                // 3, so the file is rewritten as [a, c] in installed-app order.
                gameList.clear();
                for (InstalledApp app2 : current) {
                    if (!(app2 == null || TextUtils.isEmpty(app2.packageName))) {
                        gameList.add(app2.packageName);
                    }
                }
                writePackagesToFile(gameList, ".mygame");
            }
            // Nothing new to classify: completes without a network call.
            if (temp.size() == 0) {
                if (callBack != null) {
                    callBack.completed();
                    return;
                }
                return;
            }
            TempApiProvider.getTempApi().getSoftIdByPackage(toPackageNamesJson(temp), "game").enqueue(new ResponseCallback<ListResponse<SoftIdEntity>>() {
                @Override
                public void onResponse(Call<ListResponse<SoftIdEntity>> call, ListResponse<SoftIdEntity> response) {
                    if (HttpResponseUtil.isSuccess(response)) {
                        ListBean<SoftIdEntity> data = (ListBean) response.getData();
                        if (!(data == null || data.getList() == null || data.getList().size() == 0)) {
                            for (SoftIdEntity entity : data.getList()) {
                                if (!(entity == null || TextUtils.isEmpty(entity.packageName))) {
                                    // No duplicate check is made, so when every app was sent, a
                                    // package already in gameList can be added a second time.
                                    gameList.add(entity.packageName);
                                }
                            }
                        }
                        // Every package sent is marked as checked, game or not, so later runs skip
                        // it; this happens only on a successful response, and a failure leaves
                        // them to be sent again.
                        for (InstalledApp installedApp : temp) {
                            if (collection != null && !TextUtils.isEmpty(installedApp.packageName)) {
                                distinguishedList.add(installedApp.packageName);
                            }
                        }
                        // Both files are rewritten only on success; the game list is written
                        // before the distinguished list.
                        MyGameManage.writePackagesToFile(gameList, ".mygame");
                        MyGameManage.writePackagesToFile(distinguishedList, MyGameManage.DISTINGUISHED_FILE_NAME);
                    }
                    if (callBack != null) {
                        callBack.completed();
                    }
                }

                @Override
                public void onFailure(Call<ListResponse<SoftIdEntity>> call, Throwable t) {
                    super.onFailure(call, t);
                    if (callBack != null) {
                        callBack.completed();
                    }
                }
            });
        }
    }

    /**
     * Never returns null: a missing, empty or unparseable distinguished file gives an empty list.
     */
    private static ArrayList<String> readDistinguishedList() {
        String jsonStr = readDistinguishedFile();
        ArrayList<String> list = new ArrayList();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                GameListData data = new Gson().fromJson(jsonStr, GameListData.class);
                if (!(data == null || data.packages == null)) {
                    list.addAll(data.packages);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Unlike readGameListFile there is no fallback file: null when the directory is unavailable or
     * the file is missing, and the text read so far when reading fails.
     */
    private static String readDistinguishedFile() {
        StringBuilder sb = new StringBuilder();
        File file = null;
        try {
            file = new File(getGameDirPath(), DISTINGUISHED_FILE_NAME);
        } catch (StopRequestException e1) {
            e1.printStackTrace();
        }
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        InputStream inputStream = null;
        BufferedReader br = null;
        try {
            inputStream = new FileInputStream(file);
            if (inputStream != null) {
                br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line).append("\n");
                }
            }
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(br);
        } catch (Exception e2) {
            e2.printStackTrace();
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(br);
        } catch (Throwable th) {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(br);
            throw th;
        }
        return sb.toString();
    }

    /**
     * Never returns null; parse failures and a missing list both give an empty list, which
     * updateGameListCache relies on when adding to it.
     */
    private static ArrayList<String> readGamePackageList() {
        String json = readGameListFile();
        ArrayList<String> list = new ArrayList();
        if (!TextUtils.isEmpty(json)) {
            try {
                GameListData data = new Gson().fromJson(json, GameListData.class);
                if (!(data == null || data.packages == null)) {
                    list.addAll(data.packages);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * With async, a ThreadHelper task refreshes the game list cache and then uploads usage once
     * the refresh completes, including after a failed refresh. Without async only the upload runs,
     * and it moves its own work to a background thread. With notifyComplete false no callback is
     * set, so no refresh event is posted.
     */
    public static void refreshAndUploadGameUse(boolean async, final Context context, final boolean notifyComplete) {
        if (context != null) {
            // A one-element array lets the anonymous classes capture a callback that is set only
            // in one branch.
            final UploadGameUseDataCallBack[] callBacks = new UploadGameUseDataCallBack[1];
            if (notifyComplete) {
                callBacks[0] = new UploadGameUseDataCallBack() {
                    public void completed() {
                        // Posted when the upload finishes or is skipped, since uploadGameUseData
                        // completes the callback on every path.
                        EventBus.getDefault().post(new GameUsageRefreshEvent());
                    }
                };
            }
            if (async) {
                ThreadHelper.execute(new Runnable() {
                    public void run() {
                        MyGameManage.updateGameListCache(context, new UpdateGameListCacheCallBack() {
                            public void completed() {
                                MyGameManage.uploadGameUseData(context, notifyComplete, callBacks[0]);
                            }
                        });
                    }
                });
            } else {
                uploadGameUseData(context, notifyComplete, callBacks[0]);
            }
        }
    }

    /**
     * Signalled by uploadGameUseData when its work ends, whether or not an upload happened.
     */
    private interface UploadGameUseDataCallBack {
        void completed();
    }

    /**
     * Signalled by updateGameListCache after the server answers or fails, or at once when there is
     * nothing new to check.
     */
    private interface UpdateGameListCacheCallBack {
        void completed();
    }
}
