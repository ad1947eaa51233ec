/*
 * Shows a paged list of articles the user has read, loaded by a HistoryPresenter that reports back
 * through the HistoryView methods here. onViewCreated builds the layout, creates the presenter,
 * wires the retry and footer clicks, attaches the adapter and then starts the first load. The
 * presenter then drives the screen through showHistoryList, the footer states and the empty view.
 * Tapping a row opens that article as a web page, and tapping the empty view opens the home tab.
 * Each view callback except cleanViewData checks isAdded, so results that arrive after the
 * fragment is detached are ignored.
 */
package com.melrevik.ui.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melrevik.R;
import com.melrevik.library.http.ServerConfig;
import com.melrevik.library.ui.fragment.MultiPageListFragment;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.gift.LazyLoadListener;
import com.melrevik.ui.base.activity.bridge.BridgeWebAppActivity;
import com.melrevik.ui.home.HomeNavigator;
import com.melrevik.ui.manager.model.HistoryItem;
import com.melrevik.ui.manager.presenter.HistoryPresenter;
import com.melrevik.ui.manager.view.HistoryView;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.OverScrollTouchListener;
import com.melrevik.util.ToastUtil;

import java.util.List;

public class ReadingHistoryFragment extends MultiPageListFragment implements LazyLoadListener, HistoryView{
    /**
     * The item id is appended after "id=", so id 57 gives the server base URL plus this path plus
     * "57".
     */
    private final static String articleUrlPath = "/template/h5/game-center/game-center.html#/article?id=";
    private ListView historyList;
    private RelativeLayout noResultLayout;

    private HistoryAdapter adapter;
    private HistoryPresenter presenter;

    public static ReadingHistoryFragment newInstance() {
        return new ReadingHistoryFragment();
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected void onViewCreated(LayoutInflater inflater, View contentView, Bundle savedInstanceState) {
        super.onViewCreated(inflater, contentView, savedInstanceState);
        initHeaderView(inflater);
        View rootView = inflateView(inflater, R.layout.fragment_reading_history, (ViewGroup) contentView);
        // The presenter must exist and hold this view before loadData runs below, because loadData
        // calls it directly.
        presenter = new HistoryPresenter();
        presenter.setView(this);

        historyList = (ListView) rootView.findViewById(R.id.history_list);
        noResultLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_result);

        OverScrollTouchListener touchListener = new OverScrollTouchListener(historyList);
        historyList.setOnTouchListener(touchListener);
        // With no history, a tap records an event and opens the home tab, passing the extra
        // "notification" with the value 34.
        noResultLayout.setOnClickListener(v -> {
            StatisticReporter.reportEvent("manage_browsing_history_go");
            HomeNavigator.startHomeTab(ActivityLifecycleManager.getContext(), new Intent().putExtra("notification", 34));
        });
        // Full-page retry: with no network it only shows a toast; otherwise it shows the loading
        // state and reloads with isRefresh set to true.
        setRetryClickListener(view -> {
            if(!NetworkUtils2.isNetworkAvailable(ActivityLifecycleManager.getContext()))
                ToastUtil.show(R.string.net_error_later_try);
            else {
                showLoading();
                loadData(true);
            }
        });
        // footView may be null, and then no footer click is wired; when set, a tap loads with
        // isRefresh false after showing the footer spinner.
        if(footView != null)
            footView.setOnClickListener(view -> {
                if (!NetworkUtils2.isNetworkAvailable(ActivityLifecycleManager.getContext()))
                    ToastUtil.show(R.string.net_error_later_try);
                else {
                    showLoadingFooter();
                    loadData(false);
                }
            });
        retryView.setOnClickListener(v -> {
            if (!NetworkUtils2.isNetworkAvailable(ActivityLifecycleManager.getContext()))
                ToastUtil.show(R.string.net_error_later_try);
            else {
                showLoadingFooter();
                loadData(false);
            }
        });
        // The footer is added before initAdapter calls setAdapter, since older Android versions
        // reject addFooterView after an adapter is set.
        historyList.addFooterView(footerView);
        initAdapter();
        prepareListView();
        // The first load is not a refresh.
        loadData(false);
        // The adapter stays null when no activity was attached in initAdapter, and then row taps
        // are not handled.
        if (adapter != null) {
            adapter.setOnItemClickListener(position -> {
                if (adapter != null) {
                    List<HistoryItem> list = adapter.getData();
                    // Positions outside the current data are ignored; with 5 items, position 5
                    // does nothing.
                    if (list != null && list.size() > 0 && position < list.size()) {
                        HistoryItem historyItem = list.get(position);
                        if (historyItem == null)
                            return;
                        // The article opens in the bridge web activity with webview type 1, and
                        // the progress bar is not hidden.
                        Intent intent = new Intent(ActivityLifecycleManager.getContext(), BridgeWebAppActivity.class)
                                .putExtra("key_webview_type", 1)
                                .putExtra("key_ad_url", ServerConfig.getBaseUrl() + articleUrlPath + historyItem.id)
                                .putExtra("key_hide_progress", false);
                        // The event name ends with the article id, so each article gets its own
                        // counter.
                        StatisticReporter.reportEvent("manage_browsing_history_news_click_" + historyItem.id);
                        startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * Without a host activity no adapter is made, and every later adapter use is skipped.
     */
    private void initAdapter() {
        if(getActivity() != null){
            adapter = new HistoryAdapter(getActivity());
            adapter.setCallback(this);
            historyList.setAdapter(adapter);
        }
    }

    private void loadData(boolean isRefresh) {
        presenter.loadHistory(isRefresh);
    }

    @Override
    public boolean isEnd() {
        // Reports the end of the list when the footer is in any state other than GONE, or when the
        // presenter says every page is loaded.
        return (footView != null && footView.getVisibility() != View.GONE) || presenter.isLoadFinished();
    }

    @Override
    public void lazyload() {
        presenter.loadNextPage();
    }

    @Override
    public boolean isLoadOver() {
        // True while the presenter has no load in progress.
        return presenter.isNotLoading();
    }

    @Override
    public void showHistoryList(List<HistoryItem> historyList) {
        if (isAdded() && adapter != null) {
            // Replaces the adapter data with the presenter's list and redraws it.
            adapter.setData(historyList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadMoreView() {
        if (isAdded())
            showLoadMoreFooter();
    }

    @Override
    public void showFootReachBottomView() {
        if (isAdded())
            showReachBottomFooter();
    }

    @Override
    public void showRetryView() {
        if (isAdded())
            showRetryState();
    }

    @Override
    public void showFootRetryView() {
        if (isAdded())
            showFootRetryFooter();
    }

    @Override
    public void showFootLoadingView() {
        if (isAdded())
            showLoadingFooter();
    }

    @Override
    public void cleanViewData() {
        if (adapter != null)
            adapter.clear();
    }

    @Override
    public void hideLoadingView() {
        if (isAdded())
            hideLoading();
    }

    @Override
    public void showNoResultView() {
        if (isAdded()) {
            // Swaps the list for the empty layout and records that the history was empty.
            noResultLayout.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
            StatisticReporter.reportEvent("manage_browsing_history_nothing");
        }
    }

}
