/*
 * Collects up to three download tasks for the exit dialog whose files still exist on disk, taken
 * from download records queried with the stored home-tab start time. It returns null when the
 * stored show count has reached 3 or when the query finds no records, and otherwise a list that
 * may be empty.
 */
package com.melrevik.ui.home.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.dao.DownloadDao;
import com.melrevik.os.download.dao.DownloadInfo;
import com.melrevik.util.PrefUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.LazyList;

/**
 * Exit dialog 相关的数据提供者，接入 download 模块的数据
 */

public class ExitDialogDataProvider {

    public static final String KEY_EXIT_DIALOG_SHOW_TIMES = "exitdialog_show_times";
    public static final String KEY_LAST_SHOW_DIALOG_TIME = "last_showdialog_time";
    public static final String KEY_LAST_START_TIME_HOMETAB = "last_starttime_hometab";

    @Nullable
    public List<DownloadTask> getPendingExitApps() {
        List<DownloadTask> installList = null;
        int showTimes = PrefUtil.getInt(KEY_EXIT_DIALOG_SHOW_TIMES, 0);
        // After three showings the dialog gets no data; the result is null here, not an empty
        // list.
        if (showTimes >= 3) {
            return installList;
        }
        // -1 is used when no start time has been stored yet.
        long lastStartTime = PrefUtil.getLong(KEY_LAST_START_TIME_HOMETAB, -1L);
        LazyList<DownloadInfo> records = null;
        try {
            records = DownloadDao.getInstance().queryRecent(200,
                    lastStartTime);
            // An empty result also leaves installList null, so callers must handle null as well as
            // an empty list.
            if (records != null && records.size() > 0) {
                installList = new ArrayList<>();

                DownloadManager2 downloadManager = DownloadManager2.getInstance(ActivityLifecycleManager.getContext());
                for (int i = 0; i < records.size(); i++) {
                    DownloadTask task = downloadManager.getTask(records.get(i).getUrl());
                    // Records with no matching task, an empty path or a file missing from disk are
                    // skipped.
                    if (task != null && !TextUtils.isEmpty(task.filePath)
                            && new File(task.filePath).exists()) {
                        installList.add(task);
                    }
                    // Checked after every record, so the scan stops as soon as three usable tasks
                    // are found.
                    if (installList.size() == 3) {
                        break;
                    }
                }
            }
        } finally {
            // The lazy list is closed even if the lookup loop throws.
            if (records != null) {
                records.close();
            }
        }
        return installList;
    }
}
