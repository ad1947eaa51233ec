/*
 * Takes over installing a finished download when it is this app's own APK and the APK carries no
 * channel. processSelfUpdate decides this, then injectChannelIntoApk does the rest on a background
 * thread. It picks a channel, writes it into the APK and replaces the original file, then
 * installs. When the replacement cannot be renamed into place, the task's filePath and its
 * database record are switched to the new file.
 */
package com.melrevik.ui.update;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.dao.DownloadDao;
import com.melrevik.os.download.dao.DownloadInfo;
import com.melrevik.os.download.dao.DownloadsDao;
import com.melrevik.ui.update.model.UpdateInfo;
import com.melrevik.util.InstallUtils;
import com.melrevik.util.SharedPrefsUtils;
import com.app.cache.ThreadHelper;
import com.app.cache.ChannelHelper;
import com.app.cache.ApkChannelReader;
import com.upgrade2345.upgradecore.manager.UpgradeManager;

import java.io.File;

public class SelfUpdateHelper {

    /**
     * Returns false for a null task, another package, or an APK that already has a channel,
     * leaving the install to the caller. True means an install has been scheduled asynchronously,
     * not that it is done.
     */
    public static boolean processSelfUpdate(final DownloadTask task) {
        if (task == null) {
            return false;
        }
        Context context = ActivityLifecycleManager.getContext();
        // Comparing with the running app's package name limits this path to self-updates.
        if (context.getPackageName().equals(task.packageName)) {
            // 渠道号为空
            File apkFile = new File(task.filePath);
            String channel = ApkChannelReader.readChannel(apkFile);
            if (TextUtils.isEmpty(channel)) {
                injectChannelIntoApk(task,apkFile);
                return true;
            }
        }
        return false;
    }
    private static void injectChannelIntoApk(final DownloadTask task, final File apkFile) {
        if(task == null){
            return;
        }
        if(apkFile == null){
            return;
        }
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                // 写入渠道号
                String json = SharedPrefsUtils.getValue(
                        "update_sp", "key_last_selfupdate_info","");
                // The default channel stays unless the saved self-update info matches this exact
                // download.
                String channel = ChannelHelper.getDefaultChannel();
                if (!TextUtils.isEmpty(json)) {
                    try {
                        UpdateInfo updateInfo = new Gson().fromJson(json, UpdateInfo.class);
                        // All conditions must hold. For example, a matching downurl with saved
                        // version 120 against task versionCode 121 keeps the default channel.
                        if (updateInfo != null
                                && !TextUtils.isEmpty(updateInfo.downurl)
                                && !TextUtils.isEmpty(updateInfo.channel)
                                && updateInfo.downurl.equals(task.url)
                                && updateInfo.version == task.versionCode) {
                            // LastSelfUpdateInfo 不为空并且 downurl 和 task 的 url 相同时，
                            // 认为是同一次下载，使用 LastSelfUpdateInfo 的 channel
                            channel = updateInfo.channel;
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
                try {
                    // 写入渠道号
                    File channelApk = UpgradeManager.writeChannelToApk(apkFile, channel);
                    // A null or missing result means the write failed. The original file is then
                    // installed directly and installTask is skipped by the return.
                    if (channelApk != null && channelApk.exists()) {
                        // The rename puts the channel-written file at the original path. If it
                        // fails, the task is pointed at the new file instead.
                        if (!channelApk.renameTo(apkFile)) {
                            // 如果重命名失败，在 db 中记录 filepath
                            task.filePath = channelApk.getAbsolutePath();
                            final DownloadDao downloadDao = DownloadDao.getInstance();
                            final DownloadsDao downloadsDao = downloadDao.getDownloadsDao();
                            if (downloadsDao != null) {
                                // Queued on the DAO's own executor. It stores the new path in the
                                // record's title field and sets its version to 1.
                                downloadDao.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadInfo downloadInfo = downloadsDao.load(task.id);
                                        if (downloadInfo != null) {
                                            downloadInfo.setTitle(task.filePath);
                                            downloadInfo.setVersion(1);
                                            downloadDao.update(downloadInfo);
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        StatisticReporter.reportEvent("zhushouupdate_nochannel");
                        // 如果注入渠道号失败，则直接安装
                        InstallUtils.installApkFile(ActivityLifecycleManager.getContext(),
                                task.filePath);
                        return;
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                // 安装
                InstallUtils.installTask(ActivityLifecycleManager.getContext(), task);
            }
        });
    }
}
