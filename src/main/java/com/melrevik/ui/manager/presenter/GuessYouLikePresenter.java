/*
 * Drives an app-upgrade screen: it reads pending updates from DataCenter, skips package names the
 * view asked to hide, and hands the view a header, the update apps (collapsed to three behind an
 * expand row) and the summed download size. When AppUtil.isUpdateOptimizeEnabled() is on, package
 * names and version codes are posted to the server until dataReady is set, and matching server
 * entries replace the local App records before the rows are rebuilt. The first rebuild also starts
 * requests for a recommended list and a refined list, which are filtered and forwarded to the
 * view.
 */
package com.melrevik.ui.manager.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.model.App;
import com.melrevik.data.model.AppListDatas;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.data.repository.guessulike.GuessULikeDataRepository;
import com.melrevik.data.repository.guessulike.GuessULikeRepository;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.ListResponse;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadEntry;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.ExpandItem;
import com.melrevik.os.download.HeaderItem;
import com.melrevik.os.download.repository.DownloadDataRepository;
import com.melrevik.os.download.repository.DownloadRepository;
import com.melrevik.os.init.action.AppsUpdate;
import com.melrevik.ui.common.applist.guessyoulike.GuessYouLikeData;
import com.melrevik.ui.dumpclean.LoadInfoStreamTask;
import com.melrevik.ui.manager.view.GuessYouLikeView;
import com.melrevik.ui.refinedlist.RefinedDataRepository;
import com.melrevik.ui.refinedlist.RefinedDataSource;
import com.melrevik.util.AppUtil;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.PackageNameUtil;
import com.melrevik.util.log.ExposureLog;
import com.app.cache.AppConverter;
import com.app.cache.AssociatedAppsEvent;
import com.app.cache.SchedulerProvider;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GuessYouLikePresenter implements IAppUpgradePresenter {

    private GuessYouLikeView view;
    /**
     * Rows last handed to the view: a HeaderItem, the apps, and maybe a trailing ExpandItem; its
     * last element decides whether the next rebuild stays collapsed.
     */
    private List<Object> displayItems = new ArrayList<>();
    private RefinedDataSource refinedDataSource;
    /**
     * Package keys hidden from the update list; filled by filterUnknownPkg and not cleared
     * anywhere in this class.
     */
    private List<String> filteredPackageNames = new ArrayList<>();
    /**
     * Set at the start of loadAppList so populateItems starts the recommendation requests only
     * once per presenter.
     */
    private boolean appListRequested = false;
    private DownloadManager2 downloadManager;
    private DataCenter dataCenter;
    private DownloadRepository downloadRepository;
    /**
     * Current update apps; onDataSetChanged and mergeServerEntities each assign a new list here
     * rather than editing the old one.
     */
    private List<App> updateList = new ArrayList<>();
    /**
     * Last non-empty answer from the update-optimize request, kept so a later onDataSetChanged can
     * merge it again without a new request.
     */
    private List<ListAppEntity> serverAppEntities;
    /**
     * True once the update-optimize step is settled: set directly when optimizing is off, or after
     * the server answers with data or fails. It gates the patch-size math in populateItems,
     * mergeServerEntities and any further optimize request.
     */
    private boolean dataReady = false;
    private GuessULikeRepository guessULikeRepository;

    public GuessYouLikePresenter(@NonNull GuessYouLikeView view) {
        this.view = view;
        this.downloadManager = DownloadManager2.getInstance();
        dataCenter = DataCenter.getInstance(ActivityLifecycleManager.getContext());
    }

    @Override public void onCreateView() {
        // Only when the network is up and the stored fetch flag is 2 or -1 does it show the
        // loading view and start AppsUpdate.checkUpdate(); otherwise nothing changes.
        int fetchUpgradeFlag = dataCenter.getFetchUpgradeFlag();
        boolean isNetworkConnected =
            NetworkUtils2.isConnected(ActivityLifecycleManager.getContext());
        boolean isPkgNeedFetch =
            (fetchUpgradeFlag == 2
                || fetchUpgradeFlag == -1);
        if (isNetworkConnected && isPkgNeedFetch) {
            showLoading();
            AppsUpdate.checkUpdate();
        }
    }

    @Override public void onViewCreated() {
        onDataSetChanged();
    }

    /**
     * Rebuilds the update list from DataCenter.getUpdateApps(), skipping keys found in
     * filteredPackageNames; a null map or nothing left switches the view to the info stream and
     * leaves updateList holding its old contents.
     */
    @Override public void onDataSetChanged() {
        HashMap<String, App> updateAppBeanHashMap = dataCenter.getUpdateApps();

        List<App> apps = new ArrayList<>();
        if (updateAppBeanHashMap != null) {
            if (filteredPackageNames.isEmpty()) {
                apps.addAll(updateAppBeanHashMap.values());
            } else {
                for (Map.Entry<String, App> entry : updateAppBeanHashMap.entrySet()) {
                    if (entry == null || filteredPackageNames.contains(entry.getKey())) {
                        continue;
                    }
                    apps.add(entry.getValue());
                }
            }
        }
        if (apps.isEmpty()) {
            showInfoStream();
        } else {
            updateList = apps;
            //获取优化升级提示简介
            if (AppUtil.isUpdateOptimizeEnabled()) {
                mergeServerEntities();
            } else {
                dataReady = true;
            }
            populateItems(updateList);
            //优化升级提示简介和补丁包大小
            if (AppUtil.isUpdateOptimizeEnabled() && !dataReady) {
                fetchUpdateOptimize();
            }
        }
    }

    /**
     * Dropping the trailing ExpandItem means the next populateItems finds a non-ExpandItem last
     * row and lists every app instead of collapsing to three.
     */
    @Override public void onExpandClick() {
        if (!displayItems.isEmpty()
            && displayItems.get(displayItems.size() - 1) instanceof ExpandItem) {
            displayItems.remove(displayItems.size() - 1);
        }
    }

    /**
     * Asks for four recommendations tied to app and passes them to the view with event. It returns
     * without a request when either argument is null or AppUtil.getNetworkType reports anything
     * but 3; request errors are ignored.
     */
    @Override public void fetchAssociatedFourApps(final App app,
        final AssociatedAppsEvent event) {
        if (app == null || event == null) return;
        int networkState = AppUtil.getNetworkType(ActivityLifecycleManager.getContext());
        if (networkState != 3) {
            return;
        }
        if (guessULikeRepository == null) {
            guessULikeRepository = new GuessULikeDataRepository();
        }
        guessULikeRepository.guessULike(app.sid, dataCenter.getRecommendParam(), 4,
            app.packageName, app.sourceFrom, null, null)
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(new Subscriber<GuessYouLikeData>() {
                @Override public void onCompleted() {

                }

                @Override public void onError(Throwable e) {

                }

                @Override public void onNext(GuessYouLikeData guessYouLikeData) {
                    // Only an ArrayList holding at least four apps is shown: the cast below needs
                    // ArrayList, and size() <= 3 rejects three or fewer.
                    if (guessYouLikeData == null
                        || !(guessYouLikeData.guessYouLikeAppList instanceof ArrayList)
                        || guessYouLikeData.guessYouLikeAppList.size() <= 3) {
                        return;
                    }
                    showAssociatedApps(event,
                        (ArrayList<App>) guessYouLikeData.guessYouLikeAppList);
                }
            });
    }

    /**
     * A non-empty package name is added once and triggers a rebuild; a repeated or empty name
     * changes nothing.
     */
    @Override public void filterUnknownPkg(String pkgName) {
        if (!TextUtils.isEmpty(pkgName) && !filteredPackageNames.contains(pkgName)) {
            filteredPackageNames.add(pkgName);
            onDataSetChanged();
        }
    }

    /**
     * Returns the field itself, which later rebuilds and merges replace with a new list.
     */
    @Override public List<App> getUpdateList() {
        return updateList;
    }
    @Override public void loadInfoStream() {
        new LoadInfoStreamTask().refresh();
    }

    @Override public void pause() {

    }

    @Override public void resume() {

    }

    @Override public void destroy() {
        view = null;
    }


    private void showInfoStream() {
        if (view == null) return;
        view.populateInfoStream();
    }

    /**
     * Builds the rows and size summary for apps, pushes both to the view, then starts the
     * recommendation requests on first use; a null list does nothing.
     */
    private void populateItems(List<App> apps) {
        if (apps == null) {
            return;
        }
        final List<Object> items = new ArrayList<>();
        items.add(new HeaderItem(0));
        // 设置最多显示三个item
        if (displayItems.isEmpty()) {
            if (apps.size() > 3) {
                items.addAll(apps.subList(0, 3));
                items.add(new ExpandItem());
            } else {
                items.addAll(apps);
            }
        } else {
            Object lastObject = displayItems.get(displayItems.size() - 1);
            if (lastObject instanceof ExpandItem && apps.size() > 3) {
                items.addAll(apps.subList(0, 3));
                items.add(new ExpandItem());
            } else {
                items.addAll(apps);
            }
        }
        displayItems = items;
        float totalSize = 0.0f;
        float patchSize = 0.0f;
        for (int i = 0; i < apps.size(); i++) {
            App model = apps.get(i);
            if (model == null) {
                continue;
            }
            float itemSize;
            // Once dataReady, an app with mDownPartial 1 counts its patch_size bytes as MB and
            // adds the gap to its full fileLength to the saved amount. Example: fileLength "20MB"
            // with patch_size 5242880 gives itemSize 5 and adds 15 to patchSize.
            if (dataReady && model.mDownPartial == 1) {
                itemSize = model.patch_size / 1024f / 1024f;
                float sourceSize = parseSizeToMb(model.fileLength);
                patchSize += sourceSize - itemSize;
            } else {
                itemSize = parseSizeToMb(model.fileLength);
            }
            // Non-positive sizes, such as the 0 returned for an unparseable fileLength, are left
            // out of the total.
            if (itemSize > 0) {
                totalSize += itemSize;
            }
        }
        // Sums are rounded to two places with HALF_DOWN, then DecimalFormat "#.0" prints one
        // decimal with no leading zero, so 25 becomes "25.0" and 0.5 becomes ".5"; a zero saving
        // is sent as an empty tip.
        BigDecimal totalBD = new BigDecimal(totalSize).setScale(2, BigDecimal.ROUND_HALF_DOWN);
        float total = totalBD.floatValue();
        BigDecimal patchBD = new BigDecimal(patchSize).setScale(2, BigDecimal.ROUND_HALF_DOWN);
        float patch = patchBD.floatValue();
        DecimalFormat df = new DecimalFormat("#.0");
        String patchStr = (patch == 0.0) ? "" : df.format(patch);
        populateUpgradeData(displayItems, apps, df.format(total), patchStr, dataReady);

        if (!appListRequested) {
            loadAppList();
        }
    }

    /**
     * 大小转换为MB
     */
    private float parseSizeToMb(String sizeStr) {
        // The last two characters are the unit and the rest the number; KB divides by 1000 and GB
        // multiplies by 1000, unlike the 1024-based patch math above. Example: "1536KB" gives
        // 1.536, rounded to 1.54; "2GB" gives 2000. Strings under three characters, other units
        // and unparseable numbers give 0.
        if (TextUtils.isEmpty(sizeStr) || sizeStr.length() < 3) {
            return 0;
        }
        String unit = sizeStr.substring(sizeStr.length() - 2, sizeStr.length());
        String sizeDigit = sizeStr.substring(0, sizeStr.length() - 2);
        try {
            if ("MB".equalsIgnoreCase(unit)) {
                BigDecimal fileSizeMBDelegate = new BigDecimal((Float.parseFloat(sizeDigit)));
                fileSizeMBDelegate = fileSizeMBDelegate.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                return fileSizeMBDelegate.floatValue();
            } else if ("KB".equalsIgnoreCase(unit)) {
                BigDecimal fileSizeMBDelegate = new BigDecimal(
                    (Float.parseFloat(sizeDigit)) / 1000f);
                fileSizeMBDelegate = fileSizeMBDelegate.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                return fileSizeMBDelegate.floatValue();
            } else if ("GB".equalsIgnoreCase(unit)) {
                BigDecimal fileSizeMBDelegate = new BigDecimal(
                    (Float.parseFloat(sizeDigit)) * 1000f);
                fileSizeMBDelegate = fileSizeMBDelegate.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                return fileSizeMBDelegate.floatValue();
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 请求应用列表
     */
    private void loadAppList() {
        if (downloadRepository == null) {
            downloadRepository = new DownloadDataRepository();
        }
        // Marked before subscribing so a rebuild that runs before the answer arrives does not
        // request again.
        appListRequested = true;

        downloadRepository.getAppList()
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(new Subscriber<AppListDatas>() {
                @Override public void onCompleted() {

                }

                // A failed app-list request is dropped, leaving the view without this
                // recommendation block.
                @Override public void onError(Throwable e) {

                }

                @Override public void onNext(AppListDatas appListDatas) {
                    handleAppList(appListDatas);
                }
            });

        // The refined list is requested alongside the app list, and each answer reaches the view
        // on its own.
        loadRefinedList();
    }

    private void loadRefinedList() {
        if (refinedDataSource == null) {
            refinedDataSource = new RefinedDataRepository();
        }
        Observable<List<ListAppEntity>> refinedObservable =
            refinedDataSource.getRefinedListObservable();
        // A null observable from the data source means no refined list is requested.
        if (refinedObservable == null) {
            return;
        }
        refinedObservable.subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.mainThread()).subscribe(new Action1<List<ListAppEntity>>() {
            @Override public void call(List<ListAppEntity> refinedList) {
                handleRefinedList(refinedList);
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable e) {

            }
        });
    }

    private void handleRefinedList(List<ListAppEntity> refinedList) {
        // Fewer than four refined entries are not shown.
        if (refinedList.size() < 4) {
            return;
        }
        appendRefinedList(refinedList);
    }

    private void handleAppList(AppListDatas datas) {
        filterAppListDatas(datas);
    }

    /**
     * Installed and already-downloading apps are removed from bufferApps.list in place, and the
     * rest is shown only if at least four remain.
     */
    private void filterAppListDatas(AppListDatas datas) {
        if (datas != null && datas.bufferApps != null) {
            ArrayList<App> appList = datas.bufferApps.list;
            filterInstalledApps(appList);
            if (appList != null && appList.size() >= 4) {
                showGuessYouLike(appList);
            }
        }
    }

    private void showGuessYouLike(List<App> list) {
        if (view == null) return;
        view.showGuessYouLikeData(list);
    }

    /**
     * Removes, in place, each app whose PackageNameUtil.toKey key is in DataCenter's installed
     * map, then each app with an empty package name or one matching a DownloadTask's packageName.
     */
    private void filterInstalledApps(ArrayList<App> datas) {
        if (datas == null) {
            return;
        }
        ConcurrentHashMap<String, InstalledApp> installedApps =
            dataCenter.getInstalledApps();
        Iterator<App> i = datas.iterator();
        while (i.hasNext()) {
            App appModel = i.next();
            if (appModel.packageName != null && installedApps.get(
                PackageNameUtil.toKey(appModel.packageName)) != null) {
                i.remove();
            }
        }
        ArrayList<DownloadEntry> tasksRunning = new ArrayList<>();
        ArrayList<DownloadEntry> tasksFinished = new ArrayList<>();
        ArrayList<DownloadEntry> tasksInstalling = new ArrayList<>();
        ArrayList<DownloadEntry> tasksPaused = new ArrayList<>();
        tasksRunning.addAll(downloadManager.getRunningTasks().values());
        tasksFinished.addAll(downloadManager.getFinishedTasks().values());
        tasksInstalling.addAll(downloadManager.getInstallingTasks().values());
        tasksPaused.addAll(downloadManager.getPausedTasks().values());
        // Running, finished, installing and paused tasks are gathered into one list so each app is
        // checked against all of them; entries that are not DownloadTask are skipped.
        ArrayList<DownloadEntry> allTasks = new ArrayList<>();
        allTasks.addAll(tasksRunning);
        allTasks.addAll(tasksFinished);
        allTasks.addAll(tasksInstalling);
        allTasks.addAll(tasksPaused);
        Iterator<App> iterator = datas.iterator();
        while (iterator.hasNext()) {
            App appModel = iterator.next();
            if (appModel == null || TextUtils.isEmpty(appModel.packageName)) {
                iterator.remove();
                continue;
            }
            for (DownloadEntry task : allTasks) {
                if (!(task instanceof DownloadTask)) {
                    continue;
                }
                DownloadTask task1 = (DownloadTask) task;
                // Breaking after the first match matters because the iterator may remove the
                // current app only once.
                if (appModel.packageName.equals(task1.packageName)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    private void showAssociatedApps(AssociatedAppsEvent event,
        ArrayList<App> guessYouLikeData) {
        if (view == null) return;
        view.showAssociatedApps(event, guessYouLikeData);
    }

    private void reportStatistic(String str) {
        if (!TextUtils.isEmpty(str)) {
            StatisticReporter.reportEvent(str);
        }
    }

    private void showLoading() {
        if (view == null) return;
        view.showLoadingView();
    }

    private void appendRefinedList(List<ListAppEntity> entities) {
        if (view == null) return;
        view.addNewListData(entities);
    }

    private void populateUpgradeData(@NonNull List<Object> items, @NonNull List<App> appEntities,
        @NonNull String total, String tip, boolean hasCommit) {
        if (view == null) return;
        view.populateUpgradeData(items, appEntities, total, tip, hasCommit);
    }

    /**
     * Posts each non-isLM update's package name ("pn") and versionCode ("vc") as a JSON array to
     * getUpdateOptimize and wraps the callback in an Observable: a successful response with data
     * emits its list and completes, any other response or a failure emits an error.
     */
    private void compareApps() {
        if (updateList != null && !updateList.isEmpty()) {
            Observable.unsafeCreate(new Observable.OnSubscribe<List<ListAppEntity>>() {
                @Override
                public void call(
                    Subscriber<? super List<ListAppEntity>> subscriber) {
                    if (updateList != null && !updateList.isEmpty()) {
                        JSONArray appArray = new JSONArray();
                        for (App i : updateList) {
                            if (i.isLM) continue;
                            try {
                                JSONObject appJson = new JSONObject();
                                appJson.put("pn", i.packageName);
                                appJson.put("vc", i.versionCode);
                                appArray.put(appJson);
                            } catch (Exception e) {
                            }
                        }
                        // With an empty array no request is sent and nothing is emitted, so no
                        // rebuild follows from this call.
                        if (appArray.length() > 0) {
                            String param = appArray.toString();
                            TempApiProvider.getTempApi().getUpdateOptimize(param)
                                .enqueue(
                                    new Callback<ListResponse<ListAppEntity>>() {
                                        @Override public void onResponse(
                                            Call<ListResponse<ListAppEntity>> call,
                                            ListResponse<ListAppEntity> result) {
                                            if (HttpResponseUtil.isSuccessful(result)
                                                && result.getData() != null) {
                                                subscriber.onNext(
                                                    result.getData().getList());
                                                subscriber.onCompleted();
                                            } else {
                                                subscriber.onError(
                                                    new WebServiceConnectionException());
                                            }
                                        }

                                        @Override public void onFailure(
                                            Call<ListResponse<ListAppEntity>> call,
                                            Throwable t) {
                                            subscriber.onError(t);
                                        }
                                    });
                        }
                    }
                }
            }).map(new Func1<List<ListAppEntity>, List<App>>() {
                // A non-empty server list is cached, dataReady is set and the entries are merged
                // into updateList before observeOn moves to the main thread; an empty list leaves
                // dataReady unchanged and the local list is rebuilt.
                @Override public List<App> call(
                    List<ListAppEntity> serverList) {
                    if (serverList != null && !serverList.isEmpty()) {
                        serverAppEntities = serverList;
                        dataReady = true;
                        mergeServerEntities();
                    }
                    return updateList;
                }
            }).subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<List<App>>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {
                        // Setting dataReady on any error stops further optimize requests on later
                        // rebuilds, and the local list is shown with its patch sizes counted.
                        dataReady = true;
                        populateItems(updateList);
                    }

                    @Override public void onNext(List<App> appList) {
                        populateItems(appList);
                    }
                });
        }
    }

    private void fetchUpdateOptimize() {
        //获取优化升级内容
        if (updateList == null || updateList.isEmpty()){
            return;
        }
        compareApps();
    }

    /**
     * Replaces each update app with the first server entry sharing its package name, converted by
     * AppConverter; apps with no match stay as they are and the list order is kept. It does
     * nothing unless dataReady is true and both lists are non-empty.
     */
    private void mergeServerEntities() {
        if (updateList != null && !updateList.isEmpty()
            && dataReady
            && serverAppEntities != null && !serverAppEntities.isEmpty()) {
            List<App> beans = new ArrayList<>();
            AppConverter converter = new AppConverter();
            for (App bean : updateList) {
                boolean isExist = false;
                for (ListAppEntity networkBean : serverAppEntities) {
                    if (bean.packageName.equals(networkBean.packageName)) {
                        isExist = true;
                        App b = converter.convert(networkBean);
                        // isLM, updateLog, low_md5 and isTop come from the local app, while the
                        // patch fields are reset, so populateItems counts the full fileLength for
                        // merged apps.
                        b.isLM = bean.isLM;
                        b.updateLog = bean.updateLog;
                        b.low_md5 = bean.low_md5;
                        b.isTop = bean.isTop;
                        b.patch_url = "";
                        b.patch_size = -1;
                        b.mDownPartial = 0;
                        beans.add(b);
                        // A converted entry with non-empty extraInfo is reported to ExposureLog
                        // together with this presenter.
                        if (!TextUtils.isEmpty(b.extraInfo)) {
                            ExposureLog.getInstance()
                                .report(b.extraInfo, this);
                        }
                        break;
                    }
                }
                if (!isExist) {
                    beans.add(bean);
                }
            }
            updateList = beans;
        }
    }
}
