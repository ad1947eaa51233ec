package com.melrevik.ui.common.applist;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.cache.AppListData;
import com.app.cache.AppListPresenter4;
import com.app.cache.DraweeImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.http.model.XQEntranceEntity;
import com.melrevik.data.model.ActItem;
import com.melrevik.data.model.AllIconEntity;
import com.melrevik.data.model.App;
import com.melrevik.data.model.TopicItem;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.ResponseCallback;
import com.melrevik.library.http.bean.Response;
import com.melrevik.library.ui.fragment.MultiPageListFragment;
import com.melrevik.ui.applist.mvpview.FloatActView;
import com.melrevik.ui.applist.mvpview.PullToRefreshAppListView;
import com.melrevik.ui.common.applist.adapter.AppListAdapter2;
import com.melrevik.ui.common.applist.viewbinder.AppListViewBinder;
import com.melrevik.ui.common.applist.viewbinder.BannerTopicItemViewBinder;
import com.melrevik.ui.common.applist.viewbinder.BaseAppListViewBinder;
import com.melrevik.ui.common.applist.viewbinder.FourAppsRowViewBinder;
import com.melrevik.ui.common.applist.viewbinder.HomeFourAppsItemViewBinder;
import com.melrevik.ui.common.applist.viewbinder.RefinedListViewBinder;
import com.melrevik.ui.common.applist.viewbinder.SingleAppWithinBannerTopicViewBinder;
import com.melrevik.ui.common.applist.viewbinder.TopicViewBinder;
import com.melrevik.ui.common.applist.viewbinder.VideoPlayerTopicViewBinder;
import com.melrevik.ui.home.FullAdFragment;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.ui.home.presenter.FloatActPresenter;
import com.melrevik.ui.topic.TopicNavigator;
import com.melrevik.ui.widget.AutoPlayViewPager;
import com.melrevik.ui.widget.multitype.ClassLinker;
import com.melrevik.ui.widget.multitype.FootViewFactory;
import com.melrevik.ui.widget.multitype.MultiTypeBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * The app list of a home tab: pull to refresh, a header (createHeaderView) that may hold a topic
 * banner (bannerPager) and the tab's icons, rows of apps and topics in one or more columns, and
 * the promotion slots (banner act, full-screen ad) given by a {@link FloatActPresenter}.
 * Hooks have several names (createPresenter / updateVideoPlayer, configureStatistic /
 * configureRequest / configAdapterHost, showAllIcons / showAllIcon); each calls the next.
 */
public abstract class SeniorAppListFragment2 extends MultiPageListFragment
        implements PullToRefreshAppListView<AppListData>, FloatActView {

    /**
     * Settings of this list, shared with the presenter and the binders (the same object under
     * each name).
     */
    protected AdapterHost dataSource = new AdapterHost();
    protected AdapterHost dataRepository = dataSource;
    protected AdapterHost trackInfo = dataSource;

    protected AppListPresenter4 presenter;
    protected AppListAdapter2 adapter;
    protected final List<Object> dataList = new ArrayList<>();
    protected AppListViewBinder<App, AppListViewBinder.ViewHolder> appListBinder;

    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected RecyclerView listView;
    protected LinearLayoutManager layoutManager;

    // header: the banner area and the topic banner pager
    protected View bannerLayout;
    protected View bannerArea;
    protected AutoPlayViewPager bannerPager;
    protected PagerAdapter bannerAdapter;

    // full-screen ad: shown once the page is visible
    protected FloatActPresenter floatActPresenter;
    protected boolean needShowFullAd;
    protected boolean pendingFullAd;
    protected ActItem pendingFullAdItem;
    protected boolean screenAdRequested;

    private int pageType;
    private int source = -1;
    private boolean iconsRequested;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needShowFullAd = defaultNeedShowFullAd();
    }

    @Override
    protected void onCreateContent(LayoutInflater inflater, View body, Bundle savedInstanceState) {
        super.onCreateContent(inflater, body, savedInstanceState);
        configureStatistic(dataSource);
        presenter = createPresenter();
        View content = createContentView(inflater, (ViewGroup) body);
        ((ViewGroup) body).addView(content);
        initViews(inflater, content, savedInstanceState, presenter != null);
    }

    /**
     * The content: a FrameLayout holding the pull-to-refresh list.
     */
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_app_list2, container, false);
    }

    protected void initViews(LayoutInflater inflater, View rootView, Bundle savedInstanceState, boolean isPresenterAttached) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.app_list_refresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.app_list_recycler);
        listView = recyclerView;
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    // true asks the first page again (the repository seeks page 1)
                    presenter.loadAppList(true);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        adapter = new AppListAdapter2(getActivity());
        adapter.setItems(dataList);
        if (presenter != null) {
            adapter.setPresenter(presenter);
        }
        registerViewBinders();

        final int columns = Math.max(1, getColumnCount());
        if (columns > 1) {
            GridLayoutManager grid = new GridLayoutManager(getActivity(), columns);
            // headers, footer and topic rows take the whole width, apps one column
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int index = position - adapter.getHeaderCount();
                    if (index < 0 || index >= dataList.size() || !(dataList.get(index) instanceof App)) {
                        return columns;
                    }
                    return 1;
                }
            });
            layoutManager = grid;
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
        }
        recyclerView.setLayoutManager(layoutManager);

        final View headerView = createHeaderView();
        if (headerView != null) {
            adapter.addHeaderView(new FootViewFactory() {
                @Override
                protected View createView(LayoutInflater inflater, ViewGroup parent) {
                    return headerView;
                }
            });
        }
        if (footView != null) {
            adapter.setFooterFactory(new FootViewFactory() {
                @Override
                protected View createView(LayoutInflater inflater, ViewGroup parent) {
                    return footView;
                }
            });
        }
        recyclerView.setAdapter(adapter);
        onAdapterReady();

        setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                if (presenter != null) {
                    presenter.loadAppList(false);
                }
            }
        });
        if (footRetryButton != null) {
            footRetryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingFooter();
                    if (presenter != null) {
                        presenter.loadAppList(false);
                    }
                }
            });
        }
        floatActPresenter = new FloatActPresenter(getPageType());
        floatActPresenter.setView(this);
        loadPreloadedData();
    }

    /**
     * First load; by default the first page from the server.
     */
    protected void loadPreloadedData() {
        if (presenter != null) {
            presenter.loadAppList(false);
        }
    }

    protected void onAdapterReady() {
    }

    /**
     * Registers the row binders: apps, rows of apps, and topics by their show type.
     */
    protected void registerViewBinders() {
        appListBinder = new AppListViewBinder<>();
        initBinder(appListBinder);
        adapter.register(App.class, appListBinder);
        // rows of four apps (AppListPresenter3's topic-and-rows pages)
        FourAppsRowViewBinder rowBinder = new FourAppsRowViewBinder();
        initBinder(rowBinder);
        adapter.register(List.class, rowBinder);

        BannerTopicItemViewBinder bannerBinder = new BannerTopicItemViewBinder();
        initBinder(bannerBinder);
        HomeFourAppsItemViewBinder fourAppsBinder = new HomeFourAppsItemViewBinder();
        initBinder(fourAppsBinder);
        SingleAppWithinBannerTopicViewBinder singleAppBinder = new SingleAppWithinBannerTopicViewBinder();
        initBinder(singleAppBinder);
        TopicViewBinder topicBinder = new TopicViewBinder();
        initBinder(topicBinder);
        VideoPlayerTopicViewBinder videoBinder = new VideoPlayerTopicViewBinder();
        initBinder(videoBinder);
        RefinedListViewBinder refinedBinder = new RefinedListViewBinder();
        initBinder(refinedBinder);
        adapter.register(TopicItem.class).to(bannerBinder, fourAppsBinder, singleAppBinder, topicBinder, videoBinder,
                refinedBinder)
                .withClassLinker(new ClassLinker<TopicItem>() {
                    @NonNull
                    @Override
                    public Class<? extends MultiTypeBinder<TopicItem, ?, ?>> index(@NonNull TopicItem item) {
                        switch (item.showType) {
                            case 1:
                                return HomeFourAppsItemViewBinder.class;
                            case 5:
                                return SingleAppWithinBannerTopicViewBinder.class;
                            case 6:
                                return TopicViewBinder.class;
                            case 7:
                                return VideoPlayerTopicViewBinder.class;
                            case RefinedListViewBinder.REFINED_LIMIT:
                                // the refined-apps card the recommend presenter fills
                                return RefinedListViewBinder.class;
                            default:
                                return BannerTopicItemViewBinder.class;
                        }
                    }
                });
    }

    /**
     * Gives a row binder this list's settings, source and activity.
     */
    protected void initBinder(BaseAppListViewBinder binder) {
        if (binder != null) {
            binder.setAdapterHost(dataSource).setSourceIndex(getSourcePage()).setActivity(getActivity());
        }
    }

    // ---- presenter hooks: createPresenter -> updateVideoPlayer ----

    protected AppListPresenter4 createPresenter() {
        return updateVideoPlayer();
    }

    protected AppListPresenter4 updateVideoPlayer() {
        return null;
    }

    // ---- settings hooks: configureStatistic -> configureRequest -> configAdapterHost ----

    public void configureStatistic(AdapterHost host) {
        configureRequest(host);
    }

    public void configureRequest(AdapterHost host) {
        configAdapterHost(host);
    }

    public void configAdapterHost(AdapterHost host) {
    }

    // ---- what the list shows ----

    protected abstract String getListType();

    /**
     * The section of the icon list (getIconList) this tab shows; 0 for none.
     */
    protected int getListType2() {
        return 0;
    }

    protected int getColumnCount() {
        return 1;
    }

    protected int getPageType() {
        return pageType;
    }

    protected void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * The "from_where" of the rows' downloads and statistics.
     */
    protected void setSource(int source) {
        this.source = source;
    }

    protected int getSourcePage() {
        return source != -1 ? source : getFromWhere();
    }

    public View createHeaderView() {
        return null;
    }

    protected boolean defaultNeedShowFullAd() {
        return false;
    }

    /**
     * The topics of the first page: shown in the header's banner pager when there is one.
     */
    protected void onTopicListLoaded(ArrayList topicList) {
        if (bannerPager == null || topicList == null || topicList.isEmpty()) {
            return;
        }
        bannerAdapter = new TopicBannerAdapter(topicList);
        bannerPager.setAdapter(bannerAdapter);
        if (bannerArea != null) {
            bannerArea.setVisibility(View.VISIBLE);
        }
    }

    // ---- icons: showAllIcons -> showAllIcon ----

    protected void showAllIcons(AllIconEntity entity) {
        showAllIcon(entity);
    }

    protected void showAllIcon(AllIconEntity entity) {
    }

    private void loadIcons() {
        if (iconsRequested) {
            return;
        }
        iconsRequested = true;
        TempApiProvider.getTempApi().getIconList().enqueue(new ResponseCallback<Response<AllIconEntity>>() {
            @Override
            public void onResponse(Call<Response<AllIconEntity>> call, Response<AllIconEntity> response) {
                if (isAdded() && HttpResponseUtil.isSuccess(response) && response.getData() != null) {
                    showAllIcons(response.getData());
                }
            }
        });
    }

    protected void onAppListLoaded(AppListData model) {
    }

    // ---- PullToRefreshAppListView ----

    @Override
    public void setRefreshStatus(int index) {
        if (refreshLayout != null) {
            // 0: refreshing finished
            refreshLayout.setRefreshing(index != 0);
        }
    }

    @Override
    public void loadActData() {
        if (floatActPresenter != null) {
            floatActPresenter.showForPosition();
        }
    }

    @Override
    public void setDirection(String direction) {
    }

    @Override
    public void showAppList(AppListData model) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (model == null || !isAdded()) {
            return;
        }
        if (!model.loadMore) {
            dataList.clear();
            if (model.topics != null) {
                onTopicListLoaded(new ArrayList<>(model.topics));
            }
            loadIcons();
        }
        if (model.items != null) {
            dataList.addAll(model.items);
        }
        adapter.notifyAllChanged();
        onAppListLoaded(model);
    }

    @Override
    public void showRetry() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (dataList.isEmpty()) {
            super.showRetry();
        }
    }

    @Override
    public void hideLoadingView() {
        hideLoading();
    }

    @Override
    public void hideFootLoadingView() {
        hideLoadingFooter();
    }

    @Override
    public void showFootLoadingView() {
        showLoadingFooter();
    }

    @Override
    public void setFootBounce() {
        showBottomFooter();
    }

    @Override
    public void showFootLoadMoreView() {
        showLoadMoreFooter();
    }

    @Override
    public void showFootRetryView() {
        showRetryFooter();
    }

    @Override
    public boolean isRetryShow() {
        return loadFailLayout != null && loadFailLayout.getVisibility() == View.VISIBLE;
    }

    // ---- FloatActView: no promotion unless a tab shows it ----

    @Override
    public void showBannerXQView(XQEntranceEntity data) {
    }

    @Override
    public void showBannerActView(ActItem data) {
    }

    @Override
    public void hideBannerActView() {
    }

    @Override
    public void showFullAdView(ActItem data) {
    }

    @Override
    public void showFloatActView(ActItem data) {
    }

    @Override
    public void showFloatActXQ(XQEntranceEntity data) {
    }

    @Override
    public void showFloatActBusiness() {
    }

    /**
     * Shows the full-screen ad of the item over the activity.
     */
    protected void showFullAd(ActItem item) {
        if (item == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        FullAdFragment fragment = new FullAdFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_fullad", item);
        bundle.putInt("from_where", getSourcePage());
        fragment.setArguments(bundle);
        fragment.show(getActivity().getSupportFragmentManager(), "fullad");
        pendingFullAd = false;
        pendingFullAdItem = null;
    }

    @Override
    protected void onFragmentVisible(LayoutInflater inflater, View view, Bundle savedInstanceState, boolean isKeepLast) {
        super.onFragmentVisible(inflater, view, savedInstanceState, isKeepLast);
        if (pendingFullAd) {
            showFullAdView(pendingFullAdItem);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatActPresenter != null) {
            floatActPresenter.destroy();
        }
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * Pages of topic banners; a tap opens the topic.
     */
    private class TopicBannerAdapter extends PagerAdapter {
        private final List<TopicItem> topics = new ArrayList<>();

        TopicBannerAdapter(List<?> items) {
            for (Object item : items) {
                if (item instanceof TopicItem) {
                    topics.add((TopicItem) item);
                }
            }
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final TopicItem topic = topics.get(position);
            SimpleDraweeView image = new SimpleDraweeView(container.getContext());
            String url = !TextUtils.isEmpty(topic.banner_img_url) ? topic.banner_img_url : topic.img_url;
            DraweeImageLoader.displayImage(image, url);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicNavigator.open(getActivity(), topic, "banner");
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
