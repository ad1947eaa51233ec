package com.melrevik.os.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.os.download.activity.StorageNotEnoughDialog;
import com.melrevik.os.download.dao.DownloadDao;
import com.melrevik.os.download.dao.DownloadInfo;
import com.melrevik.os.download.interfaces.DownloadBtnStatus;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.os.download.interfaces.DownloadCheckNetCallBack;
import com.melrevik.os.download.interfaces.IProgressCallback;
import com.melrevik.ui.update.SelfUpdateHelper;
import com.melrevik.util.InstallUtils;
import com.melrevik.util.ViewTagger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs the app downloads over HTTP, keeps them in the downloads database and hands finished
 * packages to the install flow. Tasks are keyed by url. Every change is told to the bound views
 * of the task and to the DataCenter observers ("pref.add.new.download", and
 * "pref.download.status.change" with a Message whose arg1 is 1 waiting, 2 running, 3 paused,
 * 4 failed, 5 downloaded, 6 deleted and whose obj is the task).
 */
public class DownloadManager2 {
    private static final int MAX_RUNNING = 2;
    private static final int MAX_RETRIES = 3;
    /** The download source of the point wall, whose tasks are kept under their package name. */
    public static final int SOURCE_POINT_WALL = 8;

    private static volatile DownloadManager2 instance;

    private final Context context;
    private final LinkedHashMap<String, DownloadTask> tasks = new LinkedHashMap<>();
    private final Map<String, Runner> runners = new LinkedHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(MAX_RUNNING);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /** List position recorded by the next bindClickListener. */
    private int position = -1;
    private volatile boolean loaded;
    /**
     * An installed package marks its finished tasks installed, as the install receiver marks their
     * records; this runs after that receiver's record update, on the same database thread.
     */
    private final MarketObserver installObserver = new MarketObserver() {
        @Override
        public void update(DataCenterEvent event, Object data) {
            if (!(data instanceof Pair) || !"pref.app.install".equals(((Pair) data).first)) {
                return;
            }
            final String packageName = (String) ((Pair) data).second;
            DownloadDao.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    InstalledApp installed = DataCenter.getInstance(context).getInstalledApp(packageName);
                    for (DownloadTask task : getFinishedTasks().values()) {
                        if (installed != null && TextUtils.equals(packageName, task.packageName)
                                && installed.versionCode >= task.versionCode) {
                            task.status = DownloadTask.STATUS_INSTALLED;
                            task.notifyViews();
                        }
                    }
                }
            });
        }
    };

    private DownloadManager2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DownloadManager2 getInstance() {
        return getInstance(ActivityLifecycleManager.getContext());
    }

    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2(context);
                    instance.loadTasks();
                    DataCenter.getInstance(context).addObserver(instance.installObserver);
                }
            }
        }
        return instance;
    }

    /** Reads the tasks of the downloads database; a download cut off by the process end is paused. */
    private void loadTasks() {
        DownloadDao.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<DownloadInfo> rows = DownloadDao.getInstance().loadAll();
                if (rows != null) {
                    synchronized (tasks) {
                        for (DownloadInfo info : rows) {
                            if (TextUtils.isEmpty(info.getUrl()) || tasks.containsKey(info.getUrl())) {
                                continue;
                            }
                            DownloadTask task = fromInfo(info);
                            if (task.isRunning() || task.isPending()) {
                                task.status = DownloadTask.STATUS_PAUSED;
                                info.setDownloadedSize(task.status);
                                DownloadDao.getInstance().update(info);
                            }
                            tasks.put(task.url, task);
                        }
                    }
                }
                loaded = true;
                DataCenter.getInstance(context).notifyObservers("pref.download.load.completed");
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    private static DownloadTask fromInfo(DownloadInfo info) {
        DownloadTask task = new DownloadTask();
        task.id = info.getId() == null ? 0 : info.getId();
        task.url = info.getUrl();
        task.title = info.getAppName();
        task.packageName = info.getPackageName();
        task.icon = info.getIcon();
        task.versionCode = unbox(info.getResumePos());
        task.status = unbox(info.getDownloadedSize());
        task.totalBytes = info.getTotalBytes() == null ? 0 : info.getTotalBytes();
        task.currentBytes = info.getCurrentBytes() == null ? 0 : info.getCurrentBytes();
        task.progress = task.totalBytes > 0 ? (float) task.currentBytes / task.totalBytes : 0;
        task.filePath = info.getTitle();
        task.isSilent = unbox(info.getAutoInstall()) == 1;
        task.wifiOnly = unbox(info.getNetworkType()) == 2;
        task.pointWallId = info.getRemark();
        task.sourceFrom = unbox(info.getSource());
        task.downloadInfo = info;
        return task;
    }

    private static int unbox(Integer value) {
        return value == null ? 0 : value;
    }

    // ---- queries ----

    public DownloadTask getTask(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        synchronized (tasks) {
            DownloadTask task = tasks.get(url);
            return task == null || task.status == DownloadTask.STATUS_DELETED ? null : task;
        }
    }

    public LinkedHashMap<String, DownloadTask> getRunningTasks() {
        LinkedHashMap<String, DownloadTask> result = new LinkedHashMap<>();
        synchronized (tasks) {
            for (DownloadTask task : tasks.values()) {
                if (task.isRunning()) {
                    result.put(task.url, task);
                }
            }
        }
        return result;
    }

    public LinkedHashMap<String, DownloadTask> getPendingTasks() {
        LinkedHashMap<String, DownloadTask> result = new LinkedHashMap<>();
        synchronized (tasks) {
            for (DownloadTask task : tasks.values()) {
                if (task.isPending()) {
                    result.put(task.url, task);
                }
            }
        }
        return result;
    }

    public LinkedHashMap<String, DownloadTask> getPausedTasks() {
        LinkedHashMap<String, DownloadTask> result = new LinkedHashMap<>();
        synchronized (tasks) {
            for (DownloadTask task : tasks.values()) {
                if (task.isPaused()) {
                    result.put(task.url, task);
                }
            }
        }
        return result;
    }

    public LinkedHashMap<String, DownloadTask> getFinishedTasks() {
        LinkedHashMap<String, DownloadTask> result = new LinkedHashMap<>();
        synchronized (tasks) {
            for (DownloadTask task : tasks.values()) {
                if (task.isFinished()) {
                    result.put(task.url, task);
                }
            }
        }
        return result;
    }

    public LinkedHashMap<String, DownloadTask> getInstallingTasks() {
        LinkedHashMap<String, DownloadTask> result = new LinkedHashMap<>();
        synchronized (tasks) {
            for (DownloadTask task : tasks.values()) {
                if (task.isInstalling()) {
                    result.put(task.url, task);
                }
            }
        }
        return result;
    }

    /** True once a package of this app has been downloaded (and maybe installed since). */
    public boolean isDownloaded(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        synchronized (tasks) {
            for (DownloadTask task : tasks.values()) {
                if (packageName.equals(task.packageName) && (task.isFinished() || task.isInstalling())) {
                    return true;
                }
            }
        }
        return false;
    }

    public NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The DownloadTask as the App the download screens start downloads with. */
    public App convertToApp(DownloadTask task) {
        if (task == null) {
            return null;
        }
        App app = new App();
        app.url = task.url;
        app.title = task.title;
        app.packageName = task.packageName;
        app.versionCode = task.versionCode;
        app.icon = task.icon;
        app.sourceFrom = task.sourceFrom;
        return app;
    }

    // ---- starting ----

    /** Marks where the download of this app was started from. */
    public void setSourceFrom(App app, int sourceFrom) {
        if (app != null) {
            app.sourceFrom = sourceFrom;
        }
    }

    public void startDownloads(App... apps) {
        startDownloads(false, false, apps);
    }

    /** With wifiOnly the tasks wait for Wi-Fi (the choice made in checkNetworkThen). */
    public void startDownloads(boolean wifiOnly, App... apps) {
        startDownloads(wifiOnly, false, apps);
    }

    /**
     * Adds a task for each app (a task of the same url is restarted) and starts as many as may
     * run. With wifiOnly the tasks wait for Wi-Fi; with autoInstall they install silently.
     */
    public void startDownloads(boolean wifiOnly, boolean autoInstall, App... apps) {
        if (apps == null) {
            return;
        }
        boolean added = false;
        for (App app : apps) {
            if (app == null || TextUtils.isEmpty(app.url)) {
                continue;
            }
            DownloadTask task;
            synchronized (tasks) {
                task = tasks.get(app.url);
            }
            if (task != null && task.status != DownloadTask.STATUS_DELETED) {
                task.wifiOnly = wifiOnly;
                resume(task);
                continue;
            }
            if (!DownloadChecker.getInstance().hasSpaceFor(app.getFileSize())) {
                StorageNotEnoughDialog.startForApp(app);
                continue;
            }
            task = new DownloadTask();
            task.url = app.url;
            task.title = app.title;
            task.packageName = app.packageName;
            task.versionCode = app.versionCode;
            task.icon = app.icon;
            task.sourceFrom = app.sourceFrom;
            task.pointWallId = app.sourceFrom == SOURCE_POINT_WALL ? app.packageName : null;
            task.totalBytes = app.getFileSize();
            task.isSilent = autoInstall;
            task.wifiOnly = wifiOnly;
            task.status = DownloadTask.STATUS_PENDING;
            insertTask(task, app);
            synchronized (tasks) {
                tasks.put(task.url, task);
            }
            added = true;
            notifyStatus(task, 1);
        }
        if (added) {
            DataCenter.getInstance(context).notifyObservers("pref.add.new.download");
        }
        schedule();
    }

    /** Starts the downloads after the network check, which asks first on mobile data. */
    public void startDownload(Activity activity, final App[] apps) {
        checkNetworkThen(activity, new DownloadCheckNetCallBack() {
            @Override
            public void completed(boolean waitForWifi) {
                startDownloads(waitForWifi, apps);
            }
        });
    }

    /**
     * Resumes every waiting and paused task. On mobile data the user is asked first; without a
     * network nothing starts. The callback is told in each case once the choice is made: true
     * when the user chose to wait for Wi-Fi.
     */
    public void checkNetworkThen(Activity activity, final DownloadCheckNetCallBack callback) {
        if (!isConnected() || isWifi() || activity == null || activity.isFinishing()) {
            if (isConnected()) {
                resumeAll();
            }
            if (callback != null) {
                callback.completed(false);
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.download_mobile_network_tip)
                .setNegativeButton(R.string.no_zh, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.completed(true);
                        }
                    }
                })
                .setPositiveButton(R.string.yes_zh, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resumeAll();
                        if (callback != null) {
                            callback.completed(false);
                        }
                    }
                })
                .show();
    }

    private void resumeAll() {
        List<DownloadTask> copy;
        synchronized (tasks) {
            copy = new ArrayList<>(tasks.values());
        }
        for (DownloadTask task : copy) {
            if (task.isPaused() || task.isPending()) {
                task.wifiOnly = false;
                resume(task);
            }
        }
    }

    /** On Wi-Fi, downloads every updatable app to install it silently. */
    public void autoUpdate() {
        if (!isWifi()) {
            return;
        }
        Map<String, App> updates = DataCenter.getInstance(context).getUpdateApps();
        List<App> apps = new ArrayList<>();
        for (App app : updates.values()) {
            if (DataCenter.getInstance(context).getUpdateApp(app.packageName) != null && getTask(app.url) == null) {
                apps.add(app);
            }
        }
        startDownloads(true, true, apps.toArray(new App[apps.size()]));
    }

    public void pause(DownloadTask task) {
        if (task == null) {
            return;
        }
        Runner runner;
        synchronized (runners) {
            runner = runners.remove(task.url);
        }
        if (runner != null) {
            runner.cancelled = true;
        }
        task.status = DownloadTask.STATUS_PAUSED;
        task.speed = 0;
        saveTask(task);
        notifyStatus(task, 3);
        schedule();
    }

    public void resume(DownloadTask task) {
        if (task == null || task.isRunning()) {
            return;
        }
        task.status = task.wifiOnly && !isWifi() ? DownloadTask.STATUS_QUEUED_FOR_WIFI : DownloadTask.STATUS_PENDING;
        saveTask(task);
        notifyStatus(task, 1);
        schedule();
    }

    /**
     * Deletes the tasks of these ids: their records go and their views are reset; with deleteFile
     * their packages are removed too.
     */
    public void updateTaskStatuses(final boolean deleteFile, long[] ids) {
        if (ids == null) {
            return;
        }
        for (long id : ids) {
            DownloadTask task = null;
            synchronized (tasks) {
                for (DownloadTask t : tasks.values()) {
                    if (t.id == id) {
                        task = t;
                        break;
                    }
                }
                if (task != null) {
                    tasks.remove(task.url);
                }
            }
            if (task == null) {
                continue;
            }
            Runner runner;
            synchronized (runners) {
                runner = runners.remove(task.url);
            }
            if (runner != null) {
                runner.cancelled = true;
            }
            task.status = DownloadTask.STATUS_DELETED;
            task.progress = 0;
            task.currentBytes = 0;
            final String path = task.filePath;
            final long taskId = task.id;
            DownloadDao.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DownloadDao.getInstance().delete(taskId);
                    File file = new File(TextUtils.isEmpty(path) ? DownloadTask.getApkPath(taskId) : path);
                    // an unfinished download is of no use, so its part file always goes
                    if (deleteFile || !file.getName().endsWith(".apk") || !file.exists()
                            || file.length() == 0) {
                        file.delete();
                    }
                    new File(DownloadTask.getApkPath(taskId) + ".tmp").delete();
                }
            });
            notifyStatus(task, 6);
        }
        schedule();
    }

    /** Starts waiting tasks while fewer than MAX_RUNNING run. */
    private void schedule() {
        List<DownloadTask> start = new ArrayList<>();
        synchronized (tasks) {
            int running;
            synchronized (runners) {
                running = runners.size();
            }
            boolean wifi = isWifi();
            for (DownloadTask task : tasks.values()) {
                if (running >= MAX_RUNNING) {
                    break;
                }
                if (task.status == DownloadTask.STATUS_QUEUED_FOR_WIFI && wifi) {
                    task.status = DownloadTask.STATUS_PENDING;
                }
                if (task.status == DownloadTask.STATUS_PENDING) {
                    task.status = DownloadTask.STATUS_RUNNING;
                    start.add(task);
                    running++;
                }
            }
        }
        for (DownloadTask task : start) {
            Runner runner = new Runner(task);
            synchronized (runners) {
                runners.put(task.url, runner);
            }
            saveTask(task);
            notifyStatus(task, 2);
            executor.execute(runner);
        }
    }

    /** Called when the network changes: waiting Wi-Fi tasks may start, mobile-only ones stop. */
    public void onNetworkChanged() {
        if (!isWifi()) {
            List<DownloadTask> running = new ArrayList<>(getRunningTasks().values());
            for (DownloadTask task : running) {
                if (task.wifiOnly) {
                    pause(task);
                    task.status = DownloadTask.STATUS_QUEUED_FOR_WIFI;
                    saveTask(task);
                    notifyStatus(task, 1);
                }
            }
        }
        schedule();
    }

    // ---- the download itself ----

    private class Runner implements Runnable {
        final DownloadTask task;
        volatile boolean cancelled;

        Runner(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            int tries = 0;
            boolean done = false;
            while (!cancelled && !done) {
                try {
                    download();
                    done = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    tries++;
                    if (cancelled || tries >= MAX_RETRIES || !isConnected()) {
                        break;
                    }
                    task.status = DownloadTask.STATUS_RETRYING;
                    notifyStatus(task, 2);
                    try {
                        Thread.sleep(2000L * tries);
                    } catch (InterruptedException ie) {
                        break;
                    }
                } catch (RuntimeException e) {
                    // such as an address the request cannot be built from: no try can succeed
                    e.printStackTrace();
                    break;
                }
            }
            synchronized (runners) {
                if (runners.get(task.url) == this) {
                    runners.remove(task.url);
                }
            }
            if (cancelled) {
                return;
            }
            task.speed = 0;
            if (done) {
                task.status = DownloadTask.STATUS_SUCCESS;
                task.progress = 1;
                saveTask(task);
                notifyStatus(task, 5);
                onDownloaded(task);
            } else {
                task.status = DownloadTask.STATUS_FAILED;
                saveTask(task);
                notifyStatus(task, 4);
            }
            schedule();
        }

        /** Fetches the rest of the package into a part file, then renames it to the apk. */
        private void download() throws IOException {
            String apkPath = DownloadTask.getApkPath(task.id);
            File part = new File(apkPath + ".tmp");
            long start = part.exists() ? part.length() : 0;
            Request.Builder builder = new Request.Builder().url(task.url);
            if (start > 0) {
                builder.header("Range", "bytes=" + start + "-");
            }
            Response response = client.newCall(builder.build()).execute();
            ResponseBody body = response.body();
            try {
                if (response.code() == 416 && start > 0) {
                    // the part file does not fit the file on the server any more: the retry starts over
                    part.delete();
                }
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + task.url);
                }
                if (response.code() != 206) {
                    // the server sends the whole file again
                    start = 0;
                }
                long length = body.contentLength();
                if (length > 0) {
                    task.totalBytes = start + length;
                }
                RandomAccessFile out = new RandomAccessFile(part, "rw");
                InputStream in = body.byteStream();
                try {
                    out.setLength(start);
                    out.seek(start);
                    byte[] buffer = new byte[16 * 1024];
                    long written = start;
                    long lastTime = System.currentTimeMillis();
                    long lastBytes = written;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (cancelled) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        written += read;
                        long now = System.currentTimeMillis();
                        if (now - lastTime >= 500) {
                            task.speed = (written - lastBytes) * 1000 / (now - lastTime);
                            lastTime = now;
                            lastBytes = written;
                            task.currentBytes = written;
                            task.progress = task.totalBytes > 0 ? (float) written / task.totalBytes : 0;
                            task.notifyViews();
                        }
                    }
                    task.currentBytes = written;
                    if (task.totalBytes <= 0) {
                        task.totalBytes = written;
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                response.close();
            }
            if (cancelled) {
                return;
            }
            File apk = new File(apkPath);
            if (apk.exists()) {
                apk.delete();
            }
            if (!part.renameTo(apk)) {
                throw new IOException("could not move " + part + " to " + apk);
            }
            task.filePath = apk.getAbsolutePath();
        }
    }

    /** The install flow: the app's own update goes through the self-update path. */
    private void onDownloaded(final DownloadTask task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (SelfUpdateHelper.processSelfUpdate(task)) {
                    return;
                }
                Context ctx = task.getBoundContext();
                InstallUtils.installTask(ctx != null ? ctx : context, task);
            }
        });
    }

    // ---- records and events ----

    private void insertTask(final DownloadTask task, App app) {
        final DownloadInfo info = new DownloadInfo();
        info.setUrl(task.url);
        info.setAppName(task.title);
        info.setPackageName(task.packageName);
        info.setTag(task.packageName);
        info.setIcon(task.icon);
        info.setResumePos(task.versionCode);
        info.setDownloadedSize(task.status);
        info.setProgress(0);
        info.setTotalBytes(task.totalBytes);
        info.setCurrentBytes(0L);
        info.setAutoInstall(task.isSilent ? 1 : 0);
        info.setNetworkType(task.wifiOnly ? 2 : 1);
        info.setSource(task.sourceFrom);
        info.setRemark(task.pointWallId);
        info.setCategory(app.category_id);
        info.setCreateTime(System.currentTimeMillis());
        info.setVersion(1);
        // the id names the package file, so it is taken before the download starts
        long id = DownloadDao.getInstance().insert(info);
        task.id = id > 0 ? id : System.currentTimeMillis();
        if (id <= 0) {
            info.setId(task.id);
        }
        task.filePath = DownloadTask.getApkPath(task.id);
        info.setTitle(task.filePath);
        task.downloadInfo = info;
        DownloadDao.getInstance().update(info);
    }

    private void saveTask(final DownloadTask task) {
        final DownloadInfo info = task.downloadInfo;
        if (info == null) {
            return;
        }
        info.setDownloadedSize(task.status);
        info.setTotalBytes(task.totalBytes);
        info.setCurrentBytes(task.currentBytes);
        info.setTitle(task.filePath);
        info.setNetworkType(task.wifiOnly ? 2 : 1);
        info.setVersion(1);
        DownloadDao.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DownloadDao.getInstance().update(info);
            }
        });
    }

    private void notifyStatus(DownloadTask task, int change) {
        task.notifyViews();
        Message message = Message.obtain();
        message.arg1 = change;
        message.obj = task;
        DataCenter.getInstance(context).notifyObservers(new Pair<String, Object>("pref.download.status.change", message));
    }

    // ---- buttons ----

    /** The list position the next bound button reports. */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Makes the view a download button. It reads its App from the R.id.download_item tag, its
     * source from the R.id.download_source tag, its screen from the R.id.hold_activty keyed tag
     * and its DownloadCallback from the R.id.download_result_click tag, and on a click starts,
     * pauses, resumes, installs or opens.
     */
    public void bindClickListener(final View view) {
        if (view == null) {
            return;
        }
        final int boundPosition = position;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object item = v.getTag(R.id.download_item);
                if (!(item instanceof App)) {
                    return;
                }
                App app = (App) item;
                Object sourceTag = v.getTag(R.id.download_source);
                if (sourceTag instanceof Integer) {
                    setSourceFrom(app, (Integer) sourceTag);
                }
                String label = v instanceof DownloadBtnStatus ? ((DownloadBtnStatus) v).getViewText() : null;
                Object callbackTag = v.getTag(R.id.download_result_click);
                DownloadCallback callback = callbackTag instanceof DownloadCallback ? (DownloadCallback) callbackTag : null;
                Object positionTag = v.getTag(R.id.download_position);
                int clickPosition = positionTag instanceof Integer ? (Integer) positionTag : boundPosition;
                if (callback != null) {
                    callback.clickCallback(v, clickPosition, label);
                }
                Object holder = ViewTagger.getKeyedTag(v, R.id.hold_activty);
                Context ctx = holder instanceof Context ? (Context) holder : v.getContext();
                onButtonClick(ctx, app, callback);
                DownloadTask task = getTask(app.url);
                if (task != null && v instanceof IProgressCallback) {
                    // the button shows the download it started
                    task.bindViews((IProgressCallback) v);
                }
            }
        });
    }

    /**
     * Does what a download button labelled actionText does for the app: "暂停" pauses, "继续" and
     * "重试" resume, "安装" installs, "打开" opens, anything else starts or restarts the download.
     */
    public void performAction(FragmentActivity activity, String actionText, App app, int sourceFrom) {
        if (app == null || TextUtils.isEmpty(app.url)) {
            return;
        }
        setSourceFrom(app, sourceFrom);
        DownloadTask task = getTask(app.url);
        if (task != null) {
            task.bindActivity(activity);
        }
        if ("暂停".equals(actionText)) {
            pause(task);
        } else if ("继续".equals(actionText) || "重试".equals(actionText)) {
            resume(task);
        } else if ("安装".equals(actionText) && task != null) {
            InstallUtils.installTask(activity, task);
        } else if ("打开".equals(actionText)) {
            openApp(activity, app.packageName);
        } else {
            onButtonClick(activity, app, null);
        }
    }

    private void onButtonClick(Context ctx, App app, DownloadCallback callback) {
        DownloadTask task = getTask(app.url);
        if (task == null) {
            InstalledApp installed = DataCenter.getInstance(context).getInstalledApp(app.packageName);
            if (installed != null && installed.versionCode >= app.versionCode) {
                openApp(ctx, app.packageName);
                return;
            }
            startDownloads(app);
            task = getTask(app.url);
            if (task != null) {
                task.bindActivity(ctx);
            }
            if (callback != null) {
                callback.downloadCallback();
            }
            return;
        }
        task.bindActivity(ctx);
        switch (task.status) {
            case 0:
            case DownloadTask.STATUS_PENDING:
            case DownloadTask.STATUS_RUNNING:
            case DownloadTask.STATUS_RETRYING:
                pause(task);
                break;
            case DownloadTask.STATUS_PAUSED:
            case DownloadTask.STATUS_FAILED:
                resume(task);
                break;
            case DownloadTask.STATUS_QUEUED_FOR_WIFI:
                task.wifiOnly = false;
                resume(task);
                break;
            case DownloadTask.STATUS_SUCCESS:
            case DownloadTask.STATUS_UNINSTALLED:
                if (!TextUtils.isEmpty(task.filePath) && new File(task.filePath).exists()) {
                    InstallUtils.installTask(ctx, task);
                } else {
                    restart(task, callback);
                }
                break;
            case DownloadTask.STATUS_INSTALLED:
                if (DataCenter.getInstance(context).isInstalled(task.packageName)) {
                    openApp(ctx, task.packageName);
                } else {
                    restart(task, callback);
                }
                break;
            default:
                break;
        }
    }

    /** Downloads the package of a finished task again, its file being gone. */
    private void restart(DownloadTask task, DownloadCallback callback) {
        task.progress = 0;
        task.currentBytes = 0;
        task.status = DownloadTask.STATUS_PENDING;
        new File(DownloadTask.getApkPath(task.id) + ".tmp").delete();
        saveTask(task);
        notifyStatus(task, 1);
        schedule();
        if (callback != null) {
            callback.downloadCallback();
        }
    }

    private void openApp(Context ctx, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            (ctx != null ? ctx : context).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
