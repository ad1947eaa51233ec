/*
 * Installs downloaded APKs through root one at a time on a single background worker, which a
 * blocking queue filled by install() feeds. The singleton decides super mode once, in its
 * constructor, from whether a fixed package is a system app, and it creates the shell that
 * RootInstaller uses only in that case. Outside super mode each queued task raises the
 * KEY_INSTALLING counter that InstallNotifier reads, and each failed install lowers it again, both
 * under the InstallNotifier class lock. The worker reports statistics and settles failures through
 * finishInstall. Outside super mode it also shows notifications, a toast or an activity on
 * success. The download table is updated off-thread through DownloadDao.
 */
package com.melrevik.os.download;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melrevik.R;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.download.activity.PushNotificationMessageActivity;
import com.melrevik.os.download.dao.DownloadDao;
import com.melrevik.os.download.dao.DownloadInfo;
import com.melrevik.os.download.dao.DownloadsDao;
import com.melrevik.os.root.RootInstaller;
import com.melrevik.os.root.execption.NoAuthorizationException;
import com.melrevik.ui.settings.SettingUtils;
import com.melrevik.util.ApplicationUtils;
import com.melrevik.util.AppUtil;
import com.melrevik.util.ErrorLogger;
import com.melrevik.util.InstallUtils;
import com.melrevik.util.ToastUtil;
import com.melrevik.util.log.LogReportSender;
import com.melrevik.util.shell.Shell;
import com.melrevik.util.shell.ShellFactory;
import com.app.cache.ThreadHelper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * @Description ROOT模式下的安装队列管理类
 * 通过维护一个worker线程，一个DownloadTask队列，isSuperMode属性，来处理下载完成之后通过root模式进行的安装
 */
public class SilentInstaller {

    private static final String TAG = "SilenceInstaller";
    private static volatile SilentInstaller instance;
    /**
     * Created only in super mode; otherwise it stays null and is passed to RootInstaller as null.
     */
    private Shell shell;
    //处理安装任务的队列
    private BlockingQueue<DownloadTask> installQueue;
    //判断是否为root模式
    private volatile boolean superMode;
    //判断工作线程是否已经被启动
    private volatile boolean threadStarted;

    private SilentInstaller() {

        try {
            // 判断dingzhi包是否为系统应用，如果是则superMode为true
            PackageInfo packageInfo = ActivityLifecycleManager.getContext().getPackageManager().getPackageInfo("com.melrevik.dingzhi", PackageManager.GET_GIDS);
            // FLAG_SYSTEM is a bit in flags, so this mask test is true only for a system-installed
            // package; superMode then stays fixed for this instance, and the worker changes only
            // the value recorded through AppUtil.
            superMode = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

            if (superMode) {
                shell = ShellFactory.create();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves superMode false and shell null, and that false is still
            // recorded just below.
            e.printStackTrace();
        }
        AppUtil.setSuperMode(ActivityLifecycleManager.getContext(), superMode);
    }

    /**
     * 启动worker线程，用于处理 安装队列
     * 每次队列中有新任务被添加进来，worker线程取出该任务，使用RootInstaller执行root安装
     */
    private void startWorker() {

        // The queue exists only once startWorker has run, which is why install() calls it before
        // its first put.
        installQueue = new LinkedBlockingQueue<>();
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                boolean active = true;
                Context context = ActivityLifecycleManager.getContext();
                // take blocks until install() supplies a task, so installs run one at a time in
                // queue order.
                while (active) {
                    DownloadTask task = null;
                    try {
                        //会一直阻塞
                        task = installQueue.take();
                        // RootInstaller gets the APK path derived from the task id, along with the
                        // shell, which is null outside super mode.
                        int result = RootInstaller.installApk(DownloadTask.getApkPath(task.id), getShell());

                        // 返回1表示安装成功
                        if (result == 1) {
                            StatisticReporter.reportEvent("supermode_install");
                            //更新dingZhi信息为superMode
                            AppUtil.setSuperMode(context, true);
                            // isSuperMode returns the constructor's value, not the flag just
                            // saved, so success results are shown only when this instance started
                            // outside super mode.
                            if (!isSuperMode()) {
                                showInstallResult(task);
                            }
                        } else {
                            // Any result other than 1 is a failure: the recorded flag is cleared,
                            // and finishInstall settles the counter, the table row and the tip.
                            AppUtil.setSuperMode(context, false);
                            finishInstall(context, task);
                        }
                        // The result code is part of the event name, so each code is counted
                        // separately.
                        StatisticReporter.reportEvent("supermode_install_result_" + result);
                    } catch (InterruptedException e) {
                        //中断时 停止线程
                        active = false;
                        // Clearing the singleton lets the next getInstance build a fresh instance
                        // with its own queue and worker.
                        instance = null;
                        ErrorLogger.log(Log.getStackTraceString(e));
                    } catch (NoAuthorizationException e) {
                        //如果没有root授权，则直接取消安装，清除任务信息
                        active = false;
                        // Without a root grant the worker stops, the current task is finished as
                        // failed, and both silent install and auto install are switched off in
                        // settings.
                        instance = null;
                        finishInstall(context, task);
                        SettingUtils.setSilentInstall(context, false);
                        SettingUtils.putBoolean(context, SettingUtils.SETTING.AUTO_INSTALL, false);
                        ErrorLogger.log(Log.getStackTraceString(e));
                    }
                }
            }
        });
    }

    /**
     * 静默安装结果
     */
    private void showInstallResult(DownloadTask task) {
        if (EmptyChecker.isEmpty(task)) {
            return;
        }

        final Context context = ActivityLifecycleManager.getContext();

        // For a silent task, unless the screen is locked, an activity is started when the app is
        // in the background, or a toast is posted when it is in the foreground; the silent-install
        // notification follows either way.
        if (task.isSilent) {
            if (!isKeyguardLocked()) {
                if (!ApplicationUtils.isAppForeground()) {
                    Intent intent = new Intent(context, PushNotificationMessageActivity.class);
                    intent.putExtra("key.packageName", task.packageName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // Posted to the main looper because this code runs on the worker thread, and a
                    // toast needs a thread with a looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            if (task.title != null) {
                                ToastUtil.show(context.getString(R.string.silent_install_success, task.title));
                            }
                        }
                    });
                }
            }

            InstallNotifier.showSilentInstallNotification(task, context);
        } else {
            // A non-silent task gets only the auto-install notification.
            InstallNotifier.showAutoInstallNotification(task, context);
        }
    }

    /**
     * 判断当前手机是否保持锁屏状态
     */
    private boolean isKeyguardLocked() {
        KeyguardManager mKeyguardManager = (KeyguardManager) ActivityLifecycleManager.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        // inKeyguardRestrictedInputMode is true while the lock screen is showing; a missing
        // service counts as unlocked.
        return mKeyguardManager != null && mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    private void finishInstall(final Context context, final DownloadTask task) {
        if (EmptyChecker.isEmpty(task)) {
            return;
        }
        if (!isSuperMode()) {
            //处于非superMode状态，执行Notifier Installing减一的操作
            synchronized (InstallNotifier.class) {
                // This uses the same lock as InstallNotifier's synchronized methods, so this
                // read-modify-write cannot interleave with a notification reading the counter.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                int installing = preferences.getInt(InstallNotifier.KEY_INSTALLING, 0);
                // The counter is not lowered below zero, so extra failures cannot make it
                // negative.
                if (installing > 0) {
                    preferences.edit().putInt(InstallNotifier.KEY_INSTALLING, --installing).apply();
                }
            }

        }

        // 更新数据库中的下载状态
        final DownloadsDao dao = DownloadDao.getInstance().getDownloadsDao();
        if (dao != null) {
            // The row update runs on DownloadDao's executor, so this method returns before the
            // write lands; 200 overwrites the 601 written when the task was queued.
            DownloadDao.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DownloadInfo info = dao.load(task.id);
                    if (info != null) {
                        info.setDownloadedSize(200);
                        info.setVersion(1);
                        DownloadDao.getInstance().update(info);
                    }
                }
            });
        }

        // The install tip is on by default when the setting is absent.
        if (SettingUtils.getBoolean(context, SettingUtils.SETTING.INSTALL_TIP, true)) {
            InstallUtils.showInstallTip(context, task);
        }
    }

    /**
     * 采用双重检查锁实现单例
     */
    public static SilentInstaller getInstance() {
        // Because instance is volatile, a thread on the unlocked fast path sees a fully
        // constructed object.
        if (instance == null) {
            synchronized (SilentInstaller.class) {
                if (instance == null) {
                    instance = new SilentInstaller();
                }
            }
        }
        return instance;
    }

    /**
     * 1、确保线程已经被启动，如果未被启动，则进行startWorker()
     * 2、将任务放入安装队列，并更新安装计数和下载表状态
     */
    public void install(DownloadTask task) {

        // The worker starts lazily on the first call, even when task is null.
        if (!threadStarted) {
            startWorker();
            threadStarted = true;
        }
        if (task != null) {
            try {
                Context context = ActivityLifecycleManager.getContext();
                LogReportSender.send(3, task.id);
                // LinkedBlockingQueue has no fixed capacity here, so put does not wait for space;
                // if it is interrupted, the catch below skips the counter and the table update.
                installQueue.put(task);
                // The counter rises only outside super mode, which matches the decrement in
                // finishInstall.
                if (!isSuperMode()) {
                    //确保Notifier Installing状态字段加1
                    synchronized (InstallNotifier.class) {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        int installing = preferences.getInt(InstallNotifier.KEY_INSTALLING, 0);
                        preferences.edit().putInt(InstallNotifier.KEY_INSTALLING, (installing + 1)).apply();
                    }
                }

                // 更新下载表status为 加入安装队列
                final DownloadsDao dao = DownloadDao.getInstance().getDownloadsDao();
                if (dao != null) {
                    DownloadDao.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Rewrites the row with 601 in the downloaded-size field, an empty
                            // category and version 1, asynchronously on DownloadDao's executor.
                            DownloadInfo info = dao.load(task.id);
                            if (info != null) {
                                info.setDownloadedSize(601);
                                info.setCategory("");
                                info.setVersion(1);
                                DownloadDao.getInstance().update(info);
                            }
                        }
                    });
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Counted for every non-null task, including one whose put was interrupted.
                StatisticReporter.reportEvent("supermode_install_total");
            }
        }
    }

    public boolean isSuperMode() {
        return this.superMode;
    }

    private Shell getShell() {
        return this.shell;
    }
}
