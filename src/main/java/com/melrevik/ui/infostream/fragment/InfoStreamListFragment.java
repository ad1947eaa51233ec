/*
 * An abstract fragment that shows a paged, pull-to-refresh RecyclerView feed mixing news items,
 * several kinds of ads and a refresh-marker row. When the content view is created, it reads its
 * arguments, builds the presenter and adapter, wires the footer retry taps and the header and
 * footer factories, and then starts the first load. InfoStreamPresenter does the loading and
 * reports back through the InfoStreamView callbacks, each of which checks isAdded before it
 * touches any view. The adapter picks a binder by model class and, within a class, by a
 * ClassLinker that reads fields of each item. Dislike taps and DislikeInfoStreamEvent both remove
 * an item and tell the presenter, while an article tap opens NewsActivity and marks the item read
 * for redrawing on the next resume.
 */
package com.melrevik.ui.infostream.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrevik.R;
import com.melrevik.library.ui.fragment.MultiPageListFragment;
import com.melrevik.library.ui.listener.FastScrollTopListener;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.library.util.ViewUtils;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.infostream.NewsActivity;
import com.melrevik.ui.infostream.model.AdModel;
import com.melrevik.ui.infostream.model.DislikeInfoStreamEvent;
import com.melrevik.ui.infostream.model.GDTAdModel;
import com.melrevik.ui.infostream.model.InfoStreamModel;
import com.melrevik.ui.infostream.model.InfoStreamRefreshTitle;
import com.melrevik.ui.infostream.model.KuyuAdModel;
import com.melrevik.ui.infostream.presenter.InfoStreamPresenter;
import com.melrevik.ui.infostream.view.InfoStreamView;
import com.melrevik.ui.infostream.viewbinder.BaseViewBinder;
import com.melrevik.ui.infostream.viewbinder.InfoMarkRefreshItemViewBinder;
import com.melrevik.ui.infostream.viewbinder.ad.InfoAdBigDownloadItemViewBinder;
import com.melrevik.ui.infostream.viewbinder.ad.InfoAdBigPicItemViewBinder;
import com.melrevik.ui.infostream.viewbinder.ad.InfoAdDownloadItemViewBinder;
import com.melrevik.ui.infostream.viewbinder.ad.InfoAdOnlyPicItemViewBinder;
import com.melrevik.ui.infostream.viewbinder.ad.InfoAdRightPicItemViewBinder;
import com.melrevik.ui.infostream.viewbinder.ad.InfoAdThreePicItemViewBinder;
import com.melrevik.ui.infostream.viewbinder.ad.gdt.GDTAdBigPicItemViewBinder;
import com.melrevik.ui.infostream.viewbinder.ad.gdt.GDTAdOnlyPicItemViewBinder;
import com.melrevik.ui.infostream.viewbinder.ad.gdt.GDTAdThreePicItemViewBinder;
import com.melrevik.ui.infostream.viewbinder.ad.kuyu.KuyuAdRightPicItemViewBinder;
import com.melrevik.ui.infostream.viewbinder.info.InfoBigPicItemViewBinder;
import com.melrevik.ui.infostream.viewbinder.info.InfoRightPicItemViewBinder;
import com.melrevik.ui.infostream.viewbinder.info.InfoTextItemViewBinder;
import com.melrevik.ui.infostream.viewbinder.info.InfoThreePicItemViewBinder;
import com.melrevik.ui.infostream.viewbinder.info.InfoVideoItemViewBinder;
import com.melrevik.ui.widget.PtrContentChecker;
import com.melrevik.ui.widget.RefreshHeaderView;
import com.melrevik.ui.widget.StatusHeaderView;
import com.melrevik.ui.widget.multitype.ClassLinker;
import com.melrevik.ui.widget.multitype.FootViewFactory;
import com.melrevik.ui.widget.multitype.MultiTypeBinder;
import com.melrevik.ui.widget.pulltorefresh.PtrFrameLayout;
import com.melrevik.ui.widget.pulltorefresh.PtrHandler;
import com.melrevik.util.ActivityUtils;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 自然流列表父类
 */
public abstract class InfoStreamListFragment extends MultiPageListFragment implements FastScrollTopListener, InfoStreamView, PtrHandler {

    /**
     * Argument keys; readArguments takes the city and category values from the fragment arguments
     * under these keys.
     */
    public static final String KEY_CITY = "bundle_key_city";
    public static final String KEY_TAG = "bundle_key_tag";
    public static final String KEY_CATEGORY = "bundle_key_category";

    /**
     * Passed to the InfoStreamPresenter constructor in initPresenter; it stays null when the
     * fragment has no arguments.
     */
    private String category;
    protected String city;
    /**
     * Backing list handed to the adapter once in initAdapter; later updates change its contents in
     * place, so the adapter always sees the same list object.
     */
    protected List<Object> items;
    protected RecyclerView recyclerView;
    protected PtrFrameLayout refreshLayout;
    protected InfoStreamListAdapter adapter;
    protected InfoStreamPresenter presenter;
    protected View extraHeaderView;
    /**
     * Set by an article click and consumed in onResume, so the item's read state is redrawn after
     * returning from NewsActivity.
     */
    private boolean needsNotify = false;
    /**
     * Shared with every binder through registerViewBinder; its channelKey goes to the presenter,
     * and its event names drive the page-enter, click and ad-show statistics.
     */
    protected ChannelConfig channelConfig = new ChannelConfig();


    /**
     * Each binder is created once in registerItemBinders, given the activity and channelConfig,
     * and then registered with the adapter.
     */
    private InfoVideoItemViewBinder videoBinder;
    private InfoBigPicItemViewBinder bigPicBinder;
    private InfoRightPicItemViewBinder rightPicBinder;
    private InfoThreePicItemViewBinder threePicBinder;
    private InfoTextItemViewBinder textBinder;
    private InfoAdBigPicItemViewBinder adBigPicBinder;
    private InfoAdRightPicItemViewBinder adRightPicBinder;
    private InfoAdDownloadItemViewBinder adDownloadBinder;
    private InfoAdOnlyPicItemViewBinder adOnlyPicBinder;
    private InfoAdThreePicItemViewBinder adThreePicBinder;
    private InfoAdBigDownloadItemViewBinder adBigDownloadBinder;
    private InfoMarkRefreshItemViewBinder markRefreshBinder;
    private GDTAdBigPicItemViewBinder gdtBigPicBinder;
    private GDTAdOnlyPicItemViewBinder gdtOnlyPicBinder;
    private KuyuAdRightPicItemViewBinder kuyuRightPicBinder;
    private GDTAdThreePicItemViewBinder gdtThreePicBinder;

    /**
     * Registration here pairs with unregistration in onDestroy, so onEventMainThread receives
     * events for the whole fragment life, including while the view is rebuilt.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This overload only reports the channel's page-enter event, when one is configured; all list
     * setup happens in the three-argument overload below.
     */
    @Override
    protected void onContentViewCreated(LayoutInflater inflater, View contentView, Bundle savedInstanceState, boolean isParcelableExists) {
        super.onContentViewCreated(inflater, contentView, savedInstanceState, isParcelableExists);
        if (channelConfig != null && !TextUtils.isEmpty(channelConfig.pageEnterEvent)) {
            StatisticReporter.reportEvent(channelConfig.pageEnterEvent);
        }
    }

    @Override
    protected void onContentViewCreated(LayoutInflater inflater, View contentView, Bundle savedInstanceState) {
        super.onContentViewCreated(inflater, contentView, savedInstanceState);
        readArguments();
        initContentViews();
        ViewGroup root = (ViewGroup) contentView;
        initRootLayout(inflater, root);
        // The inflated layout must contain the list and pull-to-refresh frame ids that
        // bindListViews looks up.
        View realContentView = inflateView(inflater, R.layout.fragment_pull_to_refresh_without_topline, root);
        bindListViews(realContentView);
        initPresenter();
        initAdapter();
        // A footer tap loads the next page. Without a network, it only shows a toast and leaves
        // the footer unchanged; otherwise it shows the loading footer and loads with isRefresh
        // false and no full-screen loading view.
        footLoadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils2.isNetworkAvailable(ActivityLifecycleManager.getContext())) {
                    ToastUtil.show(getString(R.string.net_error_later_try));
                } else {
                    showFootLoadView();
                    loadData(false, false);
                }
            }
        });
        // A tap on the failure footer retries the next page with the same network check as the
        // loading footer.
        footLoadFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils2.isNetworkAvailable(ActivityLifecycleManager.getContext())) {
                    ToastUtil.show(getString(R.string.net_error_later_try));
                } else {
                    showFootLoadView();
                    loadData(false, false);
                }
            }
        });

        // The header is optional and comes from createHeaderView; the factory hands back this one
        // stored view instead of inflating a new one.
        extraHeaderView = createHeaderView();
        if (extraHeaderView != null) {
            adapter.setHeaderFactory(new FootViewFactory() {
                @Override
                protected View createView(LayoutInflater inflater, ViewGroup parent) {
                    return extraHeaderView;
                }
            });
        }
        // The footer factory returns the base class's footView, whose loading and failure states
        // the two click listeners above switch between.
        adapter.setFooterFactory(new FootViewFactory() {
            @Override
            protected View createView(LayoutInflater inflater, ViewGroup parent) {
                return footView;
            }
        });
        initListeners();
        // The retry on the full-screen error view reloads from the start and shows the full-screen
        // loading view.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true, true);
            }
        });
        refreshData();
    }


    /**
     * Hook for subclasses, called after the arguments are read but before the list layout is
     * inflated, so on first creation recyclerView and adapter are still unset.
     */
    protected abstract void initContentViews();


    /**
     * The default first load is a full refresh with the full-screen loading view; subclasses may
     * override it to change the initial load.
     */
    protected void refreshData() {
        loadData(true, true);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    /**
     * A null presenter is ignored. When the adapter already exists, it is re-pointed at the new
     * presenter; otherwise initAdapter picks up this presenter later, and initPresenter skips
     * creating its own.
     */
    public void setPresenter(InfoStreamPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
            if (adapter != null) {
                adapter.setLazyLoadListener(this.presenter);
            }
            this.presenter.attachView(this);
        }
    }

    /**
     * Without a presenter, this does nothing, not even showing the loading view. showLoading only
     * decides whether the full-screen indicator appears, and isRefresh is passed straight to the
     * presenter.
     */
    private void loadData(boolean showLoading, boolean isRefresh) {
        if (presenter != null) {
            if (showLoading) {
                showLoading();
            }
            presenter.loadFeed(isRefresh);
        }
    }

    /**
     * Configures the pull-to-refresh frame around the list. The header view is both drawn in the
     * frame and registered as a UI handler so it can follow the pull, and this fragment is the
     * PtrHandler that decides whether a pull may refresh and what the refresh loads.
     */
    protected void bindListViews(View view) {

        if (view == null) {
            return;
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.listview);
        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.list_view_frame);
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setPinContent(true);
        RefreshHeaderView header = new RefreshHeaderView(ActivityLifecycleManager.getContext());
        refreshLayout.setResultStandstillTime(1000L);

        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(this);

    }

    @Override
    public void loadFloatActData() {

    }

    /**
     * With no arguments, city and category keep their current values, which are null on first
     * creation.
     */
    protected void readArguments() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            city = args.getString(KEY_CITY);
            category = args.getString(KEY_CATEGORY);
        }
    }

    /**
     * A presenter is built only when setPresenter has not supplied one; the city from the
     * arguments is forwarded to changeLocalChannel right after attaching.
     */
    protected void initPresenter() {
        if (presenter == null) {
            presenter = new InfoStreamPresenter(category, channelConfig.channelKey);
            presenter.attachView(this);
            presenter.changeLocalChannel(city);
        }
    }

    /**
     * The adapter, its item list and the binder registrations are created only once, so a rebuilt
     * view reuses them with their current items.
     */
    protected void initAdapter() {
        if (adapter == null) {
            items = new ArrayList<>();
            adapter = new InfoStreamListAdapter();
            adapter.setItems(items);
            registerItemBinders();
            adapter.setLazyLoadListener(presenter);
        }
        // A rebuilt view has a new list, which needs its layout manager and the kept adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Default: no extra header; subclasses return a view to have it shown above the items.
     */
    protected View createHeaderView() {
        return null;
    }

    /**
     * News binders get both the dislike and item click listeners, ad binders get the ad-show
     * listener, and the refresh-marker binder gets the item click listener. Every binder passes
     * through registerViewBinder before use.
     */
    private void registerItemBinders() {

        bigPicBinder = new InfoBigPicItemViewBinder();
        registerViewBinder(bigPicBinder);
        bigPicBinder.setClickListener(dislikeClickListener);
        bigPicBinder.setItemClickListener(itemClickListener);

        rightPicBinder = new InfoRightPicItemViewBinder();
        registerViewBinder(rightPicBinder);
        rightPicBinder.setClickListener(dislikeClickListener);
        rightPicBinder.setItemClickListener(itemClickListener);

        threePicBinder = new InfoThreePicItemViewBinder();
        registerViewBinder(threePicBinder);
        threePicBinder.setClickListener(dislikeClickListener);
        threePicBinder.setItemClickListener(itemClickListener);

        videoBinder = new InfoVideoItemViewBinder();
        registerViewBinder(videoBinder);
        videoBinder.setClickListener(dislikeClickListener);
        videoBinder.setItemClickListener(itemClickListener);

        textBinder = new InfoTextItemViewBinder();
        registerViewBinder(textBinder);
        textBinder.setClickListener(dislikeClickListener);
        textBinder.setItemClickListener(itemClickListener);

        // InfoStreamModel maps to five binders, and the linker picks one per item. imageMode 1
        // gives the video binder when has_video is true and the big-picture binder otherwise; 2
        // gives three pictures; 3 gives the right picture; any other value, for example 0, gives
        // the text binder.
        adapter.register(InfoStreamModel.class).to(bigPicBinder, rightPicBinder,
                threePicBinder, videoBinder, textBinder).withClassLinker(new ClassLinker() {
            @Override
            @NonNull
            public Class index(@NonNull Object item) {
                return resolveBinder((InfoStreamModel) item);
            }

            @NonNull
            public Class<? extends MultiTypeBinder<InfoStreamModel, ?, ?>> resolveBinder(@NonNull InfoStreamModel infoStreamModel) {
                int imageMode = infoStreamModel.getImageMode();
                return imageMode == 1
                        ? (Class) (infoStreamModel.has_video ? InfoVideoItemViewBinder.class : InfoBigPicItemViewBinder.class)
                        : (Class) (imageMode == 2 ? InfoThreePicItemViewBinder.class : (imageMode == 3 ? InfoRightPicItemViewBinder.class : InfoTextItemViewBinder.class));
            }
        });

        /*******************ad******************************/
        adBigPicBinder = new InfoAdBigPicItemViewBinder();
        adBigPicBinder.setAdShowListener(adShowListener);
        registerViewBinder(adBigPicBinder);
        adDownloadBinder = new InfoAdDownloadItemViewBinder();
        adDownloadBinder.setAdShowListener(adShowListener);
        registerViewBinder(adDownloadBinder);
        adOnlyPicBinder = new InfoAdOnlyPicItemViewBinder();
        adOnlyPicBinder.setAdShowListener(adShowListener);
        registerViewBinder(adOnlyPicBinder);
        adRightPicBinder = new InfoAdRightPicItemViewBinder();
        adRightPicBinder.setAdShowListener(adShowListener);
        registerViewBinder(adRightPicBinder);
        adThreePicBinder = new InfoAdThreePicItemViewBinder();
        adThreePicBinder.setAdShowListener(adShowListener);
        registerViewBinder(adThreePicBinder);
        adBigDownloadBinder = new InfoAdBigDownloadItemViewBinder();
        adBigDownloadBinder.setAdShowListener(adShowListener);
        registerViewBinder(adBigDownloadBinder);
        // For AdModel, adStyle 1 gives only-picture; 2 gives big-download when dlStyle is 1 and
        // download for any other dlStyle; 3 gives three pictures; 4 gives right picture; any other
        // value falls back to big picture.
        adapter.register(AdModel.class).to(adBigPicBinder, adDownloadBinder, adOnlyPicBinder, adRightPicBinder,
                adThreePicBinder, adBigDownloadBinder)
                .withClassLinker(new ClassLinker() {
                    @Override
                    @NonNull
                    public Class index(@NonNull Object item) {
                        return resolveBinder((AdModel) item);
                    }

                    @NonNull
                    public Class<? extends MultiTypeBinder<AdModel, ?, ?>> resolveBinder(@NonNull AdModel adModel) {
                        int adStyle = adModel.adStyle;
                        return adStyle == 1 ? InfoAdOnlyPicItemViewBinder.class
                                :
                                adStyle == 2 ?
                                        adModel.dlStyle == 1 ?
                                                InfoAdBigDownloadItemViewBinder.class :
                                                InfoAdDownloadItemViewBinder.class
                                        :
                                        adStyle == 3 ? InfoAdThreePicItemViewBinder.class
                                                :
                                                adStyle == 4 ? InfoAdRightPicItemViewBinder.class :
                                                        InfoAdBigPicItemViewBinder.class;
                    }
                });

        gdtBigPicBinder = new GDTAdBigPicItemViewBinder();
        gdtBigPicBinder.setAdShowListener(adShowListener);
        registerViewBinder(gdtBigPicBinder);
        gdtOnlyPicBinder = new GDTAdOnlyPicItemViewBinder();
        gdtOnlyPicBinder.setAdShowListener(adShowListener);
        registerViewBinder(gdtOnlyPicBinder);
        gdtThreePicBinder = new GDTAdThreePicItemViewBinder();
        gdtThreePicBinder.setAdShowListener(adShowListener);
        registerViewBinder(gdtThreePicBinder);
        // For GDTAdModel, adStyle 1 gives only-picture. adStyle 3 gives big picture only when
        // mNativeADData is present and its pattern type is 1, and three pictures otherwise,
        // including when the data is null. Every other adStyle gives big picture.
        adapter.register(GDTAdModel.class).to(gdtBigPicBinder, gdtOnlyPicBinder, gdtThreePicBinder)
                .withClassLinker(new ClassLinker() {
                    @Override
                    @NonNull
                    public Class index(@NonNull Object item) {
                        return resolveBinder((GDTAdModel) item);
                    }

                    @NonNull
                    public Class<? extends MultiTypeBinder<GDTAdModel, ?, ?>> resolveBinder(@NonNull GDTAdModel gdtAdModel) {
                        int adStyle = gdtAdModel.adStyle;
                        return adStyle == 1 ? GDTAdOnlyPicItemViewBinder.class
                                :
                                adStyle == 3 ?
                                        gdtAdModel.mNativeADData != null &&
                                                gdtAdModel.mNativeADData.getAdPatternType() == 1 ?
                                                GDTAdBigPicItemViewBinder.class
                                                : GDTAdThreePicItemViewBinder.class
                                        :
                                        GDTAdBigPicItemViewBinder.class;
                    }
                });

        kuyuRightPicBinder = new KuyuAdRightPicItemViewBinder();
        kuyuRightPicBinder.setAdShowListener(adShowListener);
        registerViewBinder(kuyuRightPicBinder);
        // KuyuAdModel has a single binder, so no linker is needed.
        adapter.register(KuyuAdModel.class, kuyuRightPicBinder);


        //********************************end***********************************************************

        markRefreshBinder = new InfoMarkRefreshItemViewBinder();
        registerViewBinder(markRefreshBinder);
        markRefreshBinder.setItemClickListener(itemClickListener);
        // InfoStreamRefreshTitle rows use this binder; their taps reach itemClickListener, which
        // scrolls to the top and refreshes.
        adapter.register(InfoStreamRefreshTitle.class, markRefreshBinder);

        // Subclass binders are registered after all the built-in ones.
        registerExtraBinders();
    }

    /**
     * A binder that EmptyChecker reports as empty is skipped. Otherwise, it gets the current
     * activity and the shared channelConfig, which the click and ad-show statistics depend on.
     */
    protected void registerViewBinder(BaseViewBinder viewBinder) {
        if (EmptyChecker.isEmpty(viewBinder)) {
            return;
        }
        viewBinder.attachActivity(getActivity()).setChannelConfig(channelConfig);
    }

    /**
     * 注册更多的ItemViewBinder。
     * 子类可根据情况复写该方法来注册更多的ItemViewBinder。
     */
    protected void registerExtraBinders() {

    }

    /**
     * The flag is cleared before the redraw, so a single article click causes exactly one full
     * rebind when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needsNotify && adapter != null) {
            needsNotify = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The clicked view carries its model under the download_item tag. A news item without filter
     * words is removed at once, one with filter words opens the dislike dialog, and any other tag
     * is ignored.
     */
    private View.OnClickListener dislikeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.download_item);
            if (tag instanceof InfoStreamModel) {
                InfoStreamModel item = (InfoStreamModel) tag;
                if (item.filter_words == null || item.filter_words.isEmpty()) {
                    removeItem(item);
                } else {
                    showDislikeDialog(item);
                }
            }
        }
    };

    /**
     * The dialog is created either way but shown only while the host activity is not destroyed.
     */
    private void showDislikeDialog(InfoStreamModel item) {
        InfoCloseDialogFragment dialog = InfoCloseDialogFragment.newInstance(item);
        if (!ActivityUtils.isActivityDestroyed(getActivity())) {
            dialog.show(getActivity().getSupportFragmentManager(), "dislikedialog");
        }
    }

    /**
     * Replaces the whole list in place and redraws all rows; a null list leaves the current items
     * showing.
     */
    @Override
    public void showInfoStreamList(List<Object> infoStreamModels) {
        if (isAdded() && infoStreamModels != null) {
            items.clear();
            items.addAll(infoStreamModels);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The count is formatted into the header's completion text, which only takes effect when the
     * frame's header is a RefreshHeaderView.
     */
    @Override
    public void showRefreshCount(int count) {
        if (isAdded() && refreshLayout != null) {
            View view = refreshLayout.getHeaderView();
            if (view instanceof RefreshHeaderView) {
                RefreshHeaderView refreshHeaderView = (RefreshHeaderView) view;
                refreshHeaderView.setRefreshCompleteText(getString(R.string.infostream_refresh_success, count));
            }
        }
    }

    /**
     * The presenter callbacks from here on each check isAdded first, so a result that arrives
     * after the fragment is detached touches no views.
     */
    @Override
    public void hasNoMore() {
        if (isAdded()) {
            showNoMore();
        }
    }

    @Override
    public void showLoadFailView() {
        if (isAdded()) {
            showErrorView();
        }
    }

    @Override
    public void hideLoadingView() {
        if (isAdded()) {
            hideLoading();
        }
    }

    @Override
    public void showLoadView() {
        if (isAdded()) {
            showLoading();
        }
    }

    @Override
    public void showFootLoadView() {
        if (isAdded()) {
            showFootLoading();
        }
    }

    @Override
    public void showFootLoadFailView() {
        if (isAdded()) {
            showFootLoadFailed();
        }
    }

    @Override
    public void showRefreshStatus(int status) {
        if (isAdded()) {
            updateRefreshStatus(status);
        }
    }

    /**
     * A category error shows the same full-screen error view as a failed load.
     */
    @Override
    public void showCategoryErrorView() {
        if (isAdded()) {
            showLoadFailView();
        }
    }

    /**
     * The status is set only if the header is a StatusHeaderView, but the frame is closed whenever
     * it is still refreshing, so a pull never stays open after a result.
     */
    private void updateRefreshStatus(int status) {
        if (isAdded() && refreshLayout != null) {
            View view = refreshLayout.getHeaderView();
            if (view instanceof StatusHeaderView) {
                StatusHeaderView statusHeaderView = (StatusHeaderView) view;
                statusHeaderView.setmCompleteStatus(status);
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
        }
    }

    /**
     * Any null argument refuses the refresh; otherwise PtrContentChecker decides from the frame,
     * content and header.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return frame != null && content != null && header != null && PtrContentChecker.canDoRefresh(frame, content, header);
    }

    /**
     * A pull loads from the start without the full-screen loading view, since the pull header
     * shows progress, and reports a refresh event on every pull.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadData(false, true);
        StatisticReporter.reportEvent("hotspot_hot_refresh");
    }

    @Override
    public void scrollBackTop() {
        if (recyclerView != null) {
            ViewUtils.scrollToTop(recyclerView);
        }
    }

    /**
     * Main-thread EventBus callback; it is ignored while the fragment is not added, so a detached
     * fragment leaves its list unchanged.
     */
    public void onEventMainThread(DislikeInfoStreamEvent dislikeInfoStreamEvent) {
        if (!isAdded()) {
            return;
        }
        removeItem(dislikeInfoStreamEvent.model);
    }

    /**
     * List.remove(Object) drops the first element equal to the model, and the whole list is
     * redrawn. The presenter is told about the dislike whether or not the list held the item.
     */
    private void removeItem(InfoStreamModel model) {
        if (model == null || items == null) {
            return;
        }
        items.remove(model);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (presenter != null) {
            presenter.dislikeItem(model);
        }
    }

    /**
     * For a news item, the 0-based position tag is reported as position plus one; for example,
     * position 0 with prefix P reports event P1. The article URL is then opened in NewsActivity,
     * and the item is marked read for redrawing in onResume. A refresh-marker tap scrolls to the
     * top and starts the frame's own refresh.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.download_item);
            if (tag != null) {
                if (tag instanceof InfoStreamModel) {
                    Object tagPosition = v.getTag(R.id.download_position);
                    if (tagPosition != null && tagPosition instanceof Integer) {
                        int position = (Integer) tagPosition;
                        if (!TextUtils.isEmpty(channelConfig.clickEventPrefix)) {
                            StatisticReporter.reportEvent(channelConfig.clickEventPrefix + (position + 1));
                        }
                    }
                    StatisticReporter.reportEvent("allchannel_news_click");
                    InfoStreamModel clickItem = (InfoStreamModel) tag;
                    Intent intent = new Intent(getActivity(), NewsActivity.class);
                    intent.putExtra("url", clickItem.article_url);
                    startActivity(intent);
                    if (presenter != null) {
                        presenter.reportClick(clickItem);
                    }
                    StatisticReporter.reportEvent("hotspot_news_show");
                    clickItem.hasRead = true;
                    needsNotify = true;
                } else if (tag instanceof InfoStreamRefreshTitle) {
                    scrollBackTop();
                    refreshLayout.autoRefresh();
                }
            }
        }
    };

    /**
     * An ad show is reported as showEventPrefix plus the id only when the fragment is added, its
     * page is visible, a prefix is set and the top activity's name equals this activity's simple
     * class name.
     */
    private AdShowListener adShowListener = new AdShowListener() {
        @Override
        public void onAdShow(int rid) {
            if (isAdded() && isPageVisible() && !TextUtils.isEmpty(channelConfig.showEventPrefix)
                    && ActivityLifecycleManager.getInstance().getTopActivityName().equals(
                    getActivity().getClass().getSimpleName())) {
                StatisticReporter.reportEvent(channelConfig.showEventPrefix + rid);
            }
        }
    };

    /**
     * Callback through which ad binders report that an ad with the given id was shown.
     */
    public interface AdShowListener {
        void onAdShow(int id);
    }

}
