package com.melrevik.os.download.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.melrevik.data.model.App;
import com.melrevik.data.model.AppListDatas;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.os.download.DownloadItem;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.repository.DownloadDataRepository;
import com.melrevik.os.download.repository.DownloadRepository;
import com.melrevik.os.download.view.DownloadListView;
import com.melrevik.util.InstallUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sorts the download tasks into the sections of the download manager list and keeps them in
 * step with the download events; also loads the apps recommended under the list.
 */
public class DownloadPresenter implements MarketObserver {
    public static final int SECTION_RUNNING = 1;
    public static final int SECTION_WAITING = 2;
    public static final int SECTION_FUTURE = 3;
    public static final int SECTION_PAUSED = 4;
    public static final int SECTION_INSTALLING = 5;
    public static final int SECTION_FINISHED = 6;

    private DownloadListView view;
    private final DownloadManager2 downloadManager = DownloadManager2.getInstance(ActivityLifecycleManager.getContext());
    private final DownloadRepository repository = new DownloadDataRepository();
    private Subscription guessSubscription;

    private final List<DownloadTask> runningList = new ArrayList<>();
    private final List<DownloadTask> waitingList = new ArrayList<>();
    private final List<DownloadTask> futureList = new ArrayList<>();
    private final List<DownloadTask> pausedList = new ArrayList<>();
    private final List<DownloadTask> installingList = new ArrayList<>();
    private final List<DownloadTask> finishedList = new ArrayList<>();
    private final List<App> guessList = new ArrayList<>();
    private final List<DownloadItem> downloadList = new ArrayList<>();
    private boolean contentReady;
    /** Set when the user acted on a recommendation; the next refresh renews the recommendations. */
    private boolean actionStarted;

    public void attachView(DownloadListView view) {
        this.view = view;
        DataCenter.getInstance(ActivityLifecycleManager.getContext()).addObserver(this);
    }

    public void destroy() {
        DataCenter.getInstance(ActivityLifecycleManager.getContext()).removeObserver(this);
        if (guessSubscription != null) {
            guessSubscription.unsubscribe();
        }
        view = null;
    }

    /** Sorts the tasks into their sections and rebuilds the rows. */
    public void loadData() {
        runningList.clear();
        runningList.addAll(downloadManager.getRunningTasks().values());
        waitingList.clear();
        futureList.clear();
        for (DownloadTask task : downloadManager.getPendingTasks().values()) {
            if (task.status == DownloadTask.STATUS_QUEUED_FOR_WIFI) {
                futureList.add(task);
            } else {
                waitingList.add(task);
            }
        }
        pausedList.clear();
        pausedList.addAll(downloadManager.getPausedTasks().values());
        installingList.clear();
        installingList.addAll(downloadManager.getInstallingTasks().values());
        finishedList.clear();
        finishedList.addAll(downloadManager.getFinishedTasks().values());
        // the newest finished download first
        java.util.Collections.reverse(finishedList);

        downloadList.clear();
        addSection(SECTION_RUNNING, "正在下载", runningList);
        addSection(SECTION_WAITING, "等待下载", waitingList);
        addSection(SECTION_FUTURE, "等待WiFi", futureList);
        addSection(SECTION_PAUSED, "已暂停", pausedList);
        addSection(SECTION_INSTALLING, "正在安装", installingList);
        addSection(SECTION_FINISHED, "已完成", finishedList);
        contentReady = downloadManager.isLoaded();
        if (view != null) {
            view.showDownloadList(downloadList);
            view.toggleEmptyView();
        }
    }

    private void addSection(int section, String title, List<DownloadTask> tasks) {
        if (tasks.isEmpty()) {
            return;
        }
        downloadList.add(DownloadItem.header(section, title, tasks.size()));
        for (DownloadTask task : tasks) {
            downloadList.add(DownloadItem.task(task));
        }
    }

    public void refresh() {
        loadData();
        if (actionStarted) {
            actionStarted = false;
            loadGuessYouLikes();
        }
    }

    /** Loads the recommended apps, less those installed or already downloading. */
    public void loadGuessYouLikes() {
        if (guessSubscription != null) {
            guessSubscription.unsubscribe();
        }
        guessSubscription = repository.getAppList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppListDatas>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideGuessYouLikes();
                        }
                    }

                    @Override
                    public void onNext(AppListDatas datas) {
                        guessList.clear();
                        if (datas != null && datas.bufferApps != null && datas.bufferApps.list != null) {
                            guessList.addAll(datas.bufferApps.list);
                        }
                        filterGuessList();
                        if (view == null) {
                            return;
                        }
                        if (guessList.isEmpty()) {
                            view.hideGuessYouLikes();
                        } else {
                            view.showGuessYouLikes(new ArrayList<>(guessList));
                        }
                    }
                });
    }

    private void filterGuessList() {
        DataCenter dataCenter = DataCenter.getInstance(ActivityLifecycleManager.getContext());
        Iterator<App> it = guessList.iterator();
        while (it.hasNext()) {
            App app = it.next();
            if (app == null || TextUtils.isEmpty(app.packageName) || dataCenter.isInstalled(app.packageName)
                    || downloadManager.getTask(app.url) != null) {
                it.remove();
            }
        }
    }

    public List<DownloadTask> getRunningList() {
        return runningList;
    }

    public List<DownloadTask> getWaitingList() {
        return waitingList;
    }

    public List<DownloadTask> getFutureList() {
        return futureList;
    }

    public List<DownloadTask> getPausedList() {
        return pausedList;
    }

    public List<DownloadTask> getInstallingList() {
        return installingList;
    }

    public List<DownloadTask> getFinishedList() {
        return finishedList;
    }

    public List<App> getGuessList() {
        return guessList;
    }

    public List<DownloadItem> getDownloadList() {
        return downloadList;
    }

    public boolean hasData() {
        return !downloadList.isEmpty();
    }

    /** The task list has been read from the downloads database. */
    public boolean isContentReady() {
        return contentReady;
    }

    /** The task's package is on the storage. */
    public boolean isLocalTask(DownloadTask task) {
        return task != null && !TextUtils.isEmpty(task.filePath) && new File(task.filePath).exists();
    }

    /** Only the record is left: the app was installed and its package is gone. */
    public boolean isRecordOnly(DownloadTask task) {
        return task != null && task.status == DownloadTask.STATUS_INSTALLED && !isLocalTask(task);
    }

    /** Installs every finished download whose package is still there. */
    public void installAll(Activity activity) {
        for (DownloadTask task : finishedList) {
            if (task.status == DownloadTask.STATUS_SUCCESS && isLocalTask(task)) {
                InstallUtils.installTask(activity, task);
            }
        }
    }

    /** Installs the finished download shown on its own. */
    public void installApp(Activity activity) {
        for (DownloadTask task : finishedList) {
            if (task.status == DownloadTask.STATUS_SUCCESS && isLocalTask(task)) {
                InstallUtils.installTask(activity, task);
                return;
            }
        }
    }

    public void markActionStarted() {
        actionStarted = true;
    }

    /** The network check before "download all" is over: the sections change. */
    public void applyNetworkChoice(boolean isShowDialog) {
        loadData();
        if (view != null) {
            view.notifyDataSetChange();
        }
    }

    @Override
    public void update(DataCenterEvent event, Object data) {
        if (view == null) {
            return;
        }
        if (data instanceof Pair) {
            Object key = ((Pair) data).first;
            if ("pref.download.status.change".equals(key) || "pref.app.install".equals(key)
                    || "pref.app.remove".equals(key)) {
                loadData();
            }
        } else if ("pref.add.new.download".equals(data) || "pref.download.load.completed".equals(data)) {
            loadData();
        }
    }
}
