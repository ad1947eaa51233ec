/*
 * Reacts to package install and removal broadcasts by bringing the app's download records,
 * installed-app data and related UI state in line with the change. onReceive queries the download
 * rows tagged with the package name once. On an add, it marks matching tasks as installed,
 * registers the app, tells in-process listeners, and updates game, behavior, update and
 * recommendation data. On a removal, it clears auto-download preferences, drops installed-app
 * data, offers cleanup of leftover files and rewinds download rows. collectEncryptedFiles fills
 * the appName and filePaths fields, which onReceive reads right after calling it on the same
 * instance.
 */
package com.melrevik.os;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.app.cache.Logger3;
import com.melrevik.data.model.App;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.data.userbehavior.dao.UserBehaviorDao;
import com.melrevik.data.userbehavior.dao.UserBehaviorEntity;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.InstallNotifier;
import com.melrevik.os.download.dao.DownloadDao;
import com.melrevik.os.download.dao.DownloadInfo;
import com.melrevik.os.download.dao.DownloadsDao;
import com.melrevik.os.init.action.AppsUpdate;
import com.melrevik.ui.dumpclean.ClearUnInstallDialog;
import com.melrevik.ui.installrecommend.InstallRecommendItem;
import com.melrevik.ui.installrecommend.InstallRecommendManager;
import com.melrevik.ui.mygame.MyGameManage;
import com.melrevik.ui.settings.SettingUtils;
import com.melrevik.ui.usercenter.cache.PointWallCache;
import com.melrevik.util.AppUtil;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.SecurityAppInfo;
import com.melrevik.util.clearStrategy.ClearStrategy;
import com.melrevik.util.notificationmanage.AppNotificationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Map;

/**
 * 监控应用的安装 更新和卸载
 */
public class AppIOUReceiver extends BroadcastReceiver {

    private static final String TAG = "AppInstallReceiver";
    /**
     * Holds the handle from ClearStrategy only while collectEncryptedFiles runs; its finally block
     * closes it.
     */
    private SQLiteDatabase database;
    /**
     * Result of the latest collectEncryptedFiles call, reset to null at its start; when several
     * rows match, the last row's name is kept.
     */
    private String appName;
    /**
     * Existing leftover file paths found by collectEncryptedFiles; stays null when no listed file
     * exists, so onReceive then shows no cleanup dialog.
     */
    private ArrayList<String> filePaths;
    /**
     * Created on the first non-replacing install and reused for later broadcasts handled by this
     * same receiver instance.
     */
    private MyGameManage myGameManage;

    /**
     * Sends through LocalBroadcastManager, so only receivers in this process see it; listeners
     * must read the extra under the exact key "newapppackge". A null context sends nothing, and
     * any Throwable is swallowed so onReceive carries on.
     */
    private void sendNewAppBroadcast(Context context, String packagename) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.2345.newappadded");
        try {
            intent.putExtra("newapppackge", packagename);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null)
            return;

        String packageName = null;
        // The package name is the data URI's scheme-specific part, e.g. "package:com.example.game"
        // yields "com.example.game"; with no data it stays null and is still used as the query
        // argument below.
        if (intent.getData() != null) {
            packageName = intent.getData().getSchemeSpecificPart();
            Logger3.d(TAG, "packageName:" + packageName);
        }
        String action = intent.getAction();
        // Broadcasts for this one package are ignored entirely, before any record removal, query
        // or database write.
        if ("com.melrevik.dingzhi".equals(packageName)) {
            return;
        }

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // Only additions clear the PackageWatcher record, and this happens before the download
            // query.
            PackageWatcher.removeRecord(packageName);
        }

        Logger3.i(TAG, action);
        final DownloadDao downloadDao = DownloadDao.getInstance();
        // Projection order is Id, AutoInstall, ResumePos, DownloadedSize, Progress over rows whose
        // Tag equals the package name; the removal branch relies on Id being column 0. One cursor
        // serves both branches and is closed in the finally block.
        Cursor queryCursor = downloadDao.query(new String[]{DownloadsDao.Properties.Id.columnName, DownloadsDao.Properties.AutoInstall.columnName, DownloadsDao.Properties.ResumePos.columnName,
                DownloadsDao.Properties.DownloadedSize.columnName, DownloadsDao.Properties.Progress.columnName}, DownloadsDao.Properties.Tag.columnName + " = ? ", new String[]{packageName}, null);
        try {
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // isAny stays true only when no download row is tagged with this package; the
                // behavior record below is written only in that case.
                boolean isAny = true;
                if (queryCursor != null && queryCursor.getCount() > 0) {
                    isAny = false;
                    while (queryCursor.moveToNext()) {
                        // Each matching row gets its own task id, captured as final for the
                        // Runnable.
                        final long taskId = queryCursor.getLong(queryCursor.getColumnIndex(DownloadsDao.Properties.Id.columnName));
                        final InstalledApp installedApp = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getInstalledApp(packageName, true);
                        if (installedApp != null) {
                            final DownloadsDao dao = downloadDao.getDownloadsDao();
                            if (dao != null) {
                                downloadDao.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadInfo task = dao.load(taskId);
                                        // ResumePos is compared with the installed versionCode:
                                        // with versionCode 120 and ResumePos 118 the row is marked
                                        // installed, with ResumePos 125 it is left unchanged.
                                        if (task != null && installedApp.versionCode >= ValueUtils.unboxInteger(task.getResumePos())) {
                                            if (SettingUtils.getBoolean(context, SettingUtils.SETTING.DEL_APK, true)) {
                                                task.setDownloadType(1);
                                            }
                                            // Must run before the next line, since it reads the
                                            // DownloadedSize value that the next line overwrites.
                                            PointWallCache.recordInstall(task.getRemark(), ValueUtils.unboxInteger(task.getDownloadedSize()));
                                            // DownloadedSize is set to 602 here; the removal
                                            // branch checks for exactly this value to find rows of
                                            // installed apps.
                                            task.setDownloadedSize(602);
                                            task.setVersion(1);
                                            downloadDao.update(task);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

                // EXTRA_REPLACING is true when this add is part of an update of an already present
                // package.
                boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                Logger3.w(TAG, "packageName:" + packageName + "|replacing:" + replacing);

                DataCenter dataCenter = DataCenter.getInstance(context.getApplicationContext());
                // 发现安装新的apk以后，把其添加到数据库中
                dataCenter.addInstalledApp(packageName, true);
                Logger3.w(TAG, "packageName:" + packageName + "|addInstalledApp");
                sendNewAppBroadcast(context, packageName);
                InstalledApp installedApp = dataCenter.getInstalledApp(packageName);
                if (replacing) {
                    // The pending update entry is read from the app manager to compare its
                    // versionCode with what is now installed.
                    App afterApp = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getAppManager().getUpdateApp(packageName);

                    // After an update, a pending update entry whose version is at or below the
                    // installed version is stale and is dropped; the branch below only logs.
                    if(installedApp!= null && afterApp != null && installedApp.versionCode >= afterApp.versionCode) {
                        Logger3.w(TAG, "packageName:" + packageName + "|installedApp.versionCode:" + installedApp.versionCode + "|updateApp.versionCode:" + afterApp.versionCode);
                        // Drops the stale update entry; the installed-app record just added stays.
                        dataCenter.clearInstalledApp(packageName);
                    } else {
                        // Only logs which side is missing or both version codes; no data changes
                        // in this branch.
                        if(installedApp== null || afterApp == null) {
                            if(installedApp== null) {
                                Logger3.w(TAG, "packageName:" + packageName + "|installedApp == null");
                            }
                            if(afterApp == null) {
                                Logger3.w(TAG, "packageName:" + packageName + "|updateApp == null");
                            }
                        } else {
                            Logger3.w(TAG, "packageName:" + packageName + "|installedApp.versionCode:" + installedApp.versionCode + "|updateApp.versionCode:" + afterApp.versionCode);
                        }
                    }
                } else {
                    //安装完成，添加到游戏厅安装列表里面
                    if(myGameManage == null) {
                        myGameManage = new MyGameManage();
                    }
                    // Fresh installs only, not updates, are added to the game list.
                    myGameManage.addGameByPackage(packageName);

                    // A behavior record of type 3 with the current time is stored only for a
                    // non-empty package name that had no download row.
                    if (!TextUtils.isEmpty(packageName) && isAny) {
                        UserBehaviorEntity userBehaviorEntity = new UserBehaviorEntity();
                        userBehaviorEntity.setPackageName(packageName);
                        userBehaviorEntity.setType(3L);
                        userBehaviorEntity.setTime(System.currentTimeMillis());
                        UserBehaviorDao.getInstance().insert(userBehaviorEntity);
                    }
                }
                // Runs for both fresh installs and updates, and may receive null when the app
                // lookup failed.
                AppsUpdate.checkInstalledAppUpdate(installedApp);

                if (InstallRecommendManager.isEnabled()) {
                    InstallRecommendItem item = InstallRecommendManager.getItem(packageName);

                    // The recommendation is cleared only on an exact versionCode match; an older
                    // or newer installed version keeps it.
                    if (installedApp != null && item != null && item.versionCode == installedApp.versionCode) {
                        InstallRecommendManager.removeItem(packageName);
                        InstallRecommendManager.setState(0);
                        InstallRecommendManager.markShown(packageName);
                    }
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // Locking on the InstallNotifier class object serializes this read-modify-write of
                // the preferences with other code locking the same object.
                synchronized (InstallNotifier.class) {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    String packages = sp.getString("key.auto.download.packages", null);
                    if (!TextUtils.isEmpty(packages)) {
                        // The stored value is a comma-separated list: for "a.b,c.d" and removed
                        // package "c.d", the second entry matches, both keys are removed and
                        // notification 4096 is cancelled; the loop stops at the first match.
                        String[] split = packages.split(",");
                        for (String p : split) {
                            if (!TextUtils.isEmpty(packageName) && packageName.equals(p)) {
                                sp.edit()
                                        .remove("key.auto.download")
                                        .remove("key.auto.download.packages")
                                        .apply();
                                NotificationManager nm =
                                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                nm.cancel(4096);
                                break;
                            }
                        }
                    }
                }
                // A removal with EXTRA_REPLACING true is the first half of an update, so
                // installed-app data and download rows are left alone.
                boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                DataCenter dataCenter = DataCenter.getInstance(context.getApplicationContext());
                if (!replacing) {
                    dataCenter.removeInstalledApp(packageName);
                }
                if (!replacing) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // Called only when external storage is mounted; it fills appName and
                        // filePaths, read on the next line.
                        collectEncryptedFiles(context, packageName);
                        if (appName != null && filePaths != null && filePaths.size() > 0) {
                            Intent cleanIntent = new Intent(context, ClearUnInstallDialog.class);
                            cleanIntent.putExtra("appname", appName);
                            cleanIntent.putStringArrayListExtra("path", filePaths);
                            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not
                            // an Activity.
                            cleanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(cleanIntent);
                        }
                    }
                }
                final DownloadsDao dao = downloadDao.getDownloadsDao();
                if (!replacing && queryCursor != null && queryCursor.getCount() > 0) {
                    while (queryCursor.moveToNext()) {
                        // Column 0 is Id because of the projection order in the query above.
                        final long taskId = queryCursor.getLong(0);
                        // The DownloadedSize column is read as a status value here, matching the
                        // 602 written on install.
                        int status = queryCursor.getInt(queryCursor.getColumnIndex(DownloadsDao.Properties.DownloadedSize.columnName));
                        // A row marked installed has its notification and install file removed,
                        // and the row is rewritten to 603 with progress reset.
                        if (status == 602) {
                            cancelDownloadNotification(context, packageName);
                            AppUtil.removeInstallFile(context, packageName);
                            if (dao != null) {
                                downloadDao.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadInfo task = dao.load(taskId);
                                        if (task != null) {
                                            task.setDownloadedSize(603);
                                            task.setNetworkType(1);
                                            task.setProgress(0);
                                            task.setVersion(1);
                                            downloadDao.update(task);
                                        }
                                    }
                                });
                            }
                        } else if (status == 200) {
                            // The Progress column is read as a flag; a value of 1 is reset to 0,
                            // other values are left unchanged.
                            int retry = queryCursor.getInt(queryCursor.getColumnIndex(DownloadsDao.Properties.Progress.columnName));
                            if (retry == 1) {
                                if (dao != null) {
                                    downloadDao.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            DownloadInfo task = dao.load(taskId);
                                            if (task != null) {
                                                task.setProgress(0);
                                                task.setVersion(1);
                                                downloadDao.update(task);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
                // 删除数据库记录
                if (!replacing) {
                    // Runs after removeInstalledApp and the download row updates, again only for a
                    // true uninstall.
                    dataCenter.clearInstalledApp(packageName);
                }
            }
        } finally {
            // The cursor is closed on every path, including early exits from exceptions in either
            // branch.
            if (queryCursor != null) {
                queryCursor.close();
            }
        }
    }

    /**
     * Works on a copy of the installing-task entries, so the manager's map is not touched while
     * iterating.
     */
    private void cancelDownloadNotification(Context context, String tag) {
        ArrayList<Map.Entry<String, DownloadTask>> taskMapEntryArrayList = new ArrayList<Map.Entry<String, DownloadTask>>(DownloadManager2.getInstance().getInstallingTasks().entrySet());
        // The iterator starts past the end, so previous() yields the last entry in the map's
        // iteration order; an empty map cancels nothing.
        ListIterator<Map.Entry<String, DownloadTask>> arrayListIterator = taskMapEntryArrayList.listIterator(taskMapEntryArrayList.size());
        // 只检查最后一个任务
        if (arrayListIterator.hasPrevious()) {
            Map.Entry<String, DownloadTask> entry = arrayListIterator.previous();
            DownloadTask task = entry.getValue();
            // Notification 16387 is cancelled only when that last task belongs to the given
            // package.
            if (tag != null && task != null && tag.equals(task.packageName)) {
                AppNotificationManager.getInstance(context).cancelNotification(16387);
            }
        }
    }

    /**
     * Looks up leftover files recorded for a package in ClearStrategy's database and keeps only
     * paths that exist on external storage.
     */
    public void collectEncryptedFiles(Context context, String packageName) {
        // Both result fields are reset first so that values from an earlier call never reach the
        // caller after an early return.
        appName = null;
        filePaths = null;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return;
        // Each call fetches a new handle, which the finally block closes.
        database = new ClearStrategy().getDatabase();
        if (database == null) {
            return;
        }
        try {
            Logger3.log(TAG, "AppInstallOrUninstallReceiver#checked");
            if (packageName != null) {
                byte[] keyBytes = SecurityAppInfo.getSolidKey(context);
                // The package name is passed through NetworkUtils2.decrypt with a key from
                // SecurityAppInfo, so the lookup value matches how the table stores names; a null
                // key is passed as an empty string.
                String newPackageName = NetworkUtils2.decrypt(packageName, keyBytes == null ? "" : new String(keyBytes));
                // A null result becomes an empty string, and surrounding whitespace is trimmed
                // before the query.
                newPackageName = newPackageName == null ? "" : newPackageName.trim();
                // Joins file rows to their package row by pck_name_id, selecting the files of the
                // one package whose stored name matches.
                String sql = "select a.encrypted_file_path,a.encrypted_file_desp,a.encrypted_file_tip,a.proposal," +
                        "b.encrypted_pck_name,b.encrypted_app_name," +
                        "b.encrypted_tip from file_table as a join package_table as b on " +
                        "a.pck_name_id = b._id where b.encrypted_pck_name = ?";
                Cursor cursor = database.rawQuery(sql, new String[]{newPackageName});
                while (cursor.moveToNext()) {
                    appName = ClearStrategy.decode(cursor.getString(cursor.getColumnIndex("encrypted_app_name")));
                    // Decoded file paths are appended directly to the external storage directory,
                    // so they are taken as relative to it.
                    String path = Environment.getExternalStorageDirectory()
                            + ClearStrategy.decode(cursor.getString(cursor.getColumnIndex("encrypted_file_path")));
                    File file = new File(path);
                    // Files that no longer exist are skipped, so filePaths lists only paths
                    // present right now.
                    if (file.exists()) {
                        if (filePaths == null)
                            filePaths = new ArrayList<>();
                        filePaths.add(path);
                    }
                }
                cursor.close();
            }
        } catch (Throwable e) {
            // Any failure is logged and swallowed; fields may then hold results from rows read
            // before the failure.
            Logger3.log(TAG, e);
        } finally {
            if (database != null)
                database.close();
        }
    }

}
