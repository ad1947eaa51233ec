/*
 * Presents the recommend app list and attaches a refined soft-app block to the first page's refine
 * topic. handleResponse caches page one's apps and refine topic. getRefinedApps decodes the stored
 * refined JSON, drops apps already on that page and filters the rest, keeping the result only if
 * five or more remain. loadRefinedData records version and paging state on a background thread,
 * then fetches fresh refined data when due or reuses the stored copy. updateRefinedView then
 * applies it on the UI thread. The presenter also runs guess-you-like lookups for list items and
 * cancels them when it becomes visible.
 */
package com.melrevik.ui.home.recommend;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrevik.data.model.App;
import com.melrevik.data.model.RefinedOpResponse;
import com.melrevik.data.model.TopicItem;
import com.melrevik.data.userbehavior.dao.UserBehaviorDao;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.common.applist.guessyoulike.GuessYouLikeDataManager;
import com.melrevik.ui.common.applist.guessyoulike.GuessYouLikeDataProcessor;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.util.AppListFilter;
import com.melrevik.util.AppUtil;
import com.melrevik.util.Profile;
import com.app.cache.AppListConverter;
import com.app.cache.AppListData;
import com.app.cache.AppListResponse;
import com.app.cache.BaseListPresenter;
import com.app.cache.CheckUpdateEvent;
import com.app.cache.SchedulerProvider;
import com.app.cache.ThreadHelper;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.schedulers.Schedulers;

public class RecommendListPresenter extends BaseListPresenter<RecommendListView> {
    /**
     * Page-one apps kept until the refined block is attached. They are read from the background
     * runnable and from UI-thread callbacks, hence volatile. saveRefinedTopic sets this to null,
     * which turns later updateRefinedView calls into no-ops.
     */
    private volatile List<App> cachedApps;
    /**
     * The first topic of type refine from page one. It is also reset once the block has been
     * attached.
     */
    private volatile TopicItem refineTopic;
    /**
     * Created lazily by loadGuessYouLike and shared by all of its requests.
     */
    private GuessYouLikeDataManager guessYouLike;

    public RecommendListPresenter(AdapterHost adapterHost,
                                  String id,
                                  RecommendListView mvpView) {
        super(adapterHost, id, mvpView);
    }

    /**
     * Everything below runs off the UI thread. The RefinedOpLoader result is observed on the main
     * thread.
     */
    protected void loadRefinedData(final int currentPage, final int currentSize) {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                /**
                 * 1、首次启动 2、间隔时间 3、提示用户更新 4、buffer值为""
                 */
                boolean isFirstStart = AppUtil.getFirstLaunchTime(ActivityLifecycleManager.getContext()) == 0L;
                int updateInterval = AppUtil.getRefinedUpdateInterval(ActivityLifecycleManager.getContext());
                int lastVersionCode = AppUtil.getLastVersionCode(ActivityLifecycleManager.getContext());
                // An upgrade counts only when a version code was stored before (non-zero) and is
                // lower than the running one. For example, stored 40 with running 42 sets the
                // upgraded flag, while stored 0 on a first run does not.
                boolean isUpdate = lastVersionCode != 0 && lastVersionCode < Profile.VERSION_CODE;
                if (isUpdate) {
                    AppUtil.setUpgraded(ActivityLifecycleManager.getContext(), true);
                }
                // Saved on every call, so the next call compares against this version.
                AppUtil.setLastVersionCode(ActivityLifecycleManager.getContext(), Profile.VERSION_CODE);
                AppUtil.saveCurrentPage(ActivityLifecycleManager.getContext(), currentPage);
                AppUtil.saveCurrentSize(ActivityLifecycleManager.getContext(), currentSize);
                // Page 0 only saves state; no refined data is loaded or applied.
                if (currentPage == 0) {
                    return;
                }
                long lastTime = AppUtil.getLastRefinedTime(ActivityLifecycleManager.getContext());
                final long nowTime = System.currentTimeMillis();
                // Reloads when the interval is 0, when the elapsed time exceeds the interval in
                // hours, or on first start. For example, an interval of 6 gives 6 * 1000 * 60 * 60
                // = 21,600,000 ms. The L keeps the product in long arithmetic.
                if (updateInterval == 0 || nowTime - lastTime > updateInterval * 1000L * 60 * 60 || isFirstStart) {
                    com.melrevik.ui.mustappdialog.RefinedOpLoader updateOperate = new com.melrevik.ui.mustappdialog.RefinedOpLoader(nowTime);
                    updateOperate.load().subscribeOn(Schedulers.io())
                            .observeOn(SchedulerProvider.mainThread())
                            .subscribe(new rx.Observer() {
                                @Override
                                public void onCompleted() {
                                    // The load time is saved only on completion. After a failed
                                    // load the old time stays, so the next call is due again.
                                    UserBehaviorDao.getInstance().saveRefinedLoadTime(nowTime);
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(Object appBeanResponseInfo) {
                                    RefinedOpResponse response = ((RefinedOpResponse) appBeanResponseInfo);
                                    Gson gson = new Gson();
                                    Type refinedOpResponseType = new TypeToken<RefinedOpResponse>() {
                                    }.getType();
                                    // The response is written back to storage as JSON, because
                                    // getRefinedApps reads it from there. Only a successful save
                                    // posts the event and refreshes the view.
                                    if (AppUtil.saveRefinedData(ActivityLifecycleManager.getContext(), gson.toJson(response, refinedOpResponseType))) {
                                        CheckUpdateEvent event = new CheckUpdateEvent();
                                        event.action = "loadRefinedAppData";
                                        event.needRefresh = false;
                                        EventBus.getDefault().post(event);
                                        updateRefinedView();
                                    }
                                }
                            });
                } else if (!TextUtils.isEmpty(AppUtil.getRefinedData(ActivityLifecycleManager.getContext()))) {
                    CheckUpdateEvent event = new CheckUpdateEvent();
                    event.action = "loadRefinedAppData";
                    event.needRefresh = false;
                    EventBus.getDefault().post(event);
                    updateRefinedView();
                }
            }
        });
    }

    /**
     * Needs page one to be cached. The refined list is computed on the calling thread; the topic
     * and view are touched only on the UI thread, and only while a view is attached. If
     * refineTopic is null, saveRefinedTopic does nothing.
     */
    private void updateRefinedView() {
        if (cachedApps == null) {
            return;
        }
        final List<App> refinedApps = getRefinedApps(cachedApps);
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    saveRefinedTopic(refineTopic, refinedApps);
                    mView.notifyRefinedItemChanged();
                }
            }
        });
    }

    /**
     * A missing response or missing app list returns null without calling super. Only page 1
     * refreshes the cache before normal handling.
     */
    @Override
    protected AppListData handleResponse(AppListResponse info) {
        AppListData listData = null;
        if (info == null || info.apps == null) {
            return listData;
        }
        if (info.page != null && info.page.getNowPage() == 1) {
            cacheFirstPage(info);
        }
        return super.handleResponse(info);
    }

    /**
     * Replaces the cached apps rather than appending, so a reload of page one does not pile up.
     * When the topic list is absent, refineTopic keeps its previous value and nothing is attached
     * yet. When a refine topic exists and the stored data already gives five apps, the block is
     * attached here; otherwise it waits for loadRefinedData.
     */
    private void cacheFirstPage(@NotNull AppListResponse info) {
        if (cachedApps != null) {
            cachedApps.clear();
        } else {
            cachedApps = new ArrayList<>();
        }
        cachedApps.addAll(info.apps);
        List<TopicItem> topicItemList = info.topicItems;
        if (topicItemList == null || topicItemList.isEmpty()) {
            return;
        }
        for (TopicItem topicItem : topicItemList) {
            if (topicItem != null && "refine".equals(topicItem.type)) {
                refineTopic = topicItem;
                break;
            }
        }
        List<App> refinedApps = getRefinedApps(cachedApps);
        if (refinedApps != null && refinedApps.size() >= 5) {
            saveRefinedTopic(refineTopic, refinedApps);
        }
    }

    /**
     * Returns null when stored data is missing or cannot be parsed, when the list is empty, or
     * when fewer than five apps remain after removing duplicates and filtering. For example, 7
     * stored apps with 3 already on page one leave 4, so it returns null.
     */
    private List<App> getRefinedApps(List<App> apps) {
        List<App> softList = null;
        Gson gson = new Gson();
        RefinedOpResponse response = null;
        try {
            Type refinedOpResponseType = new TypeToken<RefinedOpResponse>() {
            }.getType();
            response = gson.fromJson(AppUtil.getRefinedData(ActivityLifecycleManager.getContext()), refinedOpResponseType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            softList = new AppListConverter.Builder().build(response.soft);
            if (softList != null && !softList.isEmpty()) {
                // Duplicates are removed from softList itself before filtering, so the size check
                // counts only new apps.
                removeDuplicateApps(apps, softList);
                new AppListFilter().filter(softList);
                if (softList.size() >= 5) {
                    return softList;//少于5个不显示
                }
            }
        }
        return null;
    }

    /**
     * Removes from source every app whose non-empty package name matches an app in dest; dest is
     * not changed. Removal goes through the iterator so the list can shrink during the scan. The
     * cost is dest size times source size.
     */
    private void removeDuplicateApps(List<App> dest, List<App> source) {
        if (dest == null || dest.isEmpty() || source == null || source.isEmpty()) {
            return;
        }
        for (int i = 0; i < dest.size(); i++) {
            App multiApp = dest.get(i);
            Iterator<App> iter = source.iterator();
            while (iter.hasNext()) {
                App multi = iter.next();
                String packageName = multi.packageName;
                if (!TextUtils.isEmpty(packageName)
                        && multiApp != null && packageName.equals(multiApp.packageName)) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Attaches a copy of the list to the topic and then drops both cached values, so a cached page
     * gets the block at most once. Lists under five apps leave everything untouched.
     */
    @DebugLog
    private void saveRefinedTopic(TopicItem topicItem, List<App> softList) {
        if (topicItem != null && softList != null && softList.size() >= 5) {
            topicItem.soft = new ArrayList<>(softList);
            topicItem.showType = 200;
            cachedApps = null;
            refineTopic = null;
        }
    }

    /**
     * A null app or a negative position is ignored. The manager and its callback are built once;
     * each call adds a processor for this app and position.
     */
    public void loadGuessYouLike(App currentApp, int position, ArrayList<String> excluded) {
        if (currentApp == null || position < 0) {
            return;
        }
        if (guessYouLike == null) {
            guessYouLike = new GuessYouLikeDataManager();
            guessYouLike.setTaskCallBack(new GuessYouLikeDataProcessor.TaskCallBack() {
                @Override
                public void success(List<App> like, GuessYouLikeDataProcessor processor) {
                    if (mView == null || processor == null || processor.getApp() == null) {
                        return;
                    }
                    // A non-null list and an empty result reach the view with different codes;
                    // fail uses the same code as the empty result. All are keyed by the
                    // processor's package name and position.
                    if (like != null) {
                        mView.notifyGuessYouLikeItemChanged(3,
                                processor.getApp().packageName,
                                processor.getPosition(), like);
                    } else {
                        mView.notifyGuessYouLikeItemChanged(5,
                                processor.getApp().packageName,
                                processor.getPosition(), null);
                    }
                }

                @Override
                public void fail(GuessYouLikeDataProcessor processor) {
                    if (mView == null || processor == null || processor.getApp() == null) {
                        return;
                    }
                    mView.notifyGuessYouLikeItemChanged(5,
                            processor.getApp().packageName,
                            processor.getPosition(), null);
                }

                @Override
                public void finish(GuessYouLikeDataProcessor processor) {
                    if (processor == null || guessYouLike == null) {
                        return;
                    }
                    // Each finished processor is removed from the manager.
                    guessYouLike.remove(processor);
                }
            });
        }
        GuessYouLikeDataProcessor processor = guessYouLike.createProcessor(currentApp, position, excluded, 6);
        guessYouLike.submit(processor);
    }

    @Override
    public void setUserVisible(boolean userVisible) {
        // Becoming visible cancels pending guess-you-like work before the base class handles
        // visibility.
        if (userVisible) {
            cancelGuessYouLike();
        }
        super.setUserVisible(userVisible);
    }

    public void cancelGuessYouLike() {
        if (guessYouLike != null) {
            guessYouLike.cancelAll();
        }
    }
}
