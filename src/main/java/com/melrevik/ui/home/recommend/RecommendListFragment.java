/*
 * Drives the home recommendation list. It builds a RecommendListPresenter, registers row binders
 * for App and SelfUpgradeModel, and receives list, banner, guess-you-like and full-ad callbacks
 * from the presenter through RecommendListView. EventBus events and DataCenter updates are
 * registered in onCreate and removed in onDestroy; they start refined loading, refresh the
 * adapters, and insert or remove the self-upgrade row. The list header holds a banner pager and a
 * GifView banner whose image is read from the Fresco disk cache on a background thread and shown
 * on the UI thread. An optional subtitle strip exists only when barrage info is present;
 * SubtitleHandler shows it after the first list load and hides it in onStop.
 */
package com.melrevik.ui.home.recommend;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melrevik.R;
import com.melrevik.data.http.model.BarrageInfoEntity;
import com.melrevik.data.http.model.XQEntranceEntity;
import com.melrevik.data.model.ActItem;
import com.melrevik.data.model.AllIconEntity;
import com.melrevik.data.model.App;
import com.melrevik.data.model.SelfUpgradeModel;
import com.melrevik.library.util.DeviceInfo2;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.os.download.interfaces.DownloadBtnClickCallBack;
import com.melrevik.ui.FeedAdCache;
import com.melrevik.ui.common.applist.SeniorAppListFragment2;
import com.melrevik.ui.common.applist.guessyoulike.GuessYouLikeEvent;
import com.melrevik.ui.common.applist.viewbinder.AppListViewBinder;
import com.melrevik.ui.common.applist.viewbinder.SelfUpgradeViewBinder;
import com.melrevik.ui.home.AdShownTracker;
import com.melrevik.ui.home.HomeConfigLoader;
import com.melrevik.ui.home.ScreenAdManager;
import com.melrevik.ui.home.SubtitleDialogFragment;
import com.melrevik.ui.home.SubtitleHandler;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.ui.home.preload.RecommendListPreloadTask;
import com.melrevik.ui.settings.SettingUtils;
import com.melrevik.ui.topic.TopicNavigator;
import com.melrevik.ui.update.UpdateUtils;
import com.melrevik.ui.update.model.SelfUpdateEvent;
import com.melrevik.ui.widget.AutoPlayViewPager;
import com.melrevik.ui.xingqiu.util.XqConfigHelper;
import com.melrevik.ui.xingqiu.util.XingqiuUtil;
import com.melrevik.ui.xingqiu.view.GifView;
import com.melrevik.util.AdFlags;
import com.melrevik.util.AppFlags;
import com.melrevik.util.AppUtil;
import com.melrevik.util.log.ExposureLogger;
import com.app.cache.AppListData;
import com.app.cache.DataSetChangedEvent;
import com.app.cache.DownloadStatusEvent;
import com.app.cache.ThreadHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 首页 推荐 界面
 */
public class RecommendListFragment extends SeniorAppListFragment2 implements View.OnClickListener, RecommendListView, MarketObserver, SubtitleHandler.VisibilityCallback {

    /**
     * SPECIAL_DATA_PAGE becomes host.listType in configAdapterHost, BANNER_ACT_PAGE is the source
     * page passed to TopicNavigator on a banner click, and AZ_PAGE is returned by getListType and
     * so handed to the presenter constructor.
     */
    public static final String SPECIAL_DATA_PAGE = "special_data_new26";
    public static final String BANNER_ACT_PAGE = "banneract";
    public static final String AZ_PAGE = "az_jp_new";
    /**
     * Stays null unless createContentView found barrage info; every subtitle method returns early
     * on null.
     */
    private View subtitleView;
    /**
     * Assigned only in the same branch that creates subtitleView, so setSubtitleVisibility can
     * dereference it once subtitleView is non-null.
     */
    private BarrageInfoEntity barrageInfo;
    /**
     * Index of the next barrage entry to try; it wraps modulo the list size after each shown
     * entry.
     */
    private int subtitleIndex;
    /**
     * Both widths are filled by measureSubtitleWidth; if measuring throws, subtitleMaxWidth stays
     * 0 and fitSubtitleWidth does nothing.
     */
    private int subtitleSpace;
    private int subtitleMaxWidth;
    /**
     * Turns true after the first completed load, so onResume restarts the subtitle only once the
     * list has been shown.
     */
    private boolean hasAppListLoaded;
    private boolean pendingSubtitle;
    private boolean pendingRefresh;
    private SubtitleHandler subtitleHandler;
    /**
     * Comes from the header in createHeaderView. When both banner sources are set,
     * bannerXQEntrance wins in onResume and onClick.
     */
    private GifView bannerActView;
    private ActItem bannerActItem;
    private XQEntranceEntity bannerXQEntrance;   // 星球入口


    /**
     * Delegates to the protected createRecommendPresenter, which a subclass can override to supply
     * its own presenter.
     */
    @Override
    protected RecommendListPresenter createPresenter() {
        return createRecommendPresenter();
    }

    /**
     * App rows use a binder whose download-button callback can start guess-you-like loading;
     * SelfUpgradeModel rows use their own binder. Each binder goes through initBinder before it is
     * registered with the adapter.
     */
    @Override
    protected void registerViewBinders() {
        super.registerViewBinders();
        // binder for App
        appListBinder = new AppListViewBinder<>();
        // 设置下载按钮点击监听
        appListBinder.setDownloadClickCallback(new DownloadBtnClickCallBack() {
            @Override
            public void onClick(int position) {

                // Clicks are ignored while guess-you-like is disabled, so no row enters the
                // loading state.
                if (AppUtil.isGuessYouLikeEnabled())
                    onDownloadClicked(position);
            }
        });
        initBinder(appListBinder);
        adapter.register(App.class, appListBinder);

        // binder for SelfUpgradeModel
        SelfUpgradeViewBinder binder = new SelfUpgradeViewBinder();
        initBinder(binder);
        adapter.register(SelfUpgradeModel.class, binder);
    }

    /**
     * The DataCenter observer and EventBus registration made here are undone in onDestroy, not in
     * onDestroyView, so events keep arriving while the view is torn down.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subtitleHandler = new SubtitleHandler(this);
        DataCenter.getInstance().addObserver(this);
        // the start-up config answers with the refined-apps switches (DownloadStatusEvent below)
        EventBus.getDefault().register(this);
        // Registration comes first, so the DownloadStatusEvent handler is already in place when
        // the config reply is posted.
        HomeConfigLoader.fetchZsConfig();
    }

    protected RecommendListPresenter createRecommendPresenter() {
        // The view argument is this fragment, and the list type is AZ_PAGE.
        return new RecommendListPresenter(dataSource, getListType(), this);
    }

    @Override
    protected void initViews(LayoutInflater inflater, View rootView, Bundle savedInstanceState, boolean isPresenterAttached) {
        super.initViews(inflater, rootView, savedInstanceState, isPresenterAttached);

        // Feed ads are loaded at view creation and again on every onResume.
        FeedAdCache.getInstance().load(getActivity());
    }


    /**
     * Adds the subtitle strip as an extra child of the root only when barrage info has a non-null
     * list and the root is a ViewGroup. The strip starts GONE, gets equal left, right and top
     * margins from one dimension, and on a click opens the popup dialog and reports a click event.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = super.createContentView(inflater, container);

        // Kept in a final local so the click listener can capture it.
        final BarrageInfoEntity barrageInfo = AppUtil.getBarrageInfo();
        if (barrageInfo != null && barrageInfo.barrageList != null) {
            if (view instanceof ViewGroup) {
                subtitleView = inflater.inflate(R.layout.layout_subtitle, container, false);
                subtitleView.setVisibility(View.GONE);
                ((ViewGroup) view).addView(subtitleView);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) subtitleView.getLayoutParams();
                int t = ActivityLifecycleManager.getContext().getResources().getDimensionPixelSize(R.dimen.default_fivedp);
                layoutParams.leftMargin = t;
                layoutParams.rightMargin = t;
                layoutParams.topMargin = t;
                subtitleView.setLayoutParams(layoutParams);
                subtitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SubtitleDialogFragment.newInstance(barrageInfo.popupsTitle, barrageInfo.popupsContent).show(getActivity().getSupportFragmentManager(), "SubtitleDialogFragment");
                        StatisticReporter.reportEvent("xq_recommend_danmu_click");
                    }
                });
                RecommendListFragment.this.barrageInfo = barrageInfo;
                // Widths are measured once here; each shown entry is fitted against them later.
                measureSubtitleWidth();
            }
        }
        return view;
    }

    @Override
    public void showAppList(AppListData model) {
        // The self-upgrade row goes into the incoming items before super renders them. It is
        // inserted only for a fresh page (loadMore false) or when nothing is shown yet. Example: a
        // load-more page arriving while 20 rows are displayed is skipped, so the row never lands
        // in the middle of the list. needUpdate is false because super does the rendering.
        if (isAdded() && recyclerView != null && dataList != null
                && model != null
                && model.items != null && (!model.loadMore || dataList.isEmpty())) {
            // 插入自升级提示
            insertSelfUpgradeModel(model.items, false);
        }

        super.showAppList(model);
    }

    @Override
    protected void onAppListLoaded(AppListData model) {
        super.onAppListLoaded(model);
        // The subtitle starts only after a list has loaded. The flag lets onResume repeat this
        // after a stop.
        hasAppListLoaded = true;
        if (subtitleView != null) {
            subtitleHandler.setSubtitleShown(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Keeps the banner in step with the START_ACTIVITY_ENTER setting, which may have changed
        // while the page was away. A hidden banner is reloaded when the setting is on; a visible
        // one is hidden when the setting is off. The XQ entrance is checked before the act item,
        // matching the priority in onClick.
        if (bannerActView != null) {

            boolean isBannerActHidden = bannerActView.getVisibility() == View.GONE;
            boolean isStartedActEnterShown = SettingUtils.getBoolean(ActivityLifecycleManager.getContext(),
                    SettingUtils.SETTING.START_ACTIVITY_ENTER, true);
            if (bannerXQEntrance != null) {

                // 显示
                if (isBannerActHidden && isStartedActEnterShown) {
                    showBannerXQView(bannerXQEntrance);
                } else if (!isBannerActHidden && !isStartedActEnterShown) {
                    hideBanner();
                }
            } else if (bannerActItem != null) {
                // 显示
                if (isBannerActHidden && isStartedActEnterShown) {
                    showBannerActView(bannerActItem);
                } else if (!isBannerActHidden && !isStartedActEnterShown) {
                    hideBanner();
                }
            }
        }

        // Pairs with onStop, which hides the subtitle.
        if (hasAppListLoaded && subtitleView != null) {
            subtitleHandler.setSubtitleShown(true);
        }

        FeedAdCache.getInstance().load(getActivity());

    }

    @Override
    public void onStop() {
        super.onStop();
        if (subtitleView != null) {
            subtitleHandler.setSubtitleShown(false);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The tab's root view and exposure logging follow the visible hint; see updateVisibility.
        updateVisibility(isVisibleToUser);

    }

    @Override
    public void configAdapterHost(AdapterHost host) {
        // A null host is ignored. Otherwise the host receives this page's list type, type tag and
        // the statistic key prefixes used for downloads, detail visits and topics.
        if (host == null) return;

        host.listType = SPECIAL_DATA_PAGE;

        host.type = "type_recommend";

        host.isRecommend = true;

        // 推荐页 下载统计
        host.downloadKey = "main_list_download_";
        host.detailDownloadKey = "main_list_appdetail_download_";
        host.topicKey = "main_list_topic_";
        // 推荐页 进入详情统计
        host.detailKey = "main_list_appdetail_";
        // 推荐页 专题曝光统计
        host.topicShowKey = "main_list_topic_show_";

    }


    @Override
    public void showBannerActView(ActItem act) {
        // The item is stored even when it has no usable icon, so onResume and onClick can still
        // use it later.
        if (!isAdded() || act == null)
            return;

        bannerActItem = act;

        // 优先使用gif
        String url = "";
        // Example: gifIcon empty and icon set gives the icon URL; if both are empty the URL stays
        // empty and loadBannerImage does nothing.
        if (!TextUtils.isEmpty(bannerActItem.gifIcon))
            url = bannerActItem.gifIcon;
        else if (!TextUtils.isEmpty(act.icon)) {
            url = bannerActItem.icon;
        }
        loadBannerImage(url);
    }

    @Override
    public void showBannerXQView(XQEntranceEntity entrance) {
        if (!isAdded() || entrance == null)
            return;

        // Once set, this entrance takes priority over any act item in onResume and onClick.
        bannerXQEntrance = entrance;
        loadBannerImage(bannerXQEntrance.getIcon());
    }

    private void loadBannerImage(final String url) {
        // Nothing happens without the header view, a URL, and the START_ACTIVITY_ENTER setting
        // being on.
        if (bannerActView != null && !TextUtils.isEmpty(url) && SettingUtils.getBoolean(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.START_ACTIVITY_ENTER, true)) {


            // 设置GifView的宽高比为5:1
            ViewGroup.LayoutParams layoutParams = bannerActView.getLayoutParams();
            layoutParams.width = DeviceInfo2.getScreenWidth();
            // Example: a 1080-pixel-wide screen gives 1080 / 5 = 216 pixels of height.
            layoutParams.height = layoutParams.width / 5;
            bannerActView.setLayoutParams(layoutParams);

            ThreadHelper.runInBackground(new Runnable() {

                // 从磁盘缓存中读取已下载的图片文件
                @Override
                public void run() {
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(url))
                            .build();
                    // Builds the encoded cache key the way the Fresco pipeline does for this
                    // request, so the lookup hits a file the pipeline already downloaded. This
                    // code never fetches over the network: if the key is missing, the banner is
                    // left unchanged.
                    CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
                    FileCache cache = ImagePipelineFactory.getInstance().getMainFileCache();
                    if (cache.hasKey(cacheKey)) {
                        BinaryResource resource = cache.getResource(cacheKey);
                        if (resource != null) {
                            // The resource is cast to FileBinaryResource to reach the file on
                            // disk.
                            File file = ((FileBinaryResource) resource).getFile();
                            showBannerGif(file);
                        }
                    }

                }
            });
        }

    }

    private void showBannerGif(final File file) {

        // Runs on the background thread, so the fragment may already be detached; the UI update is
        // posted only if it is still added and the file still exists.
        if (isAdded() && file != null && file.exists()) {

            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerActView.setGifPic(file);
                    bannerActView.setVisibility(View.VISIBLE);

                }
            });
        }
    }

    @Override
    public void hideBannerActView() {

        hideBanner();
    }

    /**
     * Only hides the view. The stored XQ entrance or act item is kept, so onResume can show it
     * again.
     */
    private void hideBanner() {

        if (bannerActView != null)
            bannerActView.setVisibility(View.GONE);
    }

    @Override
    protected boolean defaultNeedShowFullAd() {
        // The full-screen ad is wanted by default unless the app-wide switch disables it.
        return !AppUtil.isFullAdDisabled(ActivityLifecycleManager.getContext());
    }

    @Override
    protected int getPageType() {
        // Page type 1 is the key used with AdShownTracker in showFullAdView.
        return 1;
    }

    @Override
    protected String getListType() {
        return AZ_PAGE;
    }

    /**
     * The onEventMainThread naming makes EventBus deliver on the main thread. The refined data and
     * window from the start-up config start the presenter's load.
     */
    public void onEventMainThread(DownloadStatusEvent event) {
        if (event != null) {
            ((RecommendListPresenter) presenter).startLoad(event.refinedData, event.refinedWindow);
        }
    }

    public void onEventMainThread(DataSetChangedEvent event) {
        if (isAdded() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only guess-you-like events for page 1 refresh this list.
     */
    public void onEventMainThread(GuessYouLikeEvent event) {
        if (event != null && event.page == 1 && isAdded() && adapter != null) {
            adapter.notifyAllChanged();
        }
    }


    @Override
    public void update(DataCenterEvent event, Object o) {
        // Only the banner adapter is refreshed here. Install and remove events and the upgrade
        // count arrive as a Pair keyed by its first element; new-download and download-completed
        // events arrive as plain strings. Any other key is ignored.
        if (!isAdded() || bannerAdapter == null)
            return;

        if (o instanceof Pair) {
            Pair groupTitle = (Pair) o;
            if (groupTitle.first.equals("pref.app.install") || groupTitle.first.equals("pref.app.remove")) {
                bannerAdapter.notifyDataSetChanged();
            } else if (groupTitle.first.equals("pref.upgrade.num")) {
                bannerAdapter.notifyDataSetChanged();
            }
        } else if (o instanceof String) {
            if ("pref.add.new.download".equals(o)) {
                bannerAdapter.notifyDataSetChanged();
            } else if ("pref.download.load.completed".equals(o)) {
                bannerAdapter.notifyDataSetChanged();
            }
        }

    }

    public void onEventMainThread(SelfUpdateEvent event) {
        if (!isAdded())
            return;

        if (event != null) {
            // State 1 puts the upgrade row at the top and refreshes. State 0 removes it, but only
            // while UpdateUtils still holds a model. Any other state is ignored.
            if (event.state == 1) {
                insertSelfUpgradeModel(dataList, true);
            } else if (event.state == 0) {
                if (dataList != null && UpdateUtils.getInstance().getSelfUpgradeModel() != null) {

                    // Only the first SelfUpgradeModel found is removed; after that the check time
                    // is recorded.
                    Iterator<Object> iterator = dataList.iterator();
                    while (iterator.hasNext()) {
                        Object object = iterator.next();

                        if (object instanceof SelfUpgradeModel) {
                            iterator.remove();
                            break;
                        }
                    }

                    adapter.notifyAllChanged();

                    AppUtil.setSelfUpgradeCheckTime(System.currentTimeMillis());
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad listener is unregistered and the presenter released with the view. Observers stay
        // registered until onDestroy.
        ScreenAdManager.unregisterAdListener();

        if (null != presenter) {
            ((RecommendListPresenter) presenter).release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DataCenter.getInstance().removeObserver(this);
        EventBus.getDefault().unregister(this);
    }

    private void onDownloadClicked(int position) {
        // Bounds and type are checked because the position comes from the binder callback and may
        // no longer match the list.
        if (adapter == null || dataList == null)
            return;

        if (position < 0 || position >= dataList.size())
            return;

        Object object = dataList.get(position);
        if (object instanceof App) {
            App app = (App) object;

            //更新 按钮状态为启动中
            app.guessYouLikeStatus = 2;
            //刷新adapter
            adapter.notifyDataSetChanged();
            // 加载猜你喜欢
            ((RecommendListPresenter) presenter).loadGuessYouLike(app, position, collectPackageNames(position));
        }
    }

    /**
     * 收集一定范围内的pkgNames
     *
     * @param curPosition
     * @return
     */
    private ArrayList<String> collectPackageNames(int curPosition) {
        // Returns null for an out-of-range position; onDownloadClicked has already bounds-checked
        // before calling.
        if (curPosition < 0 || curPosition > dataList.size() - 1) {
            return null;
        }

        ArrayList<String> collectedNames = new ArrayList<>();
        // 查找上面
        for (int i = curPosition; i >= 0; i--) {
            Object obj = dataList.get(i);

            if (obj instanceof App) {
                App app = (App) obj;
                if (!TextUtils.isEmpty(app.packageName)) {
                    collectedNames.add(app.packageName);
                }
            }

            if (collectedNames.size() > 7) {
                break;
            }
        }

        // 查找下面
        int cnt = 0;
        // The downward walk adds at most 7 more names, so the result holds at most 15. Example: at
        // position 10 in a list of 30 named apps, rows 10 down to 3 give 8 names and rows 11 to 17
        // give 7. The order is the clicked app first, then upward, then downward.
        for (int j = curPosition + 1; j < dataList.size(); j++) {
            Object obj = dataList.get(j);

            if (obj instanceof App) {
                App app = (App) obj;
                if (!TextUtils.isEmpty(app.packageName)) {
                    collectedNames.add(app.packageName);
                    cnt++;
                }
            }

            if (cnt > 6) {
                break;
            }
        }
        return collectedNames;
    }

    private void insertSelfUpgradeModel(List<Object> models, boolean needUpdate) {

        // Nothing is inserted when the user ignored self-upgrade, when the list is null or empty,
        // or when the current model does not need force plugging.
        if (AppUtil.isSelfUpgradeIgnored())
            return;

        if (models == null || models.isEmpty())
            return;

        SelfUpgradeModel selfUpgradeModel = UpdateUtils.getInstance().getSelfUpgradeModel();

        if (selfUpgradeModel != null && selfUpgradeModel.needForcePlug()) {
            // An upgrade row already at index 0 is replaced rather than duplicated when this runs
            // again for the same list.
            if (models.get(0) instanceof SelfUpgradeModel)
                models.remove(0);

            models.add(0, selfUpgradeModel);

            // showAppList passes false because super renders the list afterwards; event-driven
            // calls pass true to redraw at once.
            if (needUpdate) {
                adapter.notifyAllChanged();
            }
        }
    }


    @Override
    public View createHeaderView() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated against recyclerView for layout params but not attached. bannerArea and
        // bannerPager are fields of the superclass.
        View view = inflater.inflate(R.layout.top_recommand, recyclerView, false);

        bannerArea = view.findViewById(R.id.banner_area);
        bannerPager = (AutoPlayViewPager) view.findViewById(R.id.view_pager);

        // 活动卡牌
        bannerActView = (GifView) view.findViewById(R.id.banner_act);
        bannerActView.setOnClickListener(this);

        return view;
    }

    @Override
    public void notifyRefinedItemChanged() {
        if (!isAdded())
            return;

        adapter.notifyAllChanged();
    }

    @Override
    public void notifyGuessYouLikeItemChanged(int guessYouLikeStatus, String pkgName, int position, List<App> apps) {

        // The position is checked against the package name, so a result is applied only if the
        // same app is still at the requested position after the list may have changed.
        if (adapter == null || dataList == null || TextUtils.isEmpty(pkgName) || position < 0 || position > dataList.size() - 1) {
            return;
        }

        Object object = dataList.get(position);
        if (object instanceof App) {
            App app = (App) object;
            if (pkgName.equals(app.packageName)) {
                app.guessYouLikeStatus = guessYouLikeStatus;
                if (apps != null) {
                    app.guessYouLikeData = apps;
                } else {
                    // A null result clears any earlier guess-you-like data for the row.
                    app.guessYouLikeData = null;
                }

                adapter.notifyAllChanged();

                // 以下是统计
                if (app.guessYouLikeStatus == 3) {
                    StatisticReporter.reportEvent("main_list_related_show");
                } else if (app.guessYouLikeStatus == 5) {
                    StatisticReporter.reportEvent("main_list_related_error");
                }
            }
        }
    }

    @Override
    public void setSubtitleVisibility(boolean show) {
        if (subtitleView == null) {
            return;
        }
        if (show) {
            // Returning while already visible keeps subtitleIndex from advancing on repeated show
            // calls.
            if (subtitleView.getVisibility() == View.VISIBLE) {
                return;
            }
            int barrageSize = barrageInfo.barrageList.size();
            // Scans from subtitleIndex to the end of the list and shows the first entry with
            // non-empty HTML; entries that throw are skipped. Example: with 3 entries and index 2,
            // entry 2 is shown and the index wraps to 0. If every entry from the index to the end
            // is empty, the scan does not wrap within this call, nothing is shown, and the index
            // is unchanged.
            for (int i = subtitleIndex; i < barrageSize; i++) {
                try {
                    CharSequence content = Html.fromHtml(barrageInfo.barrageList.get(i));
                    if (content.length() <= 0) {
                        continue;
                    }
                    TextView textView = (TextView) subtitleView.findViewById(R.id.subtitle);
                    textView.setText(content);
                    fitSubtitleWidth(textView);
                    subtitleIndex = (i + 1) % barrageSize;
                    subtitleView.setVisibility(View.VISIBLE);
                    return;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } else {
            subtitleView.setVisibility(View.GONE);
        }
    }

    private void measureSubtitleWidth() {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) ActivityLifecycleManager.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            Resources resources = super.getResources();
            subtitleSpace = resources.getDimensionPixelSize(R.dimen.subtitle_decoration_space);
            int listMargin = resources.getDimensionPixelSize(R.dimen.dimen_10dp);
            // Example: 1080 screen pixels minus a 60-pixel decoration space minus a 30-pixel
            // margin gives a 990-pixel maximum.
            subtitleMaxWidth = displayMetrics.widthPixels - subtitleSpace - listMargin;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void fitSubtitleWidth(TextView textView) {
        if (subtitleMaxWidth <= 0 || subtitleView == null || textView == null || TextUtils.isEmpty(textView.getText())) {
            return;
        }
        // Measures the raw text with the view's paint. Longer text clamps the TextView to the
        // maximum; shorter text shrinks the container to fit. Example: 400 pixels of text with a
        // 60-pixel space gives a 460-pixel strip.
        int contentWidth = (int) textView.getPaint().measureText(textView.getText().toString());
        if (contentWidth > subtitleMaxWidth) {
            textView.setWidth(subtitleMaxWidth);
        } else {
            ViewGroup.LayoutParams lp = subtitleView.getLayoutParams();
            lp.width = contentWidth + subtitleSpace;
            subtitleView.setLayoutParams(lp);
        }
    }

    @Override
    protected void loadPreloadedData() {

        RecommendListPreloadTask preloadTask = RecommendListPreloadTask.getInstance();
        // Without a ready preload task the list loads normally. With one, clearLoading runs first.
        // State 1 waits on a listener: refresh on success, full load on failure. State 2 refreshes
        // only while not expired. Any other case falls back to loadAppList(false).
        if (preloadTask.isReady()) {

            preloadTask.clearLoading();

            // 等待预加载结果
            if (preloadTask.getState() == 1) {
                preloadTask.setListener(new RecommendListPreloadTask.PreloadListener() {
                    @Override
                    public void success() {
                        // 缓存成功，走刷新
                        ((RecommendListPresenter) presenter).refresh();
                    }

                    @Override
                    public void fail() {
                        // 缓存失败，重新加载
                        ((RecommendListPresenter) presenter).loadAppList(false);
                    }
                });
            }
            // 已完成，走refresh
            else if (preloadTask.getState() == 2 && !preloadTask.isExpired()) {
                ((RecommendListPresenter) presenter).refresh();
            } else {
                ((RecommendListPresenter) presenter).loadAppList(false);
            }
        }else{
            ((RecommendListPresenter) presenter).loadAppList(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the banner view is handled. The XQ entrance is opened when set; otherwise the act
        // item is opened as a topic and a click event is reported.
        if (v.getId() == R.id.banner_act) {

            FragmentActivity activity = super.getActivity();
            if (bannerXQEntrance != null) {

                XingqiuUtil.openPage(activity, 11,
                        bannerXQEntrance.getXqlmPage(), bannerXQEntrance.getActivityId());
            } else if (bannerActItem != null) {
                bannerActItem.source = 100;

                TopicNavigator.open(activity, bannerActItem, BANNER_ACT_PAGE);
                StatisticReporter.reportEvent("main_ADbar");
            }

        }
    }

    @Override
    protected void onAdapterReady() {
        super.onAdapterReady();

        // 优化，禁止预取
        if (layoutManager != null) {
            // Item prefetch is turned off for this list's layout manager.
            layoutManager.setItemPrefetchEnabled(false);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The banner collapses on downward scrolls and expands on upward or zero ones,
                    // but only while it is visible and the first visible position is exactly 2. A
                    // fast scroll that jumps past position 2 leaves the banner in its last state.
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if (bannerActView != null && bannerActView.getVisibility() == View.VISIBLE && firstVisiblePosition == 2) {
                        if (dy > 0) {
                            bannerActView.collapse();
                        } else {
                            bannerActView.expand();
                        }
                    }
                }

            });
        }
    }


    private void updateVisibility(boolean isVisibleToUser) {
        View view = super.getView();

        // Hiding flushes queued exposure logs. Showing logs the App rows currently on screen.
        if (!isVisibleToUser) {
            ExposureLogger.getInstance().flush();
            if (view != null)
                view.setVisibility(View.GONE);

        } else {

            if (view != null)
                view.setVisibility(View.VISIBLE);

            reportVisibleItems();
        }
    }

    private void reportVisibleItems() {

        if (layoutManager == null || dataList == null || adapter == null)
            return;

        // Walks adapter positions in the visible range: header positions are counted and skipped,
        // and the walk stops at the first footer. If no header fell inside the range, the
        // adapter's full header count is used instead. Example: with one header off-screen and
        // adapter position 3 first, index 3 - 1 = 2 is logged.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        int size = dataList.size();
        int headerCount = 0;
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            if (adapter.isHeader(i)) {
                headerCount++;
                continue;
            }

            if (adapter.isFooter(i))
                break;

            if (headerCount == 0) {
                headerCount = adapter.getHeaderCount();
            }

            int index = i - headerCount;

            if (index < 0 || index >= size)
                continue;

            Object object = dataList.get(index);

            if (object instanceof App) {
                App app = (App) object;
                ExposureLogger.getInstance().log(app.sid, app.sourceFrom, app.packageName, getSourcePage());
            }
        }
    }

    @Override
    public void showFullAdView(ActItem item) {
        // Each global and per-page gate must pass, including that this page type has not shown a
        // full ad yet. A null item requests the screen ad at most once and clears the pending
        // flag; a non-null item is shown directly. Either way the page type is then marked shown.
        // If the page is not resumed and visible, or DataCenter refuses, the item is stored and
        // pendingFullAd is set instead.
        if (isAdded() && needShowFullAd && !AdFlags.fullAdBlocked && XqConfigHelper.isAdEnabled()
                && !AdShownTracker.getInstance().isShown(getPageType())
                && !ScreenAdManager.isScreenAdShowing() && !AppFlags.suppressFullAd) {
            if (isResumed() && isPageVisible()
                    && DataCenter.getInstance(ActivityLifecycleManager.getContext()).canShowFullAd()) {
                if (item == null) {
                    if (!screenAdRequested) {
                        ScreenAdManager.showScreenAd(1);
                        screenAdRequested = true;
                    }
                    pendingFullAd = false;
                } else {
                    showFullAd(item);
                }
                AdShownTracker.getInstance().markShown(getPageType());
            } else {
                pendingFullAdItem = item;
                pendingFullAd = true;
            }
        }
    }

    @Override
    protected void showAllIcon(AllIconEntity model) { // do nothing
    }
}
