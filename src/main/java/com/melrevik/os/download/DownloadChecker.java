package com.melrevik.os.download;

import android.os.StatFs;
import android.text.TextUtils;

import com.melrevik.data.model.App;
import com.melrevik.os.download.activity.StorageNotEnoughDialog;
import com.app.cache.SelectableApp;

import java.io.File;
import java.util.List;

/**
 * Checks made before packages are downloaded: room on the storage for them.
 */
public class DownloadChecker {
    /** Room kept free beside the packages themselves. */
    private static final long RESERVED_BYTES = 20L * 1024 * 1024;

    private static final DownloadChecker INSTANCE = new DownloadChecker();

    public static DownloadChecker getInstance() {
        return INSTANCE;
    }

    public long getAvailableBytes() {
        try {
            StatFs stat = new StatFs(DownloadPathUtils.getDownloadDir().getAbsolutePath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    public boolean hasSpaceFor(long bytes) {
        return getAvailableBytes() - RESERVED_BYTES >= bytes;
    }

    /**
     * True when the selected apps don't fit on the storage; the storage dialog is shown then and
     * nothing should be downloaded.
     */
    public boolean isBlocked(List<SelectableApp> apps) {
        if (apps == null) {
            return false;
        }
        long total = 0;
        App first = null;
        for (SelectableApp item : apps) {
            if (item == null || !item.isSelected() || item.getApp() == null) {
                continue;
            }
            if (first == null) {
                first = item.getApp();
            }
            total += item.getApp().getFileSize();
        }
        if (first != null && !hasSpaceFor(total)) {
            StorageNotEnoughDialog.startForApp(first);
            return true;
        }
        return false;
    }

    /** Whether the task's package file is there in full. */
    public boolean isDownloadComplete(DownloadTask task) {
        if (task == null || TextUtils.isEmpty(task.filePath)) {
            return false;
        }
        File file = new File(task.filePath);
        return file.exists() && (task.totalBytes <= 0 || file.length() >= task.totalBytes);
    }
}
