/*
 * A background service that turns intent actions into business tasks: app update check, hot patch
 * check, process stats report, home picture push, package-list hash upload, push pruning and user
 * recall. Each tracked task gets a TaskFinishListener from createFinishListener, which records the
 * command's startId in pendingTaskIds. When the task calls onFinish, the id is removed through
 * ThreadHelper.post, and the service tries to stop itself with the latest startId. Actions that
 * start no tracked task call stopIfIdle directly, so the service stops only once every registered
 * task has reported back.
 */
package com.melrevik.os.init;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.app.cache.DeskPushHandler;
import com.app.cache.AppsUpdatedEvent;
import com.app.cache.DownloadCountFormatter;
import com.app.cache.PushDisplayManager;
import com.app.cache.RecallHelper;
import com.app.cache.ThreadHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.library.util.interfaces.TaskFinishListener;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.init.action.AppsUpdate;
import com.melrevik.os.init.action.HotPatchChecker;
import com.melrevik.os.push.medium.PushInfo;
import com.melrevik.ui.home.HomeNavigator;
import com.melrevik.util.ApplicationUtils;
import com.melrevik.util.AppUtil;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.notificationmanage.view.UpdateNotifier;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 业务逻辑相关的 Service
 */
public class TaskService extends Service {
    public static final String ACTION_UPDATE = "market.action.update";
    public static final String ACTION_PROCESS = "market.action.process";
    public static final String ACTION_ACTON = "market.acton.a";
    public static final String ACTION_LOCATION = "market.action.location";
    public static final String ACTION_SHOW_HOME_PIC = "market.action.show_home_pic";
    public static final String ACTION_SET_PACKAGES_MD5 = "market.action.set_packages_md5";
    public static final String ACTION_SHOW_PUSHINFO = "market.action.show_pushinfo";
    public static final String ACTION_TRY_TO_RECALL_USER = "market.action.try_to_recall_user";

    /**
     * Start ids whose tasks have not yet called onFinish. While this set is non-empty, stopIfIdle
     * never stops the service.
     */
    private HashSet<Integer> pendingTaskIds = new HashSet<>();
    private static final String LOG_TAG = "ActionService";
    /**
     * This field is overwritten by every command. The value read later in onUpdateResult is
     * whatever the most recent command set, not necessarily the value from the command that began
     * the update.
     */
    private boolean autoRun = false;
    /**
     * Holds the newest start id. Finish callbacks stop with this id rather than their own.
     */
    private int lastStartId = -1;

    @Nullable
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        lastStartId = startId;
        if (intent != null) {
            String action = intent.getAction();
            // A missing "auto" extra counts as false, so the update result goes through
            // notifyAppUpdateIfCan instead of showing a notification directly.
            autoRun = intent.getBooleanExtra("auto", false);
            if (ACTION_UPDATE.equals(action)) {
                updateApps(createFinishListener(startId));
            } else if (ACTION_ACTON.equals(action)) {
                // When the flag is pending, no id is registered and only the idle check runs for
                // this command.
                if (!HomeNavigator.isFlagPending()) {
                    // The id is registered before the check starts, so a stop attempt from another
                    // command cannot end the service while the check is running.
                    HotPatchChecker.getInstance().checkHotPatch(createFinishListener(startId));
                } else {
                    stopIfIdle(startId);
                }
            } else if (ACTION_PROCESS.equals(action)) {
                reportMainServiceStats(createFinishListener(startId));
            } else if (ACTION_LOCATION.equals(action)) {
                // Location requests start no work here and only trigger the idle check.
                stopIfIdle(startId);
            } else if (ACTION_SHOW_HOME_PIC.equals(action)) {
                DeskPushHandler.showHomePic((PushInfo) intent.getParcelableExtra("com.melrevik.extra.push_info"),
                        createFinishListener(startId));
            } else if (ACTION_SET_PACKAGES_MD5.equals(action)) {
                uploadPackagesMd5(createFinishListener(startId));
            } else if (ACTION_SHOW_PUSHINFO.equals(action)) {
                // This branch and the recall branch register no id, so they do not keep the
                // service alive.
                PushDisplayManager.Companion.schedulePrune();
                stopIfIdle(startId);
            } else if (ACTION_TRY_TO_RECALL_USER.equals(action)) {
                RecallHelper.startRecall();
                stopIfIdle(startId);
            } else {
                // An unknown action registers nothing and passes -1 rather than this command's id.
                stopIfIdle(-1);
            }
        } else {
            stopIfIdle(-1);
        }
        // With START_NOT_STICKY, the system does not recreate the service with a null intent after
        // killing it, unless start requests are still pending.
        return START_NOT_STICKY;
    }

    /**
     * The id is added at the moment the listener is created, before the task is started.
     * Registering the same id twice stores it once, because the field is a HashSet.
     */
    private TaskFinishListener createFinishListener(final int taskId) {
        pendingTaskIds.add(taskId);
        return new TaskFinishListener() {
            @Override
            public void onFinish() {
                notifyTaskFinished(taskId);
            }

            private void notifyTaskFinished(final int id) {
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        // The contains check makes repeated onFinish calls harmless. A second call
                        // finds the id already gone and skips the stop attempt.
                        if (pendingTaskIds.contains(id)) {
                            pendingTaskIds.remove(id);
                            // The most recent start id is used, so commands that registered no
                            // task do not keep the service running.
                            stopIfIdle(lastStartId);
                        }
                    }
                });

            }
        };
    }

    /**
     * stopSelf(int) stops the service only if startId is still the most recent start id. A command
     * that arrives later therefore keeps the service running even when the set is empty.
     */
    private void stopIfIdle(int startId) {
        if (pendingTaskIds.isEmpty()) {
            super.stopSelf(startId);
        }
    }

    private void updateApps(final TaskFinishListener listener) {
        // A null listener returns before any work is scheduled.
        if (EmptyChecker.isEmpty(listener)) {
            return;
        }
        // Wraps the callback-based AppsUpdate.checkUpdate in an Observable on the io scheduler. A
        // completed check emits one null item and then completes, while a failed check signals an
        // error with a null Throwable.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                subscribeUpdate(subscriber);
            }

            public void subscribeUpdate(final Subscriber<? super Void> subscriber) {
                AppsUpdate.checkUpdate(new AppsUpdate.UpdateCallback() {
                    public void onComplete() {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                    public void onError() {
                        subscriber.onError(null);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Void>() {
                    public void onNext(Void aVoid) {
                        onUpdateResult(aVoid);
                    }

                    public void onCompleted() {
                        // Both the completion and the error path finish the listener and start the
                        // update service, so the service can stop and updates proceed whether or
                        // not the check succeeded.
                        listener.onFinish();
                        AppsUpdate.startUpdateService();
                    }

                    public void onError(Throwable e) {
                        listener.onFinish();
                        AppsUpdate.startUpdateService();
                    }

                    // Broadcasts AppsUpdatedEvent and, unless AppUtil reports blocked, notifies
                    // the user. When autoRun is true it always shows the notification and records
                    // a statistic. It then stores a snapshot of the installed apps from
                    // DataCenter.
                    public void onUpdateResult(Void aVoid) {
                        EventBus.getDefault().post(new AppsUpdatedEvent());
                        if (!AppUtil.isBlocked()) {
                            if (autoRun) {
                                ((UpdateNotifier) UpdateNotifier.getInstance()).showNotification();
                                StatisticReporter.reportEvent("notifcation_updatesoft_interval");
                            } else {
                                UpdateNotifier.getInstance().notifyAppUpdateIfCan();
                            }
                        }
                        ApplicationUtils.saveInstalledApps(
                                DataCenter.getInstance(TaskService.this).getInstalledApps());
                    }
                });
    }

    /**
     * A null listener returns early. Otherwise the work runs on a background thread and the
     * listener is finished at the end in every branch.
     */
    private void reportMainServiceStats(final TaskFinishListener listener) {
        if (EmptyChecker.isEmpty(listener)) {
            return;
        }
        ThreadHelper.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The main process is checked first. The push process is checked only when the
                // main process is not running, so at most one of the two events is reported per
                // call, and only when the service count is above zero.
                if (DownloadCountFormatter.isProcessRunning("com.melrevik.dingzhi")) {
                    if (AppUtil.getServiceCount(ActivityLifecycleManager.getContext()) > 0) {
                        StatisticReporter.reportEventWithClient("mainservice_1000");
                    }
                } else if (DownloadCountFormatter.isProcessRunning("com.melrevik.dingzhi:PushService")) {
                    if (AppUtil.getServiceCount(ActivityLifecycleManager.getContext()) > 0) {
                        StatisticReporter.reportEventWithClient("pushservice_1000");
                    }
                }
                listener.onFinish();
            }
        });
    }


    /**
     * Runs after a 2000 ms delay. Package names of installed apps are sorted, serialized by Gson
     * to a JSON array and hashed with md5 into the "softmd5" property. Sorting makes the hash
     * independent of map order, so packages {b, a} and {a, b} both hash the string ["a","b"].
     */
    private void uploadPackagesMd5(final TaskFinishListener listener) {
        if (EmptyChecker.isEmpty(listener)) {
            return;
        }
        ThreadHelper.runDelayed(new Runnable() {
            @Override
            public void run() {
                ConcurrentHashMap<String, InstalledApp> installedApps =
                        DataCenter.getInstance(ActivityLifecycleManager.getContext()).getInstalledApps();
                // With no installed apps, nothing is uploaded and the method moves straight to
                // finishing the listener.
                if (!installedApps.isEmpty()) {
                    Collection<InstalledApp> apps = installedApps.values();
                    List<String> pkgNames = new ArrayList<>();
                    for (InstalledApp app : apps) {
                        pkgNames.add(app.packageName);
                    }
                    Collections.sort(pkgNames);
                    JsonObject object = new JsonObject();
                    object.addProperty("softmd5",
                            NetworkUtils2.md5(new Gson().toJson(pkgNames)));

                    IWlbClient iWlbClient = WlbStatistic.getAppClient(ActivityLifecycleManager.getContext());
                    // A null client skips setting the header, but the task still counts as
                    // finished.
                    if (iWlbClient != null) {
                        iWlbClient.setHeaderExtend(object.toString());
                    }

                }
                // This call sits outside the isEmpty branch, so the task id is always released,
                // even when nothing was uploaded.
                listener.onFinish();
            }
        }, 2000);

    }

}
