/*
 * Shows one channel's news as a pull-to-refresh list and keeps it in step with a presenter, a
 * cached copy read through the support LoaderManager, and SDK-wide observers for night mode,
 * no-picture mode, red-packet tasks and progress. On first visibility, onResume or
 * setUserVisibleHint starts the cache loader. onLoadFinished hands the cache to the presenter,
 * which calls back through the view interfaces (onTransformCache, onFetchNewsSuccess,
 * onAddFooterView, onFetchNewsError) to replace the adapter's items. Refresh and paging requests
 * go from the refresh header and the scroll listener to fetchNews. A red-packet guide item is
 * added or removed under the fragment's monitor, and a read guide is shown again once a refresh or
 * a scroll settles.
 */
package com.teltetec.news.list.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.lzy.okgo.callback.AbsCallback;
import com.teltetec.R;
import com.teltetec.api.BrowseCustomObserver;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.common.AppConfig;
import com.teltetec.common.AppCallbacks;
import com.teltetec.common.NightModeResources;
import com.teltetec.dependencies.smartrefresh.layout.SmartRefreshLayout;
import com.teltetec.dependencies.smartrefresh.layout.api.RefreshFooter;
import com.teltetec.dependencies.smartrefresh.layout.api.RefreshHeader;
import com.teltetec.dependencies.smartrefresh.layout.api.RefreshLayout;
import com.teltetec.dependencies.smartrefresh.layout.constant.RefreshState;
import com.teltetec.dependencies.smartrefresh.layout.header.BallPulseHeader;
import com.teltetec.dependencies.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.teltetec.dependencies.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.teltetec.dependencies.smartrefresh.layout.util.DensityUtil;
import com.teltetec.log.NewsLog;
import com.teltetec.news.detailpage.PageType;
import com.teltetec.news.detailpage.debug.DebugInfoManager;
import com.teltetec.news.detailpage.ui.StarNewsDetailActivity;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.adapter.holder.listener.ItemClickListener;
import com.teltetec.news.list.adapter.holder.item.EmptyNewsItem;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.bean.news.NewsBean;
import com.teltetec.news.list.cache.NewsCacheManager;
import com.teltetec.news.list.fetch.NewsListLoader;
import com.teltetec.news.list.fetch.SingleChannelLoader;
import com.teltetec.news.list.data.EditedChannelTracker;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.news.list.support.NewsStatHelper;
import com.teltetec.news.list.support.RedPackageManager;
import com.teltetec.news.list.view.NewsListView;
import com.teltetec.news.list.view.SingleChannelView;
import com.teltetec.news.list.weight.ErrorPageView;
import com.teltetec.report.ReportHelper;
import com.teltetec.task.bean.ReadGuideHelper;
import com.teltetec.task.bean.tasklist.TaskListDataModel;
import com.teltetec.task.manager.ListRedPacketManager;
import com.teltetec.task.manager.ProgressNotifier;
import com.teltetec.task.manager.TaskListManager;
import com.teltetec.task.vexn.FetchTaskListRequest;
import com.teltetec.task.screen.TaskFlags;
import com.teltetec.task.screen.TaskStates;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.MediaIdUtils;
import com.teltetec.utils.NetworkUtils;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.StatusBarUtils;
import com.teltetec.utils.ViewStyleUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 新闻列表基础页
 */
public class StarNewsListFragment extends Fragment implements LoaderManager.LoaderCallbacks<NewsBean>,
        BrowseCustomObserver, NewsListView, SingleChannelView,
        ListRedPacketManager.RedPacketObserver, ProgressNotifier.ProgressListener {
    private static final String NEWS_CHANNEL = "news_channel";
    private static final String NEWS_MEDIA_ID = "news_media_id";
    private static final String NEWS_SUPPORT_IMMERSION_BAR = "news_support_immersion_bar";
    /**
     * Preload flag sent to fetchNews while the page is not visible to the user; getPreLoadFlag
     * picks between this and the zero value below.
     */
    private static final int PRE_LOAD_FLAG = 1;
    private static final int NOT_PRE_LOAD_FLAG = 0;
    private static final String NEWS_IS_FROM_SINGLE = "news_is_from_single";
    private static final String NEWS_IS_FIRST_CHANNEL = "news_is_first_channel";
    /**
     * Presenter that owns the news list and does all fetching. It is created in init, so it is
     * null until the first onCreateView.
     */
    private NewsListLoader mNewsPresenter;
    /**
     * Created only in single-channel mode, in onCreateView; the error page's click handler uses it
     * to retry loading the channel.
     */
    private SingleChannelLoader mNewsSingleChannelPresenter;
    /**
     * Channel whose news is shown. Its type is the loader id source, the stat tag and the loader
     * argument; single-channel mode replaces it in onRefreshSingleChannelNews.
     */
    private ChannelNewsDataModel channelModel;
    private RecyclerView vRecyclerView;
    private SmartRefreshLayout vSmartRefresh;
    private LinearLayoutManager mLayoutManager;
    private NewsListAdapter mNewsAdapter;
    private BallPulseHeader vHeader;
    private ErrorPageView mErrorPage;
    private String mMediaId;
    private View mImmersionBar;
    /**
     * Current night-mode state; notifyNightMode compares against it so styling is only reapplied
     * on a real change.
     */
    private boolean isNight;
    /**
     * Last no-picture mode seen. A change only triggers a redraw of the adapter.
     */
    private int mNoPictureType;
    /**
     * True until the first visible resume or visibility change has started the cache load; both
     * entry points clear it, so the cache is requested once per fragment.
     */
    private boolean isInitLoad = true;
    /**
     * Set when the scroll listener starts a prefetch and cleared only by a successful fetch with a
     * non-zero count, so only one prefetch runs at a time.
     */
    private boolean isLoadingMore;
    private ReportPopupWindow mReportPopupPopupWindow;
    /**
     * Becomes true once the adapter has received real news from cache or network. While false,
     * becoming visible either copies the presenter's list or forces a refresh.
     */
    private boolean hasData;
    /**
     * Inflated layout kept for the life of the fragment; onCreateView reuses it, so view lookup
     * and init run only once.
     */
    private View rootView;
    private boolean isSupportImmersionBar = false;
    /**
     * True from the moment the header leaves the idle state into pull-down until the finish
     * animation returns to idle; showReadGuideView does nothing while it is set.
     */
    private boolean mIsRefreshing;
    /**
     * True while the list is dragging or settling, false when idle; it also blocks
     * showReadGuideView.
     */
    private boolean mIsScrolling;
    private boolean mIsSingleChannel;
    private boolean mIsFirstChannel;
    /**
     * Single shared guide item. Add and remove match it by list identity or equals, so at most one
     * copy sits in a list.
     */
    private EmptyNewsItem mRedPackageGuideModel = new EmptyNewsItem();
    /**
     * Whether the red-packet guide should be in the list, recomputed by getOfficialRedPackageGuide
     * and forced to false by task notifications.
     */
    private boolean mIsShowRedPackageGuide;
    /**
     * Set by the first successful fetch; notify only inserts the guide after this, so the guide
     * never lands in a list that was never refreshed.
     */
    private boolean mIsRefreshSuccess;
    /**
     * One-shot gate: after the guide has been inserted once, addRedPackageGuide returns at once
     * for the rest of this fragment's life.
     */
    private boolean mIsFirstAddRedPackGuide = true;

    /**
     * Listens to refresh-layout state changes to track when a user-driven refresh is running. It
     * holds the fragment weakly so the layout does not keep a destroyed fragment alive.
     */
    private static class News2345OnMultiPurposeListener implements OnMultiPurposeListener {
        private WeakReference<StarNewsListFragment> weakReference;

        public News2345OnMultiPurposeListener(final StarNewsListFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        /**
         * Returns the fragment only when it still exists, is added and is not hidden; otherwise
         * null, and the state callback ignores the event.
         */
        private StarNewsListFragment getFragment() {
            StarNewsListFragment fragment = null;

            if (weakReference != null) {
                fragment = weakReference.get();
            }

            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }

            return null;

        }

        @Override
        public void onHeaderPulling(final RefreshHeader header, final float percent, final int offset,
                                    final int headerHeight, final int extendHeight) {

        }

        @Override
        public void onHeaderReleasing(final RefreshHeader header, final float percent, final int offset,
                                      final int headerHeight, final int extendHeight) {

        }

        @Override
        public void onHeaderReleased(final RefreshHeader header, final int headerHeight, final int extendHeight) {

        }

        @Override
        public void onHeaderStartAnimator(final RefreshHeader header, final int headerHeight, final int extendHeight) {

        }

        @Override
        public void onHeaderFinish(final RefreshHeader header, final boolean success) {

        }

        @Override
        public void onFooterPulling(final RefreshFooter footer, final float percent,
                                    final int offset, final int footerHeight, final int extendHeight) {

        }

        @Override
        public void onFooterReleasing(final RefreshFooter footer, final float percent,
                                      final int offset, final int footerHeight, final int extendHeight) {

        }

        @Override
        public void onFooterReleased(final RefreshFooter footer, final int footerHeight, final int extendHeight) {

        }

        @Override
        public void onFooterStartAnimator(final RefreshFooter footer, final int footerHeight,
                                          final int extendHeight) {

        }

        @Override
        public void onFooterFinish(final RefreshFooter footer, final boolean success) {

        }

        @Override
        public void onLoadMore(final RefreshLayout refreshlayout) {

        }

        @Override
        public void onRefresh(final RefreshLayout refreshlayout) {

        }

        /**
         * Of all the callbacks, only this one does work: None to PullDownToRefresh marks a refresh
         * as started, RefreshFinish to None marks it over and offers the read guide again. States
         * are compared by enum name.
         */
        @Override
        public void onStateChanged(final RefreshLayout refreshLayout, final RefreshState oldState,
                                   final RefreshState newState) {
            StarNewsListFragment fragment = getFragment();
            if (fragment == null) {
                return;
            }
            if (newState != null && newState.isHeader() && RefreshState.PullDownToRefresh.name().equals(newState.name())) {
                if (oldState != null && RefreshState.None.name().equals(oldState.name())) {
                    fragment.mIsRefreshing = true;
                }
            }

            if (oldState != null && oldState.isHeader() && RefreshState.RefreshFinish.name().equals(oldState.name())) {
                if (newState != null && RefreshState.None.name().equals(newState.name())) {
                    fragment.mIsRefreshing = false;
                    fragment.showReadGuideViewInSpecial();
                }
            }
        }
    }

    /**
     * bundle transfer
     */
    public static StarNewsListFragment newInstance(ChannelNewsDataModel channel, String mediaId,
                                                   boolean isFirstChannel) {
        // Arguments for a channel tab. The first-channel flag goes in as a boxed Boolean through
        // putSerializable, and onCreate reads it back with getBoolean.
        StarNewsListFragment fragment = new StarNewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(NEWS_CHANNEL, channel);
        bundle.putSerializable(NEWS_MEDIA_ID, mediaId);
        bundle.putSerializable(NEWS_IS_FIRST_CHANNEL, isFirstChannel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory for the single-channel page. It returns null when the SDK has no context yet, so
     * callers must handle a null fragment.
     */
    public static StarNewsListFragment newInstance(String mediaId, boolean supportImmersionBar) {

        if (StarNewsSdk.getContext() == null) {
            return null;
        }

        StarNewsListFragment fragment = new StarNewsListFragment();
        Bundle bundle = new Bundle();
        // Only the first cached single channel is used. With no cached channel the bundle carries
        // no channel, so channelModel stays null and onCreateView shows the error page when
        // offline.
        List<ChannelNewsDataModel> channelList = NewsCacheManager.getInstance().getSingleChannels();
        if (channelList != null && channelList.isEmpty() == false) {
            ChannelNewsDataModel channelDataModel = channelList.get(0);
            if (channelDataModel != null) {
                // 创建一个副本
                ChannelNewsDataModel newDataModel = new ChannelNewsDataModel();
                // Only type, url and title are copied into the new model, so changes the fragment
                // later makes to its channel do not touch the cached entry.
                newDataModel.type = channelDataModel.type;
                newDataModel.url = channelDataModel.url;
                newDataModel.title = channelDataModel.title;
                bundle.putSerializable(NEWS_CHANNEL, newDataModel);
            }
        }

        bundle.putBoolean(NEWS_SUPPORT_IMMERSION_BAR, supportImmersionBar);
        bundle.putSerializable(NEWS_MEDIA_ID, mediaId);
        // Marks single-channel mode; this picks SingleNewsLoader in onCreateLoader and skips
        // red-packet observer updates.
        bundle.putBoolean(NEWS_IS_FROM_SINGLE, true);
        fragment.setArguments(bundle);

        DebugInfoManager.getInstance().addMediaId(mediaId);

        return fragment;
    }

    /**
     * Inserts the guide as the second item at most once per fragment. For a list of 5 the guide
     * becomes index 1 and the list grows to 6. For a list of 1, index 1 is the end, so it is
     * appended. Synchronized on the fragment, like removal, so task callbacks and fetch results do
     * not interleave their edits.
     */
    private synchronized void addRedPackageGuide(List<NewsItem> items) {
        if (mIsFirstAddRedPackGuide == false) {
            return;
        }
        if (items != null && items.size() >= 1 && items.contains(mRedPackageGuideModel) == false) {
            items.add(1, mRedPackageGuideModel);

            EventTracker.track(new String[]{"task_gfhongbao_guide_show"});
            mIsFirstAddRedPackGuide = false;
        }
    }

    /**
     * Guard used before touching views from presenter callbacks; a missing or finishing activity
     * means the result is dropped.
     */
    private boolean checkLifecycle() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * A visible page sends the not-preload flag (0); a hidden, pre-rendered page sends the preload
     * flag (1).
     */
    private int getPreLoadFlag() {
        return getUserVisibleHint() ? NOT_PRE_LOAD_FLAG : PRE_LOAD_FLAG;
    }

    /**
     * Builds the presenter, popup, refresh listeners, adapter and scroll handling. It must run
     * after onCreateView has found vRecyclerView and vSmartRefresh, because initRefreshLayout and
     * the adapter setup use them at once.
     */
    private void init() {
        mNewsPresenter = new NewsListLoader(channelModel, this, mMediaId, mIsSingleChannel);
        mReportPopupPopupWindow = new ReportPopupWindow();
        initRefreshLayout();
        mNewsAdapter = new NewsListAdapter();
        mNewsAdapter.setClickListener(new ItemClickListener<NewsItem>() {
            @Override
            public void onExposureView(LinearLayoutManager layoutManager, List<NewsItem> models) {
                // Reports exposure once per item: an item counts when at least half of it is
                // visible horizontally, and its report flag then stops later repeats.
                if (layoutManager == null || models == null || models.isEmpty()) {
                    return;
                }
                //上报加载成功曝光
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                if (firstPosition < 0) {
                    firstPosition = 0;
                }
                // Example: visible range 2..6 with 5 models clamps last to 5; the loop handles 2,
                // 3 and 4, then the size check at i = 5 ends it.
                if (lastPosition > models.size() - 1) {
                    lastPosition = models.size();
                }
                for (int i = firstPosition; i <= lastPosition; i++) {
                    if (i >= models.size()) {
                        return;
                    }
                    NewsItem newsModel = models.get(i);
                    if (newsModel == null || newsModel.iIsReport()) {
                        continue;
                    }
                    View view = layoutManager.findViewByPosition(i);
                    int visibleRate = ReportHelper.getHorizontalVisiblePercent(view);
                    if (visibleRate >= 50) {
                        ReportHelper.reportNewsPreview(mMediaId, newsModel,
                                channelModel == null ? "" : channelModel.type);
                        newsModel.iSetIsReport(true);
                    }
                }
            }

            @Override
            public void onItemClick(final View view, final NewsItem model, final int position) {
                // Item type 1007 and 3002 clicks are ignored; type 3001 acts as a refresh trigger
                // instead of opening anything.
                if (model == null || model.iGetItemType() == 1007) {
                    return;
                }

                if (model.iGetItemType() == 3001) {
                    // 新闻列表，点击刷新引导效果同正常的刷新逻辑一致.
                    vRecyclerView.scrollToPosition(0);
                    vSmartRefresh.autoRefresh();
                    NewsStatHelper.trackItemClick(model, channelModel != null ? channelModel.type : null, mMediaId);
                    return;
                } else if (model.iGetItemType() == 3002) {
                    return;
                }

                // 页面跳转
                if (AppCallbacks.newsDetailClickListener != null) {
                    AppCallbacks.newsDetailClickListener.onNewsItemClick();
                }

                if (model.iIsAD()) {
                    EventTracker.track(new String[]{"ad_youku_click", channelModel == null ? "" : channelModel.type});
                }

                ReportHelper.reportNewsVisible(mMediaId, model,
                        mNewsPresenter.getPageIndex(), position,
                        channelModel == null ? null : channelModel.type);
                //msg this action tell the adapter to update item view
                EditedChannelTracker.getInstance().addReadType(model.iGetNewsId());
                Thread tagThead = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EditedChannelTracker.getInstance().saveReadType(model.iGetNewsId());
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mNewsAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }, "newsReadTagManage_save");
                tagThead.start();
                //to handler JumpEvent
                model.iHandlerClick(getActivity(), view, mMediaId,
                        channelModel == null ? null : channelModel.type,
                        mNewsPresenter.getPageIndex(), position,
                        TaskStates.fromList, TaskFlags.fromNewsList, "");
                NewsStatHelper.trackItemClick(model, channelModel != null ? channelModel.type : null, mMediaId);
            }

            @Override
            public void onItemHorizontalClick(final View view, final NewsItem item, final int position) {
                if (item == null) {
                    return;
                }

                EditedChannelTracker.getInstance().addReadType(item.iGetNewsId());
                item.iHandlerClick(getActivity(), view, mMediaId,
                        channelModel == null ? null : channelModel.type,
                        mNewsPresenter != null ? mNewsPresenter.getPageIndex() : 0,
                        position,
                        TaskStates.fromList, TaskFlags.fromNewsList,
                        "");

                // 点击上报
                NewsStatHelper.trackItemClick(item, channelModel != null ? channelModel.type : null, mMediaId);

                ReportHelper.reportNewsPreviewEnd(mMediaId, item,
                        channelModel != null ? channelModel.type : "");
            }

            @Override
            public void onModuleMoreClick(final View view, final NewsItem item, final int position) {
                if (view == null || item == null) {
                    return;
                }
                // Opens the detail page with page index and position fixed at 0, and does not mark
                // the item read.
                StarNewsDetailActivity.launchFromChannel(getContext(), item, mMediaId,
                        channelModel != null ? channelModel.type : "", 0,
                        0, TaskStates.fromModuleMore, TaskFlags.fromNewsList,
                        PageType.NEWS, "");
            }

            @Override
            public void onUnLikeClick(final View view, final NewsItem model, final int position) {
                // The dislike event carries the channel type only when both the model and the type
                // exist; a null model is tracked without a type, and a model without a channel
                // type is not tracked.
                mReportPopupPopupWindow.showPopuWindow(getActivity(), model, view);
                if (model != null) {
                    if (channelModel != null && channelModel.type != null) {
                        EventTracker.track(new String[]{"dislike_buttonclick",
                                channelModel.type});
                    }
                } else {
                    EventTracker.track(new String[]{"dislike_buttonclick"});
                }
                mReportPopupPopupWindow.setOnPopClickListener(new ReportPopupWindow.OnPopClickListener() {
                    @Override
                    public void onContentClick(String reason) {
                        if(getActivity() != null && !getActivity().isFinishing()) {
                            Toast.makeText(getActivity(), R.string.news2345_dislike_toast, Toast.LENGTH_SHORT).show();
                        }
                        // Adapter and presenter drop the same position so their lists stay
                        // aligned; position is the one captured when the popup opened.
                        mNewsAdapter.removeItem(position);
                        mNewsPresenter.removeNews(position);

                        EventTracker.track(new String[]{"dislike_popclose", reason});
                        NewsStatHelper.trackDislikeDelete(model, channelModel == null ? "" : channelModel.type);
                        ReportHelper.reportDislike(mMediaId, model, reason, (AbsCallback) null);
                    }

                    @Override
                    public void onItemClick(String reason) {
                        if(getActivity() != null && !getActivity().isFinishing()) {
                            Toast.makeText(getActivity(), R.string.news2345_dislike_toast, Toast.LENGTH_SHORT).show();
                        }
                        // Same handling as onContentClick: toast, remove at the captured position
                        // from both lists, track and report with the chosen reason.
                        mNewsAdapter.removeItem(position);
                        mNewsPresenter.removeNews(position);

                        EventTracker.track(new String[]{"dislike_popclose", reason});
                        NewsStatHelper.trackDislikeDelete(model, channelModel == null ? "" : channelModel.type);
                        ReportHelper.reportDislike(mMediaId, model, reason, (AbsCallback) null);
                    }
                });
            }
        });

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        vRecyclerView.setLayoutManager(mLayoutManager);
        vRecyclerView.setAdapter(mNewsAdapter);
        vRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mIsScrolling = false;

                    showReadGuideViewInSpecial();
                } else {
                    mIsScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Two paging paths run here: a prefetch when the second-to-last item comes into
                // view while scrolling down, and a forced load when the last item sits exactly at
                // the list's bottom edge.
                final int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                if (mNewsPresenter != null && getUserVisibleHint()) {
                    mNewsPresenter.reportVisibleItems(mLayoutManager);
                }
                int itemCount = mLayoutManager.getItemCount();
                View lastView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                if (lastView == null) {
                    return;
                }
                int lastViewHeight = lastView.getBottom();
                int recyclerHeight = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                int currentPosition = recyclerView.getLayoutManager().getPosition(lastView);
                // Example: with 20 items, a downward scroll that makes index 18 the last visible
                // one starts a fetch once; isLoadingMore blocks repeats until a successful fetch
                // brings items.
                if (lastPosition == itemCount - 2 && dy > 0 && isLoadingMore == false) {
                    isLoadingMore = true;
                    mNewsPresenter.fetchNews(getActivity(), 3,
                            getPreLoadFlag());
                }
                // Flush-bottom case: any running refresh is ended first, then a footer is added
                // (offline text when there is no network, none otherwise) before fetching.
                if (lastViewHeight == recyclerHeight && currentPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    if (vSmartRefresh.isRefreshing()) {
                        vSmartRefresh.finishRefresh();
                    }
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        mNewsPresenter.addFooter(ResourceUtils.getString(R.string.news2345_loading_net_error));
                    } else {
                        mNewsPresenter.addFooter(null);
                    }
                    mNewsPresenter.fetchNews(getActivity(), 3,
                            getPreLoadFlag());
                    // After 2 s, if the list still cannot scroll down, it is moved up 2 dp, so it
                    // no longer rests flush at its end and a later downward scroll can meet the
                    // bottom test again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing() && !recyclerView.canScrollVertically(1)) {
                                recyclerView.smoothScrollBy(0, -DensityUtil.dp2px(2));
                            }
                        }
                    }, 2000);
                }
            }
        });

        // Returning false means the list accepts no drag-and-drop events.
        vRecyclerView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });
    }

    /**
     * Pull-to-refresh passes 2 to fetchNews and the layout's load-more passes 3, the same value
     * the scroll-driven paging uses. Load-more is switched off in onCreateView, so paging there
     * comes from the scroll listener.
     */
    private void initRefreshLayout() {
        vSmartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mNewsPresenter.fetchNews(getActivity(), 3,
                        getPreLoadFlag());
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mNewsPresenter.fetchNews(getActivity(), 2,
                        getPreLoadFlag());
            }
        });
    }

    /**
     * Uses the channel type's hash as the loader id and forces a load, so the cache is read again
     * even when a loader with that id already exists. Without a channel type nothing is loaded.
     */
    private void loadNewsCache() {
        if (getActivity() == null || channelModel == null || channelModel.type == null) {
            return;
        }

            getLoaderManager().initLoader(channelModel.type.hashCode(), null, this).forceLoad();

    }

    /**
     * Removes the shared guide item if present; an empty or null list is left alone.
     */
    private synchronized void removeRedPackageGuide(List<NewsItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        items.remove(mRedPackageGuideModel);
    }

    /**
     * Clears the shown flag and posts the guide check to the list, so it runs after pending layout
     * has placed the items. Nothing happens when the adapter is empty or the list is missing.
     */
    private void showReadGuideViewImmediately() {
        if (mNewsAdapter != null && mNewsAdapter.getItemCount() > 0 && vRecyclerView != null) {
            ReadGuideHelper.guideShown = false;
            ReadGuideHelper.GuideCheckTask hintTask = new ReadGuideHelper.GuideCheckTask(this, vRecyclerView, mNewsAdapter,
                    mLayoutManager);
            vRecyclerView.post(hintTask);
        }
    }

    /**
     * Re-shows the guide only when this fragment is the current one and the guide had been shown
     * already; called when a refresh finishes and when scrolling stops.
     */
    private void showReadGuideViewInSpecial() {
        if (!ReadGuideHelper.isCurrentFragment(this)) {
            return;
        }
        if (!ReadGuideHelper.guideShown) {
            return;
        }
        showReadGuideViewImmediately();
    }

    public NewsListAdapter getNewsAdapter() {
        return mNewsAdapter;
    }

    /**
     * Updates the guide flag only when a red-packet task should be shown; otherwise the earlier
     * value is kept.
     */
    public void getOfficialRedPackageGuide() {
        TaskListDataModel tempTaskList = TaskListManager.getInstance().getRedPacketTask();
        if(ListRedPacketManager.getInstance().shouldShowRedPacket(tempTaskList)){
            mIsShowRedPackageGuide = RedPackageManager.shouldShowRedPackage();
        }
    }

    @Override
    public void hideReadGuide() {
        if (ReadGuideHelper.isReadGuideShowing(getActivity())) {
            ReadGuideHelper.hideReadGuide(getActivity());
        }
    }

    /**
     * Type 2 or 4 hides the guide for good; type 1 rechecks the task and adds or removes the
     * guide; any other type only redraws. Every type that passes the lifecycle check ends with a
     * full redraw.
     */
    @Override
    public void notify(int type) {
        if (!checkLifecycle()) {
            return;
        }
        if (type == 2 || type == 4) {
            mIsShowRedPackageGuide = false;
            removeRedPackageGuide(mNewsAdapter.getItems());
        } else if (type == 1) {
            // Holds the same lock as addRedPackageGuide and onFetchNewsSuccess, so checking the
            // task and editing the adapter's list happen as one step.
            synchronized (StarNewsListFragment.this) {
                TaskListDataModel tempTaskList = TaskListManager.getInstance().getRedPacketTask();
                if(ListRedPacketManager.getInstance().shouldShowRedPacket(tempTaskList) == false){
                    mIsShowRedPackageGuide = false;
                    List<NewsItem> items = mNewsAdapter.getItems();
                    removeRedPackageGuide(items);
                } else {
                    getOfficialRedPackageGuide();
                    List<NewsItem> items = mNewsAdapter.getItems();
                    if (mIsShowRedPackageGuide) {
                        if(mIsRefreshSuccess) {
                            addRedPackageGuide(items);
                        }
                    } else {
                        removeRedPackageGuide(items);
                    }
                }
            }
        }
        mNewsAdapter.notifyDataSetChanged();
    }

    /**
     * Restyles only on an actual change, avoiding repeated background work when the SDK broadcasts
     * the same mode.
     */
    @Override
    public void notifyNightMode(boolean isNight) {
        if (this.isNight != isNight) {
            this.isNight = isNight;
            setNightMode(this.isNight);
        }
    }

    @Override
    public void notifyNoPictureMode(int type) {
        if (mNoPictureType != type && mNewsAdapter != null) {
            mNoPictureType = type;
            mNewsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies red-packet task changes only for a valid media id in the multi-channel list and only
     * while pending red-packet items exist. Flag 2 removes items for the notifying media id, flags
     * 5 and 6 clear pending items, and a task that can no longer be shown clears them too.
     */
    @Override
    public void notifyObserved(int flag, String observerMediaId) {
        NewsLog.error("ListRedPacketManager", "StarNewsList-notifyObserved");
        if (ListRedPacketManager.getInstance().isMediaIdValid(mMediaId) == false) {
            return;
        }
        if (mIsSingleChannel) {
            // 单个推荐位不需要更新
            return;
        }
        if (mNewsAdapter != null && ListRedPacketManager.getInstance().getPendingCount() > 0) {
            TaskListDataModel currentTaskList = TaskListManager.getInstance().getRedPacketTask();
            if (ListRedPacketManager.getInstance().canShowRedPacketTask(currentTaskList) == false) {
                // 清除Pending
                ListRedPacketManager.getInstance().clearPendingFromNewsList(mNewsAdapter.getItems(), mMediaId);
            } else {
                if (flag == 2) {
                    ListRedPacketManager.getInstance().removeRedPacketNewsItem(mNewsAdapter.getItems(), observerMediaId);
                } else if (flag == 5 || flag == 6) {
                    // 清除Pending
                    ListRedPacketManager.getInstance().clearPendingFromNewsList(mNewsAdapter.getItems(), mMediaId);
                }
            }
            mNewsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The presenter passes its whole list, footer included, and the adapter's items are replaced
     * with it.
     */
    @Override
    public void onAddFooterView(List<NewsItem> items) {
        if (!checkLifecycle()) {
            return;
        }
        if (mNewsAdapter != null) {
            mNewsAdapter.setItems(items);
        }
    }

    /**
     * Reads the arguments set by either newInstance. A failure while reading leaves the remaining
     * fields at their defaults. The observer registration here is undone in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                channelModel = (ChannelNewsDataModel) bundle.getSerializable(NEWS_CHANNEL);
                mMediaId = (String) bundle.getSerializable(NEWS_MEDIA_ID);
                isSupportImmersionBar = bundle.getBoolean(NEWS_SUPPORT_IMMERSION_BAR);
                mIsSingleChannel = bundle.getBoolean(NEWS_IS_FROM_SINGLE);
                mIsFirstChannel = bundle.getBoolean(NEWS_IS_FIRST_CHANNEL);
            } catch (Exception ex) {
            }
        }
        mNoPictureType = StarNewsSdk.getNoPictureType();
        isNight = StarNewsSdk.isNightMode();
        StarNewsSdk.registerBrowseCustomObserver(this);

    }

    /**
     * Single-channel mode reads the single-channel cache by type; otherwise the channel cache is
     * keyed by type and media id.
     */
    @Override
    @NonNull
    public Loader<NewsBean> onCreateLoader(int id, @Nullable Bundle args) {

        String cType = null;
        if (channelModel != null) {
            cType = channelModel.type;
        }
        if (mIsSingleChannel) {
            return new NewsCacheManager.SingleNewsLoader(getActivity(), cType);
        } else {
            return new NewsCacheManager.ChannelNewsLoader(getActivity(), cType, mMediaId);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates the layout and wires everything; later calls (after the view was
        // destroyed) return the same view without running init again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.news2345_fragment_star_news_list, container, false);
            if (isSupportImmersionBar) {
                // 新闻tab页如果支持沉浸式，就需要把状态栏设置为全屏透明
                StatusBarUtils.setTransparentStatusBar(getActivity());
                mImmersionBar = rootView.findViewById(R.id.immersion_bar_fragment);

                StatusBarUtils.setImmersionBarColor(getActivity(), mImmersionBar,
                        ResourceUtils.parseColor(AppConfig.immersionBarColor));
            }
            vRecyclerView = rootView.findViewById(R.id.recycler_news);
            vSmartRefresh = rootView.findViewById(R.id.refresh_news);
            mErrorPage = rootView.findViewById(R.id.newslist_error_page);
            // Retrying from the error page reloads the channel when online, otherwise it only
            // shows a no-network toast; it relies on the single-channel loader created further
            // down.
            mErrorPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.isNetworkAvailable(StarNewsSdk.getContext())) {
                        mNewsSingleChannelPresenter.loadChannel();
                    } else {
                        Toast.makeText(StarNewsSdk.getContext(), ResourceUtils.getString(R.string.news2345_no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            vSmartRefresh.setEnableLoadMore(false);
            vHeader = rootView.findViewById(R.id.refresh_header);
            vSmartRefresh.setEnableOverScrollDrag(false);
            // The refresh-state listener is attached only when the read guide may be shown, since
            // its only use is timing that guide.
            if (ReadGuideHelper.shouldShowGuide()) {
                vSmartRefresh.setOnMultiPurposeListener(new News2345OnMultiPurposeListener(this));
            }

            if (!TextUtils.isEmpty(AppConfig.refreshHeaderColor)) {
                vHeader.setAnimatingColor(ResourceUtils.parseColor(AppConfig.refreshHeaderColor));
                vHeader.setNormalColor(ResourceUtils.parseColor(AppConfig.refreshHeaderColor));
                vHeader.setIndicatorColor(ResourceUtils.parseColor(AppConfig.refreshHeaderColor));
            }
            if (!TextUtils.isEmpty(AppConfig.refreshTipTextColor)) {
                vHeader.setTipTextColor(ResourceUtils.parseColor(AppConfig.refreshTipTextColor));
            }
            init();
        }
        // The red-packet guide is managed only in the first channel of the default media id. The
        // guide is stripped from current items if it should no longer show.
        if (MediaIdUtils.isDefaultMediaId(getActivity(), mMediaId) && mIsFirstChannel) {
            ProgressNotifier.getInstance().addListener(this);
            getOfficialRedPackageGuide();
            if (mIsShowRedPackageGuide == false && mNewsAdapter != null) {
                List<NewsItem> items = mNewsAdapter.getItems();
                if(items != null && items.isEmpty() == false) {
                    removeRedPackageGuide(items);
                    mNewsAdapter.notifyDataSetChanged();
                }
            }
        }
        if (mIsSingleChannel) {
            // The second argument tells the loader whether a channel came with the arguments.
            // Offline with no channel, the error page replaces the list.
            mNewsSingleChannelPresenter = new SingleChannelLoader(mMediaId, channelModel != null, this);
            if (NetworkUtils.isNetworkAvailable(StarNewsSdk.getContext())) {
                mNewsSingleChannelPresenter.loadChannel();
                // Also fetches the task list when none is loaded yet, so red-packet state exists
                // for this page.
                if (TaskListManager.getInstance().getTaskBean() == null) {
                    FetchTaskListRequest.fetchTaskListIfOnline();
                    NewsLog.error("TaskListUpdate", "fetchTaskListNoClearData--mIsSingleChannel");
                }
            } else {
                if (channelModel == null) {
                    onShowErrorPage();
                }
            }
        } else {
            if (ListRedPacketManager.getInstance().isRedPacketList(channelModel, mMediaId)) {
                ListRedPacketManager.getInstance().addFragmentObserver(this, mMediaId);
            }
        }
        // Applied on every call so a recreated view picks up the mode that may have changed while
        // it was detached.
        setNightMode(isNight);
        return rootView;
    }

    /**
     * Falls back to the loading placeholder background when the list is empty or every non-null
     * item has style -1 and type 1000. Example: two such items and one null switch it on; any
     * other item keeps the current background.
     */
    @Override
    public void onDelNews(List<NewsItem> newsModels) {
        if (newsModels == null) {
            return;
        }
        boolean isAllSetup = true;
        for (NewsItem newsItem : newsModels) {
            if (newsItem != null && (newsItem.iGetItemStyle() != -1
                    || newsItem.iGetItemType() != 1000)) {
                isAllSetup = false;
                break;
            }
        }
        if (isAllSetup || newsModels.size() == 0) {
            ViewStyleUtils.applyConditionalBackground(vRecyclerView, isNight, NightModeResources.newsListPlaceHolderNight(),
                    ResourceUtils.getDrawable(R.drawable.news2345_loading));
        }
    }

    @Override
    public void onDestroy() {
        StarNewsSdk.removeBrowseCustomObserver(this);
        ProgressNotifier.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Replaces the items with the cached list that includes ads, then reports exposure if the page
     * is visible.
     */
    public void onFetchCacheAdSuccess(List<NewsItem> models) {
        if (!checkLifecycle()) {
            return;
        }
        mNewsAdapter.setItems(models);
        if (mNewsPresenter != null && getUserVisibleHint()) {
            mNewsPresenter.reportVisibleItems(mLayoutManager);
        }
    }

    /**
     * Ends the refresh animation when the presenter refuses a fetch.
     */
    @Override
    public void onFetchLock() {
        if (!checkLifecycle()) {
            return;
        }
        vSmartRefresh.finishRefresh();
    }

    /**
     * Ends the refresh as failed with the given message, or a default text when it is empty, and
     * adds a network-error footer.
     */
    @Override
    public void onFetchNewsError(String errMessage) {
        if (!checkLifecycle()) {
            return;
        }
        if (TextUtils.isEmpty(errMessage)) {
            vSmartRefresh.finishRefresh(false, ResourceUtils.getString(R.string.news2345_list_refresh_error));
        } else {
            vSmartRefresh.finishRefresh(false, errMessage);
        }
        if (mNewsPresenter != null) {
            mNewsPresenter.addFooter(ResourceUtils.getString(R.string.news2345_loading_net_error));
        }
        EventTracker.track(new String[]{"news_refresh_fail"});
    }

    /**
     * Runs under the fragment's lock with the guide code. A count of 0 keeps the guide decision on
     * the adapter's current list, then shows the models with a no-data footer and message. A
     * non-zero count puts the guide into the new models before they are shown, ends paging, and
     * reports the count, e.g. count 8 is formatted into the update-success text.
     */
    @Override
    public void onFetchNewsSuccess(List<NewsItem> models, int count) {
        if (!checkLifecycle()) {
            return;
        }
        synchronized (this) {
            mIsRefreshSuccess = true;
            hasData = true;
            if (count == 0) {
                if (mIsShowRedPackageGuide) {
                    addRedPackageGuide(mNewsAdapter.getItems());
                } else {
                    removeRedPackageGuide(mNewsAdapter.getItems());
                }
                mNewsAdapter.setItems(models);
                if (mNewsPresenter != null) {
                    mNewsPresenter.addFooter(ResourceUtils.getString(R.string.news2345_list_refresh_no_data));
                }
                vSmartRefresh.finishRefresh(true, ResourceUtils.getString(R.string.news2345_list_refresh_no_data));
            } else {
                if (mIsShowRedPackageGuide) {
                    addRedPackageGuide(models);
                } else {
                    removeRedPackageGuide(models);
                }
                isLoadingMore = false;
                if (isNight) {
                    ViewStyleUtils.applyAccentBackgroundColor(vRecyclerView);
                } else {
                    vRecyclerView.setBackgroundResource(R.color.news2345_B010);
                }
                vSmartRefresh.finishRefresh(true, ResourceUtils.getFormattedString(R.string.news2345_list_update_success, count));
                mNewsAdapter.setItems(models);
            }
            if (mNewsPresenter != null && getUserVisibleHint()) {
                mNewsPresenter.reportVisibleItems(mLayoutManager);
            }
        }
    }

    /**
     * Not a framework callback; the host must forward key events. The first back press closes a
     * visible read guide and is consumed, and repeats are ignored.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (ReadGuideHelper.isReadGuideShowing(getActivity())) {
                ReadGuideHelper.hideReadGuide(getActivity());

                return true;
            }
        }

        return false;
    }

    /**
     * Hands the cached data to the presenter, then destroys the loader under the same hash id, so
     * the next initLoader call builds a new one instead of returning stale data.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<NewsBean> loader, NewsBean data) {
        if (mNewsPresenter != null) {
            mNewsPresenter.loadFromCache(data);
        }
        String cType = "";
        if (channelModel != null) {
            cType = channelModel.type;
        }
            getLoaderManager().destroyLoader(cType.hashCode());
    }

    @Override
    public void onLoaderReset(@NonNull Loader<NewsBean> loader) {
    }

    /**
     * Called when the single channel is loaded: the new channel goes to the presenter, the error
     * page is swapped back for the list, and a refresh starts from the top.
     */
    @Override
    public void onRefreshSingleChannelNews(ChannelNewsDataModel channelModel) {
        this.channelModel = channelModel;
        if (mNewsPresenter != null) {
            mNewsPresenter.setChannel(channelModel);
        }
        if (vSmartRefresh != null) {
            vSmartRefresh.setVisibility(View.VISIBLE);
        }
        if (mErrorPage != null) {
            mErrorPage.setVisibility(View.GONE);
        }
        scrollTopAndRefresh();
    }

    /**
     * On the first resume the cache is loaded and, if visible and expired, refreshed. On later
     * visible resumes an empty adapter is filled from the presenter or refreshed, and expired data
     * is refreshed as well.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isInitLoad && getActivity() != null) {
            // page cache logic
            loadNewsCache();
            if (getUserVisibleHint() && mNewsPresenter.isCacheExpired()) {
                vSmartRefresh.autoRefresh();
                vRecyclerView.scrollToPosition(0);
            }
            isInitLoad = false;
        } else if (getUserVisibleHint()) {
            if (!hasData) {
                if (mNewsPresenter.hasNews()) {
                    mNewsAdapter.setItems(mNewsPresenter.getNewsList());
                    if (isNight) {
                        ViewStyleUtils.applyAccentBackgroundColor(vRecyclerView);
                    } else {
                        vRecyclerView.setBackgroundResource(R.color.news2345_B010);
                    }
                } else {
                    vSmartRefresh.autoRefresh();
                    vRecyclerView.scrollToPosition(0);
                }
            }
            if (mNewsPresenter.isCacheExpired()) {
                vSmartRefresh.autoRefresh();
                vRecyclerView.scrollToPosition(0);
            }
        }

        // Re-registers this fragment as red-packet observer each visible resume for lists that
        // carry red packets.
        if (mIsSingleChannel == false && getUserVisibleHint()) {
            if (ListRedPacketManager.getInstance().isRedPacketList(channelModel, mMediaId)) {
                ListRedPacketManager.getInstance().addFragmentObserver(this, mMediaId);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void onShowErrorPage() {
        if (mErrorPage != null) {
            mErrorPage.setVisibility(View.VISIBLE);
        }
        if (vSmartRefresh != null) {
            vSmartRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Shows cached items only when there is at least one; an empty cache leaves the placeholder
     * background. Exposure is still reported when visible.
     */
    @Override
    public void onTransformCache(List<NewsItem> models) {
        if (!checkLifecycle()) {
            return;
        }
        if (models != null && models.size() > 0) {
            hasData = true;
            if (isNight) {
                ViewStyleUtils.applyAccentBackgroundColor(vRecyclerView);
            } else {
                vRecyclerView.setBackgroundResource(R.color.news2345_B010);
            }
            mNewsAdapter.setItems(models);
        }
        if (mNewsPresenter != null && getUserVisibleHint()) {
            mNewsPresenter.reportVisibleItems(mLayoutManager);
        }
    }

    public void scrollTop() {
        if (vRecyclerView != null) {
            vRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Skips autoRefresh while a refresh is already running, so a double tap does not start a
     * second one.
     */
    public void scrollTopAndRefresh() {
        if (vRecyclerView != null) {
            vRecyclerView.scrollToPosition(0);
        }
        if (vSmartRefresh != null && !vSmartRefresh.isRefreshing()) {
            vSmartRefresh.autoRefresh();
        }
    }

    /**
     * Expects the views from onCreateView to exist. The placeholder background is set first, then
     * replaced with a plain background when the adapter already has items.
     */
    public void setNightMode(boolean night) {
        isNight = night;
        ViewStyleUtils.applyConditionalBackground(vRecyclerView, isNight, NightModeResources.newsListPlaceHolderNight(),
                ResourceUtils.getDrawable(R.drawable.news2345_loading));
        if (mNewsAdapter != null) {

            mNewsAdapter.setEditMode(isNight);
            if (mNewsAdapter.getItemCount() > 0) {
                if (isNight) {
                    ViewStyleUtils.applyAccentBackgroundColor(vRecyclerView);
                } else {
                    vRecyclerView.setBackgroundResource(R.color.news2345_B010);
                }
            }
        }
        mErrorPage.setNightMode(isNight);
        if (isNight) {
            ViewStyleUtils.applyNightBackground(vSmartRefresh);
            ViewStyleUtils.applyAlphaBackground(vHeader, ResourceUtils.dpToPx(15));
        } else {
            vSmartRefresh.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_f6f6f6));
            vHeader.setBackground(ViewStyleUtils.createRoundedDrawable(ResourceUtils.getColor(R.color.news2345_B010), ResourceUtils.dpToPx(15)));
        }
    }

    /**
     * Mirrors the resume logic for pager tabs. After the first load it returns early; on later
     * shows it waits for one global layout before reporting exposure, then removes the listener so
     * it fires once. Hiding the page dismisses the dislike popup.
     */
    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        if (getActivity() == null) {
            return;
        }

        if (isUserVisible) {
            if (isInitLoad) {
                // page cache logic
                loadNewsCache();
                if (getUserVisibleHint() && mNewsPresenter.isCacheExpired()) {
                    vSmartRefresh.autoRefresh();
                    vRecyclerView.scrollToPosition(0);
                }
                isInitLoad = false;
                return;
            } else {

                if (!hasData) {
                    if (mNewsPresenter.hasNews()) {
                        mNewsAdapter.setItems(mNewsPresenter.getNewsList());
                        if (isNight) {
                            ViewStyleUtils.applyAccentBackgroundColor(vRecyclerView);
                        } else {
                            vRecyclerView.setBackgroundResource(R.color.news2345_B010);
                        }
                    } else {
                        vSmartRefresh.autoRefresh();
                        vRecyclerView.scrollToPosition(0);
                    }
                }
                if (mNewsPresenter.isCacheExpired()) {
                    vSmartRefresh.autoRefresh();
                    vRecyclerView.scrollToPosition(0);
                }
            }

            if (rootView != null) {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mNewsPresenter.reportVisibleItems(mLayoutManager);
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else {
            if (mReportPopupPopupWindow != null) {
                mReportPopupPopupWindow.dismiss();
            }
        }
    }

    /**
     * Public entry for showing the read guide; it waits while a refresh or scroll is in progress,
     * and the refresh-state and scroll listeners call the special path once those end.
     */
    public void showReadGuideView() {
        if (mIsRefreshing) {
            return;
        }

        if (mIsScrolling) {
            return;
        }

        showReadGuideViewImmediately();
    }
}
