package com.teltetec.download;

import android.net.Uri;
import android.text.TextUtils;

import com.providers.downloads.DownloadManager;
import com.providers.downloads.DownloadNotifierAdapter;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.utils.FileInstaller;

import java.io.File;

/**
 * One ad app download: the file goes to the module's download folder, progress shows in a
 * notification, and the finished apk is handed to the installer.
 */
public class DownloadTask extends DownloadNotifierAdapter {

    public interface Callback2 {
        void onFileReady(String uri, File file);

        void onFailed(String uri);
    }

    private final String title;
    private final String url;
    private final int notificationId;
    private ProgressNotifier notifier;
    private Callback2 callback;
    private String path;
    private boolean cancelled;

    public DownloadTask(String title, String url, int notificationId) {
        this.title = title;
        this.url = url;
        this.notificationId = notificationId;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void start() {
        if (TextUtils.isEmpty(url) || StarNewsSdk.getContext() == null) {
            return;
        }
        DownloadManager.Request request;
        try {
            request = new DownloadManager.Request(url);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String dir = FileInstaller.getRootPath() + "download";
        new File(dir).mkdirs();
        request.setDownloadDir(Uri.fromFile(new File(dir)));
        notifier = new ProgressNotifier(title, notificationId);
        DownloadManager.getInstance(StarNewsSdk.getContext()).startDownload(request, this);
    }

    public void cancel() {
        cancelled = true;
        if (StarNewsSdk.getContext() != null) {
            DownloadManager.getInstance(StarNewsSdk.getContext()).unregisterNotifiers(url);
        }
        if (notifier != null) {
            notifier.cancelNotification();
        }
    }

    @Override
    public void notifyProgress(long totalBytes, long currentBytes, long speed) {
        if (!cancelled && notifier != null) {
            notifier.updateProgress(currentBytes, totalBytes);
        }
    }

    @Override
    public void notifyPathChange(String path) {
        this.path = path;
    }

    @Override
    public void notifyStatus(int status, int errorCode) {
        if (cancelled) {
            return;
        }
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            if (notifier != null) {
                notifier.showCompleted();
            }
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);
            if (callback != null) {
                callback.onFileReady(url, file);
            }
            AppDownloader.install(file);
        } else if (status == DownloadManager.STATUS_FAILED) {
            if (notifier != null) {
                notifier.showFailed();
            }
            if (callback != null) {
                callback.onFailed(url);
            }
        }
    }
}
