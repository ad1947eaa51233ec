package com.melrevik.os.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.dao.DownloadInfo;
import com.melrevik.os.download.interfaces.IProgressCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * One download of an app package, from its url into {@link #getApkPath(long)}.
 * <p>
 * Status codes: 190 waiting, 192 running, 193 paused, 194 failed (retry), 196 waiting for Wi-Fi,
 * 197 running again after a retry, 200 downloaded, 490 deleted, 600 checking the package,
 * 601 installing, 602 installed, 603 uninstalled after install. progress runs from 0 to 1.
 */
public class DownloadTask implements DownloadEntry {
    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_PAUSED = 193;
    public static final int STATUS_FAILED = 194;
    public static final int STATUS_QUEUED_FOR_WIFI = 196;
    public static final int STATUS_RETRYING = 197;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_DELETED = 490;
    public static final int STATUS_CHECKING = 600;
    public static final int STATUS_INSTALLING = 601;
    public static final int STATUS_INSTALLED = 602;
    public static final int STATUS_UNINSTALLED = 603;

    public long id;
    public String url;
    public String title;
    public String packageName;
    public int versionCode;
    public String icon;
    public int status;
    public float progress;
    public String filePath;
    public long totalBytes;
    public long currentBytes;
    /** Bytes a second over the last progress step. */
    public long speed;
    /** A newer version than this task's is offered as an update. */
    public boolean upgradeAvailable;
    public boolean isSilent;
    public boolean wifiOnly;
    public String pointWallId;
    public int sourceFrom;
    public DownloadInfo downloadInfo;

    private final List<IProgressCallback> callbacks = new ArrayList<>();
    private WeakReference<Context> contextRef;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Where the package of the task with this id is stored. */
    public static String getApkPath(long id) {
        File dir = DownloadPathUtils.getDownloadDir();
        return new File(dir, id + ".apk").getAbsolutePath();
    }

    /**
     * Views that show this task. A view carrying another url as its R.id.download_url tag has
     * been recycled for another app and is dropped at the next update.
     */
    public void bindViews(IProgressCallback... views) {
        if (views == null) {
            return;
        }
        synchronized (callbacks) {
            for (IProgressCallback view : views) {
                if (view != null && !callbacks.contains(view)) {
                    callbacks.add(view);
                }
            }
        }
        notifyViews();
    }

    /** Views that no longer show this task, such as the rows of a screen being destroyed. */
    public void unbindViews(IProgressCallback... views) {
        synchronized (callbacks) {
            callbacks.removeAll(Arrays.asList(views));
        }
    }

    /** The screen the task's prompts (install, storage) are shown over. */
    public void bindActivity(Context context) {
        contextRef = context == null ? null : new WeakReference<>(context);
    }

    Context getBoundContext() {
        return contextRef == null ? null : contextRef.get();
    }

    public boolean isRunning() {
        return status == STATUS_RUNNING || status == STATUS_RETRYING;
    }

    public boolean isPending() {
        return status == 0 || status == STATUS_PENDING || status == STATUS_QUEUED_FOR_WIFI;
    }

    public boolean isPaused() {
        return status == STATUS_PAUSED || status == STATUS_FAILED;
    }

    public boolean isFinished() {
        return status == STATUS_SUCCESS || status == STATUS_INSTALLED || status == STATUS_UNINSTALLED;
    }

    public boolean isInstalling() {
        return status == STATUS_CHECKING || status == STATUS_INSTALLING;
    }

    /** Hands the current state to every bound view, on the main thread. */
    void notifyViews() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    notifyViews();
                }
            });
            return;
        }
        IProgressCallback[] views;
        synchronized (callbacks) {
            Iterator<IProgressCallback> it = callbacks.iterator();
            while (it.hasNext()) {
                Object boundUrl = it.next().getTag(R.id.download_url);
                if (boundUrl != null && !TextUtils.equals(String.valueOf(boundUrl), url)) {
                    it.remove();
                }
            }
            views = callbacks.toArray(new IProgressCallback[callbacks.size()]);
        }
        App update = DataCenter.getInstance().getUpdateApp(packageName);
        upgradeAvailable = update != null && update.versionCode > versionCode;
        String size = formatSize(currentBytes) + "/" + formatSize(totalBytes);
        String speedText = formatSize(speed) + "/s";
        String leftTime = formatLeftTime();
        for (IProgressCallback view : views) {
            view.showStatus(this);
            view.showProgress(progress);
            view.showCurrentSize(size);
            view.showSpeed(speedText);
            view.setLeftTime(leftTime);
            view.setVisible(isRunning() || isPending() || isPaused());
        }
    }

    private String formatLeftTime() {
        if (speed <= 0 || totalBytes <= currentBytes) {
            return "";
        }
        long seconds = (totalBytes - currentBytes) / speed;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    static String formatSize(long bytes) {
        if (bytes <= 0) {
            return "0B";
        }
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", bytes / 1024f);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", bytes / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.2fG", bytes / 1024f / 1024f / 1024f);
    }
}
