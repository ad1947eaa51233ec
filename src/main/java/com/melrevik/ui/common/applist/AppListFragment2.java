package com.melrevik.ui.common.applist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.cache.AppListPresenter4;
import com.app.cache.AppListResult2;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.library.ui.fragment.MultiPageListFragment;
import com.melrevik.ui.applist.mvpview.AppListView;
import com.melrevik.ui.common.applist.adapter.AppListAdapter2;
import com.melrevik.ui.common.applist.viewbinder.AppListViewBinder;
import com.melrevik.ui.common.applist.viewbinder.BaseAppListViewBinder;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.ui.widget.multitype.FootViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged app list: the presenter (createPresenter) loads the pages into dataList, the rows are
 * shown by the binders registered in initBinder, and the list settings and statistics events are
 * put into {@link #trackInfo} by applyEventArgs. Optional views: a top view, a header, an empty
 * view; pull to refresh unless switched off.
 * Hooks have several names (createPresenter / createDataSource / createListAdapter, applyEventArgs /
 * configureParams / applyListConfig, the pull-to-refresh switches); each calls the next.
 */
public abstract class AppListFragment2 extends MultiPageListFragment
        implements AppListView<AppListResult2>, AppListAdapter2.OnDataSetChangedListener {

    /**
     * Settings of this list, shared with the presenter and the binders.
     */
    protected AdapterHost trackInfo = new AdapterHost();
    protected AdapterHost listParams = trackInfo;

    protected AppListPresenter4 presenter;
    protected AppListAdapter2 adapter;
    protected final List<Object> dataList = new ArrayList<>();
    protected AppListViewBinder<App, AppListViewBinder.ViewHolder> viewBinder;

    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected RecyclerView listView;
    protected LinearLayoutManager layoutManager;
    protected View emptyView;

    protected int fromWhere = -1;
    protected boolean isLoading;
    protected boolean dataLoaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromWhere = getFromWhere();
    }

    @Override
    protected void onCreateContent(LayoutInflater inflater, View body, Bundle savedInstanceState) {
        super.onCreateContent(inflater, body, savedInstanceState);
        // settings first: the presenter reads them when it is created
        applyEventArgs(trackInfo);
        presenter = createPresenter();

        View listRoot = inflateListView(inflater, (ViewGroup) body);
        emptyView = createEmptyView();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            ((ViewGroup) listRoot).addView(emptyView);
        }
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        if (refreshLayout != null) {
            refreshLayout.setEnabled(isPullToRefreshEnabled());
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (presenter != null) {
                        isLoading = true;
                        // true asks the first page again (the repository seeks page 1)
                        presenter.loadAppList(true);
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
        }
        setupAdapter();
        recyclerView.setAdapter(adapter);
        setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadData();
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
    }

    @Override
    protected void onContentViewCreated(LayoutInflater inflater, View view, Bundle savedInstanceState) {
        super.onContentViewCreated(inflater, view, savedInstanceState);
        if (trackInfo.autoLoad || isAutoLoadEnabled()) {
            loadData();
        }
    }

    @Override
    protected void onFragmentVisible(LayoutInflater inflater, View view, Bundle savedInstanceState, boolean isKeepLast) {
        super.onFragmentVisible(inflater, view, savedInstanceState, isKeepLast);
        if (!isKeepLast) {
            onFirstVisible();
        }
        onCreateContentVisible(inflater, view, savedInstanceState, true);
    }

    /**
     * The first time the list is shown; a list that does not load on creation loads now.
     */
    protected void onFirstVisible() {
        if (!dataLoaded && !isLoading && !(trackInfo.autoLoad || isAutoLoadEnabled())) {
            showLoading();
            loadData();
        }
    }

    protected void onCreateContentVisible(LayoutInflater inflater, View view, Bundle savedInstanceState, boolean isVisible) {
    }

    protected void loadData() {
        if (presenter != null) {
            isLoading = true;
            presenter.loadAppList(false);
        }
    }

    /**
     * The list's view: a RelativeLayout holding a SwipeRefreshLayout (app_list_refresh) around the
     * RecyclerView (app_list_recycler), added to the container; sets the list fields.
     */
    protected View inflateListView(LayoutInflater inflater, ViewGroup container) {
        View listRoot = inflateContent(inflater, R.layout.fragment_app_list2, container);
        refreshLayout = (SwipeRefreshLayout) listRoot.findViewById(R.id.app_list_refresh);
        recyclerView = (RecyclerView) listRoot.findViewById(R.id.app_list_recycler);
        listView = recyclerView;
        return listRoot;
    }

    /**
     * Creates the adapter, its binders and its extra views.
     */
    protected void setupAdapter() {
        adapter = new AppListAdapter2(getActivity());
        adapter.setItems(dataList);
        if (presenter != null) {
            adapter.setPresenter(presenter);
        }
        adapter.register(this);
        initBinder();
        if (shouldShowInterval()) {
            final View topView = createTopView();
            if (topView != null) {
                adapter.addHeaderView(new FootViewFactory() {
                    @Override
                    protected View createView(LayoutInflater inflater, ViewGroup parent) {
                        return topView;
                    }
                });
            }
        }
        if (isHeaderEnabled()) {
            final View headerView = createHeaderView();
            if (headerView != null) {
                adapter.addHeaderView(new FootViewFactory() {
                    @Override
                    protected View createView(LayoutInflater inflater, ViewGroup parent) {
                        return headerView;
                    }
                });
            }
        }
        if (footView != null) {
            adapter.setFooterFactory(new FootViewFactory() {
                @Override
                protected View createView(LayoutInflater inflater, ViewGroup parent) {
                    return footView;
                }
            });
        }
    }

    /**
     * Registers the row binders on {@link #adapter}; by default apps are shown by an
     * {@link AppListViewBinder}.
     */
    protected void initBinder() {
        viewBinder = new AppListViewBinder<>();
        addBinder(viewBinder);
        adapter.register(App.class, viewBinder);
    }

    /**
     * Gives a row binder this list's settings and activity.
     */
    protected void addBinder(BaseAppListViewBinder binder) {
        if (binder != null) {
            binder.setAdapterHost(trackInfo).setSourceIndex(getFromWhere()).setActivity(getActivity());
        }
    }

    protected void applyEventArgs(BaseAppListViewBinder binder) {
        addBinder(binder);
    }

    // ---- presenter hooks: createPresenter -> createDataSource -> createListAdapter
    // -> initScrollListener ----

    protected AppListPresenter4 createPresenter() {
        return createDataSource();
    }

    protected AppListPresenter4 createDataSource() {
        return createListAdapter();
    }

    protected AppListPresenter4 createListAdapter() {
        return initScrollListener();
    }

    protected AppListPresenter4 initScrollListener() {
        return null;
    }

    // ---- settings hooks: applyEventArgs -> configureParams -> applyListConfig ----

    public void applyEventArgs(AdapterHost host) {
        configureParams(host);
    }

    public void configureParams(AdapterHost host) {
        applyListConfig(host);
    }

    public void applyListConfig(AdapterHost host) {
    }

    // ---- optional views ----

    protected boolean shouldShowInterval() {
        return true;
    }

    /**
     * A view above the header (e.g. a spacer), or null.
     */
    public View createTopView() {
        return null;
    }

    protected boolean isHeaderEnabled() {
        return true;
    }

    public View createHeaderView() {
        return null;
    }

    /**
     * Shown instead of the rows while the list is empty, or null.
     */
    public View createEmptyView() {
        return null;
    }

    // ---- pull to refresh: isPullToRefreshEnabled -> isPullRefreshEnabled -> isRefreshEnabled ----

    protected boolean isPullToRefreshEnabled() {
        return isPullRefreshEnabled();
    }

    protected boolean isPullRefreshEnabled() {
        return isRefreshEnabled();
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected boolean isWhiteTheme() {
        return false;
    }

    /**
     * Id of this list in statistics; -1 when it has none.
     */
    protected int getListId() {
        return -1;
    }

    /**
     * For a host that fades a title bar as the list scrolls.
     */
    public void setTitleBarAlpha(int alpha) {
    }

    public void setTitleVisibility(boolean visible) {
    }

    public boolean isFragmentVisible() {
        return isPageVisible();
    }

    @Override
    public void onNotifyDataSetChanged() {
    }

    // ---- AppListView ----

    @Override
    public void loadActData() {
    }

    @Override
    public void setDirection(String direction) {
    }

    @Override
    public void showAppList(AppListResult2 result) {
        handleResponse(result);
    }

    /**
     * Puts a loaded page into the list: a first page replaces the rows, a further page adds to
     * them.
     */
    protected void handleResponse(AppListResult2 result) {
        isLoading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (result == null || !isAdded()) {
            return;
        }
        if (!result.loadMore) {
            dataList.clear();
        }
        if (result.items != null) {
            dataList.addAll(result.items);
        }
        dataLoaded = true;
        if (emptyView != null) {
            emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (adapter != null) {
            adapter.notifyAllChanged();
        }
    }

    @Override
    public void showRetry() {
        isLoading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        super.showRetry();
    }

    @Override
    public void hideLoadingView() {
        isLoading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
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
        showFootBounce();
    }

    /**
     * The "reached the bottom" footer.
     */
    public void showFootBounce() {
        showBottomFooter();
    }

    public void hideFootBounce() {
        hideFootView();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
