/*
 * Shows the game ranking list with a title bar laid over it whose background fades in as the list
 * scrolls. The adapter gets two item types, GameRankData and MyRankData. From onCreate to
 * onDestroy the fragment listens on EventBus for RankRefreshEvent and SignOutResultEvent. If the
 * fragment is resumed when one arrives, GameRankPresenter refreshes at once; otherwise
 * pendingRefresh is set and onResume does a single refresh.
 */
package com.melrevik.ui.home.game;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melrevik.R;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.library.util.statistic.StatisticEvent;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.account.model.event.SignOutResultEvent;
import com.melrevik.ui.common.applist.AppListFragment2;
import com.melrevik.ui.home.StatusBarUtil;
import com.melrevik.ui.home.game.model.GameRankData;
import com.melrevik.ui.home.game.model.MyRankData;
import com.melrevik.ui.home.game.viewbinder.GameRankItemViewBinder;
import com.melrevik.ui.home.game.viewbinder.MyRankItemViewBinder;
import com.melrevik.ui.widget.TitleBar;
import com.app.cache.AppListPresenter4;
import com.app.cache.GameRankPresenter;
import com.app.cache.RankRefreshEvent;

import de.greenrobot.event.EventBus;

public class GameRankFragment extends AppListFragment2 {
    private RelativeLayout titleLayout;

    /**
     * Scroll offset recorded at the last alpha update, used to detect crossing titleHeight while
     * scrolling down.
     */
    private int lastScrollY = 0;
    /**
     * Running sum of dy, counted only while dragging or settling.
     */
    private int scrollOffset = 0;
    /**
     * Fade distance in pixels. It stays 0 until setupTitleBar runs, and updateTitleAlpha does
     * nothing while it is 0.
     */
    private int titleHeight;
    /**
     * Starts negative, so it differs from every alpha from 0 to 255 and the first computed alpha
     * is always applied.
     */
    private int currentAlpha = 0x80000000;
    /**
     * Set when a refresh event arrives while the fragment is not resumed; onResume clears it.
     */
    private boolean pendingRefresh = false;

    public GameRankItemViewBinder rankBinder;
    public MyRankItemViewBinder myRankBinder;

    @Override
    protected AppListPresenter4 createPresenter() {
        // The casts to GameRankPresenter in onResume and the event handlers rely on this presenter
        // type.
        return createPresenter2();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are delivered only between the two.
        EventBus.getDefault().register(this);
        pendingRefresh = false;
        StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder().setActionId("show").setPageName("ranking").build());
    }

    protected GameRankPresenter createPresenter2() {
        return new GameRankPresenter(trackInfo, this);
    }

    @Override
    protected void initBinder() {
        rankBinder = new GameRankItemViewBinder();
        adapter.register(GameRankData.class, rankBinder);
        myRankBinder = new MyRankItemViewBinder();
        adapter.register(MyRankData.class, myRankBinder);
    }

    @Override
    protected View inflateListView(LayoutInflater inflater, ViewGroup container) {
        View listView = super.inflateListView(inflater, container);
        // Added after the base list is inflated, so the title is the last child of the root and
        // sits on top of the list.
        setupTitleBar(inflater, container, listView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollState = recyclerView.getScrollState();
                // Scrolling reported while the list is idle is not added to scrollOffset.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING || scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrollOffset += dy;
                    updateTitleAlpha(dy > 0);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so several events received while paused lead to
        // only one refresh.
        if (pendingRefresh && presenter != null) {
            pendingRefresh = false;
            ((GameRankPresenter) presenter).refresh(true);
        }
    }

    /**
     * 初始化titleLayout并自定义title
     */
    private void setupTitleBar(LayoutInflater inflater, ViewGroup container, View listView) {
        // With any missing argument, no title is built and titleHeight stays 0, which turns off
        // the fade.
        if (inflater == null || container == null || listView == null) {
            return;
        }

        titleLayout = (RelativeLayout) inflater.inflate(R.layout.layout_game_rank_title,
                container, false);

        if (titleLayout == null) return;

        // Only a RelativeLayout root gets the title attached; otherwise the title is built but not
        // added to the list view.
        if (listView instanceof RelativeLayout) {
            ((RelativeLayout) listView).addView(titleLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        StatusBarUtil.applyStatusBarPadding(titleLayout);
        titleLayout.setVisibility(View.VISIBLE);
        // mutate() keeps this alpha change from affecting other views that share the same
        // drawable. The background starts fully transparent.
        titleLayout.getBackground().mutate().setAlpha(0);
        // For example, at density 3 this is 546 px of scrolling to reach full opacity.
        titleHeight = DensityUtil2.dp2px(182.0F);
        TitleBar titleBar = (TitleBar) titleLayout.findViewById(R.id.title_bar);
        titleBar.setTitle("我的排行");
        titleBar.setBackground(null);
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title closes the host activity when one is attached.
                if (getActivity() != null)
                    getActivity().finish();
            }
        });
    }

    // 随滚动距离调整标题栏背景透明度
    private void updateTitleAlpha(boolean scrollDown) {
        // Also prevents a division by zero in the alpha calculation below.
        if (titleHeight == 0) return;
        if (titleLayout == null || titleLayout.getBackground() == null) return;
        // If a downward scroll jumps past titleHeight in one step, the background snaps to 255
        // instead of stopping at the last partial alpha.
        if (scrollDown && scrollOffset >= titleHeight && lastScrollY < titleHeight) {
            titleLayout.getBackground().mutate().setAlpha(255);
            lastScrollY = scrollOffset;
            currentAlpha=255;
            return;
        }
        // Beyond titleHeight the alpha is left where it is.
        if (scrollOffset > titleHeight) return;
        lastScrollY = scrollOffset;
        // Linear fade: with titleHeight 546 and scrollOffset 273, the alpha is 273 * 255 / 546 =
        // 127.
        int i = scrollOffset * 255 / titleHeight;
        // Skips setting the same alpha twice.
        if (currentAlpha != i) {
            titleLayout.getBackground().mutate().setAlpha(i);
            currentAlpha=i;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RankRefreshEvent event) {
        // Ignored when the fragment is detached; when resumed it refreshes now, otherwise the
        // refresh waits for onResume.
        if (isAdded() && presenter != null) {
            if (isResumed()) {
                ((GameRankPresenter) presenter).refresh(true);
            } else {
                pendingRefresh = true;
            }
        }
    }

    public void onEventMainThread(SignOutResultEvent event) {
        // A sign-out is handled the same way as a rank refresh: refresh now if resumed, otherwise
        // defer it to onResume.
        if (isAdded() && presenter != null) {
            if (isResumed()) {
                ((GameRankPresenter) presenter).refresh(true);
            } else {
                pendingRefresh = true;
            }
        }
    }
}
