/*
 * Shows one news article natively: a WebView inside a HeaderViewPager, with top and middle ad
 * lists, related searches, like and dislike controls, a paged related-news RecyclerView and a
 * floating red-packet task button. onCreate copies fields from mDetailModel and resolves the
 * layout switches from preferences and the page config. onCreateView binds the views and points
 * the top-button fields at either the title bar or the nav bar, then setupView and initRedPackView
 * wire everything up in order. DetailWebPresenter and RelatedListPresenter report back through the
 * DetailPageView callbacks, which check that the activity is alive and move work to the UI thread
 * when needed. TaskDispatcher, ProgressNotifier and TaskListManager are singletons shared with
 * other detail fragments, so task work runs only when DetailStackManager.currentFragmentTag equals
 * this fragment's toString().
 */
package com.teltetec.news.detailpage.ui.nativedetail;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltetec.R;
import com.teltetec.api.BrowseCustomSettingBuild;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.common.AppCallbacks;
import com.teltetec.common.AppConfig;
import com.teltetec.common.NightModeResources;
import com.teltetec.common.UserSession;
import com.teltetec.dependencies.smartrefresh.layout.util.DensityUtil;
import com.teltetec.log.NewsLog;
import com.teltetec.news.detailpage.DetailStackManager;
import com.teltetec.news.detailpage.PageType;
import com.teltetec.news.detailpage.ProgressProvider;
import com.teltetec.news.detailpage.bean.DetailEventModel;
import com.teltetec.news.detailpage.bean.PageConfigModel;
import com.teltetec.news.detailpage.contract.DetailPageListener;
import com.teltetec.news.detailpage.contract.DetailPageView;
import com.teltetec.news.detailpage.debug.DebugInfoManager;
import com.teltetec.news.detailpage.fragment.BaseNewsDetailFragment;
import com.teltetec.news.detailpage.model.DetailData;
import com.teltetec.news.detailpage.record.ReadRecordManager;
import com.teltetec.news.detailpage.related.DetailWebPresenter;
import com.teltetec.news.detailpage.related.RelatedListPresenter;
import com.teltetec.news.detailpage.callback.DoTaskCallback;
import com.teltetec.news.detailpage.ui.StarNewsDetailActivity;
import com.teltetec.news.detailpage.ui.UnlikeDialog;
import com.teltetec.news.detailpage.widget.AutoLine;
import com.teltetec.news.detailpage.widget.ClickImageView;
import com.teltetec.news.detailpage.widget.MoreMenuDialog;
import com.teltetec.news.detailpage.widget.NewsNavBar;
import com.teltetec.news.detailpage.widget.NavBarListenerAdapter;
import com.teltetec.news.detailpage.widget.NewsProgressBar;
import com.teltetec.news.detailpage.widget.detailscroll.HeaderViewPager;
import com.teltetec.news.detailpage.widget.detailscroll.ScrollHelper;
import com.teltetec.news.detailpage.widget.swipeback.SwipeBackLayout;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.adapter.holder.helper.NewsViewHelper;
import com.teltetec.news.list.adapter.holder.listener.ItemClickListener;
import com.teltetec.news.list.dialog.RedPackageGuideDialog;
import com.teltetec.news.list.dialog.RedPackageReceiveDialog;
import com.teltetec.news.list.guide.GuideDialogManager;
import com.teltetec.news.list.data.EditedChannelTracker;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.news.list.support.NewsStatHelper;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.news.list.support.RedPackageManager;
import com.teltetec.news.list.hium.RedPackageTipPopup;
import com.teltetec.report.ReportHelper;
import com.teltetec.share.NewsShareCallback;
import com.teltetec.share.NewsShareDialog;
import com.teltetec.share.api.NewsShareAction;
import com.teltetec.share.api.NewsShareMedia;
import com.teltetec.task.helper.RewardUtils;
import com.teltetec.task.bean.dotask.DoTaskBean;
import com.teltetec.task.bean.dotask.OfficialRedAntiCheatingModel;
import com.teltetec.task.bean.tasklist.TaskListDataModel;
import com.teltetec.task.js.NewsVideoJsBridge;
import com.teltetec.task.manager.ListRedPacketManager;
import com.teltetec.task.manager.ProgressNotifier;
import com.teltetec.task.manager.TaskDispatcher;
import com.teltetec.task.manager.RedPacketManager;
import com.teltetec.task.manager.TaskListManager;
import com.teltetec.task.readduration.ReadTracker;
import com.teltetec.task.vexn.FinishTaskRequest;
import com.teltetec.task.screen.ScreenUtils;
import com.teltetec.task.screen.TaskFlags;
import com.teltetec.task.screen.TaskStates;
import com.teltetec.utils.ContextUtils2;
import com.teltetec.utils.ClipboardUtil;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.GlideImageLoader;
import com.teltetec.utils.GsonUtils2;
import com.teltetec.utils.MediaIdUtils;
import com.teltetec.utils.NetworkUtils;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.StatusBarUtils;
import com.teltetec.utils.TaskReporter;
import com.teltetec.utils.ThrottleUtils;
import com.teltetec.utils.ToastUtils;
import com.teltetec.utils.ViewStyleUtils;
import com.teltetec.webview.BrowserWebView;
import com.teltetec.webview.WebViewScripts;
import com.teltetec.webview.WebViewSetup;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for both presenters, the more-menu listener and a ProgressNotifier listener.
 * It registers with ProgressNotifier in initRedPackView and unregisters in onDestroyView, so those
 * two calls must stay paired.
 */
public class NativeDetailFragment extends BaseNewsDetailFragment implements DetailPageListener, DetailPageView, MoreMenuDialog.Listener, ProgressNotifier.ProgressListener {

    /**
     * Static, so the text-zoom event in setupWebSettings is sent once for the whole process rather
     * than once per fragment.
     */
    private static boolean needReportTextSize = true;
    private boolean redPackShown;
    private ImageView topAdPlaceholder;
    private ImageView readMoreIcon;
    private ImageView errorIcon;
    protected FrameLayout videoFullScreenView;
    private DetailEventModel detailEventModel;
    private ImageView moreButton;
    private TextView likeCountText;
    private BrowseCustomSettingBuild.BookmarksListener bookmarksListener;
    private String newsTitle;
    private TextView recommendText;
    private String newsId;
    private NewsListAdapter topAdAdapter;
    private ImageView likeIcon;
    private ObjectAnimator rotateAnimator;
    private RelativeLayout likeContainer;
    private View titleBar;
    private RelativeLayout unlikeLayout;
    /**
     * With value 1 the article starts collapsed behind a read-more bar at screenHeight *
     * spreadRatio. Any other value shows the full content at once. onCreate resolves it from
     * preferences first and then from the item's page config.
     */
    private int spreadMode;
    /**
     * Whether the current WebView URL is in the host's bookmarks. adjustWebViewHeight and the save
     * click refresh it from bookmarksListener, and updateSaveIcon reads it to choose the icon.
     */
    private boolean bookmarked;
    private View errorLine;
    private TextView errorDescText;
    private LinearLayoutManager middleLayoutManager;
    /**
     * Local copy of the red-packet task's rules.scrolledRolls. Comparing it with
     * rules.nextTaskRolls chooses between the ready and growing images and decides whether a click
     * claims the reward or only shows the guide.
     */
    private int scrolledRolls;
    private RelativeLayout webContainer;
    /**
     * Value 1 shows the top-ad placeholder and lets showNewsList store the top ads. middleAdSwitch
     * has the same role for showMiddleAds.
     */
    private int topAdSwitch;
    private ReadTracker antiCheatingHelper;
    private NewsNavBar navBar;
    private RecyclerView topAdRecycler;
    /**
     * Milliseconds of video play, accumulated from SystemClock.elapsedRealtime deltas in
     * updateVideoPlayTime and set back to zero by resetRecordTime.
     */
    private long videoPlayTime;
    private String sdkDataBox;
    private ImageView backButton;
    /**
     * Set by onPageLoadSuccess and cleared by onPageExit, or by onSizeChanged when size is 1.
     * updateNoPicture reloads the page only while this is false.
     */
    private boolean pageLoaded;
    private AutoLine searchAutoLine;
    private TextView searchText;
    private String newsUrl;
    private String dataBox;
    private TextView titleView;
    private TextView unlikeText;
    private ImageView closeButton;
    private HeaderViewPager headerViewPager;
    private RedPackageTipPopup redPackTipPopup;
    /**
     * Offset passed to TaskDispatcher and to the read tracker. The HeaderViewPager listener
     * overwrites it with its absolute Y, while the recycler listener adds each dy to it.
     */
    private int scrollOffset;
    private DetailWebPresenter webPresenter;
    /**
     * Becomes true once top ads, middle ads, related items or related searches have content.
     * adjustErrorLayout then uses the short error height, because related content follows the
     * error block.
     */
    private boolean hasRelated;
    private BrowserWebView webView;
    private RelativeLayout likeLayout;
    private NewsListAdapter detailAdapter;
    private RelatedListPresenter relatedPresenter;
    /**
     * Search-tag texts already reported as shown, so each text is reported at most once per
     * fragment. reportRelatedShow creates the list on first use.
     */
    private List<String> reportedSearches;
    /**
     * Start of the current reading interval. updateNewsReadTime adds the time elapsed since this
     * moment to newsReadTime and moves the start forward.
     */
    private long resumeElapsedTime;
    private NewsItem newsModel;
    private ImageView unlikeIcon;
    private View statusBarView;
    private RedPacketManager taskTracker;
    private String mediaId;
    private int middleAdSwitch;
    private int likeCount;
    private NewsVideoJsBridge jsBridge;
    private RecyclerView middleRecycler;
    private View navBarLine;
    private FrameLayout fullScreenContainer;
    private RecyclerView detailRecycler;
    private View readMoreBg;
    private int screenHeight;
    private long newsReadTime;
    private MoreMenuDialog moreDialog;
    private String channelType;
    private NewsProgressBar progressBar;
    private UnlikeDialog dislikeDialog;
    private ClickImageView redPackView;
    private View rootView;
    private LinearLayoutManager topLayoutManager;
    private RelativeLayout detailRoot;
    private LinearLayout readMoreLayout;
    private View lineView;
    private RelativeLayout errorLayout;
    private ImageView shareButton;
    private LinearLayout downloadLayout;
    private NewsListAdapter middleAdapter;
    /**
     * Set by showEmpty after the footer shows the no-data text. The next time the list end is
     * reached, the footer text is cleared once before a new request is sent.
     */
    private boolean needRefreshRelated;
    /**
     * Fraction of the screen height shown while collapsed. It defaults to 0.5, and a page config
     * value is taken only when it is at least 0.5; for example 0.6 on a 2000 px screen gives 1200
     * px.
     */
    private float spreadRatio;
    private Button downloadButton;
    /**
     * Blocks a second claim request while FinishTaskRequest is in flight. onRequestDone clears it
     * when the activity is still alive.
     */
    private boolean taskRunning;
    private ImageView saveButton;
    private View searchLine;
    private boolean liked;
    private LinearLayout h5Container;
    private LinearLayoutManager detailLayoutManager;
    /**
     * Flag for the page this detail was opened from. canShowRedPack tests it against the task's
     * rules.from mask, and it goes to TaskDispatcher with every scroll update.
     */
    private int taskPageFrom = TaskFlags.FLAG_DETAIL;
    /**
     * Updated by setLoading. While it is false, reaching the list end removes the footer instead
     * of requesting another page.
     */
    private boolean hasMore = true;
    /**
     * True while the web area shows its full measured height. Content-height callbacks resize only
     * while it is set, and applyReadMoreState collapses the page and clears it.
     */
    private boolean contentExpanded = false;
    /**
     * Cleared once a list-reward request has been sent, so loadNewsDetail asks for that reward at
     * most once per fragment.
     */
    private boolean firstTaskCheck = true;
    /**
     * Makes the short-page event in adjustWebViewHeight fire only once, even though that method
     * runs on every height adjustment.
     */
    private boolean needReportShortPage = true;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the fragment. It carries only hideRedPackTipTask.
     */
    private Handler handler = new Handler();
    /**
     * Posted on redPackView 800 ms after the first-ever red-packet display. It shows the tip
     * anchored to that view and schedules the tip's dismissal 10 seconds later; it does nothing if
     * the activity is gone.
     */
    private Runnable showRedPackTipTask = new Runnable() {
        @Override
        public void run() {
            if (isActivityGone()) {
                return;
            }
            redPackTipPopup = new RedPackageTipPopup();
            redPackTipPopup.showTip(getActivity(), redPackView);
            handler.postDelayed(hideRedPackTipTask, 10 * 1000);
        }
    };
    /**
     * Removed from handler by stopRedPackTimer, by related-item clicks and by search-tag clicks,
     * because those paths already dismiss the tip themselves.
     */
    private Runnable hideRedPackTipTask = new Runnable() {
        @Override
        public void run() {
            if (isActivityGone()) {
                return;
            }
            if (null != redPackTipPopup) {
                redPackTipPopup.dismissTip();
            }
        }
    };
    /**
     * Scales WebView.getProgress, which runs from 0 to 100, onto 0 to 1000; for example 45 becomes
     * 450. It returns 0 until the WebView is bound.
     */
    private ProgressProvider progressCallback = new ProgressProvider() {
        @Override
        public int getProgress() {
            return null != webView ? 10 * webView.getProgress() : 0;
        }
    };

    /**
     * An existing ReadRecordManager record for newsId marks the article as liked, so one is added
     * to the item's like count before the first render. A like click flips the state, updates the
     * record store, changes the count by one and redraws. The dislike button builds one dialog on
     * first use and reuses it after that.
     */
    private void initLikeAndDislike() {
        liked = ReadRecordManager.getInstance().hasRecord(newsId);
        if (liked) {
            // The count read from the news item in onCreate gets the user's own stored like added
            // on top.
            likeCount++;
        }
        refreshLikeState();
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liked = !liked;
                String trackName = null;
                if (liked) {
                    // Only a new like calls ReportHelper. Cancelling a like only removes the
                    // record and sends the cancel tracking event.
                    ReportHelper.reportNewsAppear(mediaId, newsId, newsTitle, newsUrl, sdkDataBox, dataBox);
                    ReadRecordManager.getInstance().addRecord(newsId);
                    likeCount++;
                    trackName = "like_click";
                } else {
                    ReadRecordManager.getInstance().removeRecord(newsId);
                    likeCount--;
                    trackName = "like_cancel_click";
                }
                EventTracker.track(trackName);
                refreshLikeState();
            }
        });
        unlikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog and its callback are created on the first click and kept in
                // dislikeDialog, so later clicks reuse the same instance.
                if (dislikeDialog == null) {
                    dislikeDialog = new UnlikeDialog(getActivity());
                    dislikeDialog.setUnlikeCallback(new UnlikeDialog.UnlikeCallback() {
                        // Both callbacks do the same work: a toast, a tracking event with the
                        // chosen reason and a dislike report. Each is guarded against a missing or
                        // finishing activity, because the dialog can fire after the screen starts
                        // closing.
                        @Override
                        public void onTipSelected(String reason) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                Toast.makeText(getActivity(), R.string.news2345_dislike_toast, Toast.LENGTH_SHORT).show();
                                EventTracker.track("dislike_popclose", reason);
                                ReportHelper.reportDislikeDetail(mediaId, reason, newsTitle, newsUrl, newsId, sdkDataBox, dataBox);
                            }

                        }

                        @Override
                        public void onContentSelected(String reason) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                Toast.makeText(getActivity(), R.string.news2345_dislike_toast, Toast.LENGTH_SHORT).show();
                                EventTracker.track("dislike_popclose", reason);
                                ReportHelper.reportDislikeDetail(mediaId, reason, newsTitle, newsUrl, newsId, sdkDataBox, dataBox);
                            }

                        }
                    });
                }
                // The dialog is bound only when the item carries report reasons. Otherwise the
                // click shows the same toast as a finished dislike and opens nothing.
                if (null != newsModel && null != newsModel.iGetReportTips() && newsModel.iGetReportTips().size() > 0) {
                    dislikeDialog.bindNewsItem(newsModel);
                } else {
                    Toast.makeText(getActivity(), R.string.news2345_dislike_toast, Toast.LENGTH_SHORT).show();
                }
                EventTracker.track("xq_dislike_buttonclick");
            }
        });
    }

    /**
     * Nav-bar mode only. Colors the bar and applies AppConfig.navBarHeight in dp when it is
     * positive. headerViewPager then gets a bottom margin of the bar height plus 1 dp, so the
     * content ends above the bar and its divider; with navBarHeight 50 the margin is dpToPx(50) +
     * dpToPx(1).
     */
    private void adjustNavBarLayout() {
        navBar.setBackgroundColor(ResourceUtils.parseColor(AppConfig.topBarColor));
        ViewGroup.LayoutParams navBarLayoutParams = navBar.getLayoutParams();
        // A view that has no parent yet has null layout params, so a full-width, wrap-content set
        // is created in that case.
        if (navBarLayoutParams == null) {
            navBarLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (AppConfig.navBarHeight > 0) {
            navBarLayoutParams.height = ScreenUtils.dpToPx(getContext(), AppConfig.navBarHeight);
        }
        navBar.setLayoutParams(navBarLayoutParams);
        ViewGroup.LayoutParams viewPagerLayoutParams = headerViewPager.getLayoutParams();
        if (viewPagerLayoutParams == null) {
            viewPagerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (viewPagerLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPagerLayoutParams;
            params.bottomMargin = navBarLayoutParams.height + ScreenUtils.dpToPx(getContext(), 1f);
            headerViewPager.setLayoutParams(params);
        }
    }

    /**
     * Same test as isAttached: true when there is no host activity or it is finishing. Delayed
     * runnables and async callbacks return early on it.
     */
    private boolean isActivityGone() {
        Activity host = getActivity();
        return host == null || host.isFinishing();
    }

    /**
     * The model is stored in the fragment arguments under arg_detail_model, which the framework
     * keeps when it recreates the fragment. The model therefore has to be Serializable.
     */
    public static NativeDetailFragment newInstance(DetailData model) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("arg_detail_model", model);
        NativeDetailFragment fragment = new NativeDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Shared click path for related items and both ad lists. Null items and items of type 1007 or
     * 3002 are ignored. A non-ad click pauses the WebView and finishes running tasks before the
     * item opens. The read mark is saved on a background thread, and any open red-packet tip is
     * closed before the item handles its own click.
     */
    private void onNewsItemClick(View view, final NewsItem item, int position) {
        if (null == item) {
            return;
        }
        if (item.iGetItemType() == 1007 || item.iGetItemType() == 3002) {
            return;
        }
        EditedChannelTracker.getInstance().addReadType(item.iGetNewsId());
        if (!item.iIsAD()) {
            pauseWebView();
            TaskDispatcher.getInstance().finishTasks();
        }
        // The read mark is saved off the UI thread. The related adapter is refreshed on the UI
        // thread afterwards, but only if an activity is still attached when the save finishes.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                EditedChannelTracker.getInstance().saveReadType(item.iGetNewsId());
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            detailAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }, "newsReadTagManage_save");
        thread.start();
        if (redPackTipPopup != null) {
            redPackTipPopup.dismissTip();
        }
        try {
            handler.removeCallbacks(hideRedPackTipTask);
        } catch (Exception ex) {
        }
        // The item opens itself with the current related page, its position, the related origin
        // and task flags, and this article's newsId as the source.
        item.iHandlerClick(getActivity(), view, mediaId, channelType, relatedPresenter.getCurrentPage(), position, TaskStates.FROM_RELATED, TaskFlags.FLAG_RELATED, newsId);
    }

    /**
     * In night mode the shared night tint is used and baseColor is ignored. In day mode baseColor
     * is parsed from AppConfig into a color filter. Null views are skipped.
     */
    private void applyIconTint(ImageView imageView, String baseColor) {
        if (null == imageView) {
            return;
        }
        if (isNightMode) {
            ViewStyleUtils.applyImageTint(imageView);
        } else {
            imageView.setColorFilter(ResourceUtils.parseColor(baseColor));
        }
    }

    /**
     * Styles one related-search tag. It runs when tags are created in showRelatedSearches and
     * again for every tag in updateNightMode, so both modes have to set the text color.
     */
    private void applyTagStyle(TextView autoLineTv) {
        if (isNightMode) {
            ViewStyleUtils.applyTextColor(autoLineTv);
            ViewStyleUtils.applyCornerRadius(autoLineTv, ResourceUtils.dpToPx(4));
        } else {
            autoLineTv.setBackgroundResource(R.drawable.news2345_detail_search_item);
            autoLineTv.setTextColor(ResourceUtils.getColor(R.color.news2345_222222));
        }
    }

    /**
     * Measures the WebView with 0 specs, which are unspecified, to get its full content height.
     * Both the WebView and webContainer then get that height, so the outer pager scrolls the
     * article instead of the WebView, whose own scrolling is turned off in loadNewsDetail. A zero
     * measurement is replaced by a value derived from the screen height.
     */
    private void resizeWebView() {
        if (null == webView) {
            return;
        }
        webView.measure(0, 0);
        int webHeight = webView.getMeasuredHeight();
        if (webHeight == 0) {
            // Fall back to the screen height when the content has not been measured yet
            webHeight = ScreenUtils.getScreenHeight(getActivity()) - DensityUtil.dp2px(48)
                    - -StatusBarUtils.getStatusBarHeight(getActivity());
        }
        ViewGroup.LayoutParams webViewParams = webView.getLayoutParams();
        webViewParams.height = webHeight;
        webView.setLayoutParams(webViewParams);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webContainer.getLayoutParams();
        params.height = webHeight;
        webContainer.setLayoutParams(params);
    }

    /**
     * Sets up the related list with a vertical layout manager. The first paged request waits 300
     * ms and is sent only if the activity is still alive. detailRecycler is registered as the
     * pager's scrollable container, item clicks go through onNewsItemClick with tracking by type,
     * and a scroll listener feeds task progress, exposure reports and paging.
     */
    private void initRelatedList() {
        detailAdapter = new NewsListAdapter();
        detailLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        detailRecycler.setLayoutManager(detailLayoutManager);
        detailRecycler.setAdapter(detailAdapter);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAttached()) {
                    relatedPresenter.requestRelatedListPaged(getActivity(), newsId, middleAdSwitch, topAdSwitch);
                }
            }
        }, 300);

        // headerViewPager asks this container for the scrollable view it works with, and only
        // detailRecycler is ever returned.
        headerViewPager.setCurrentScrollableContainer(new ScrollHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return detailRecycler;
            }
        });

        // The generic Object callbacks cast to NewsItem and call the typed handle methods. Only
        // item clicks do any work; the exposure, horizontal, module-more and unlike callbacks are
        // empty.
        detailAdapter.setClickListener(new ItemClickListener() {
            public void handleItemClick(View view, NewsItem item, int position) {
                ReportHelper.reportNewsFromChannel(mediaId, newsId, item, relatedPresenter.getCurrentPage(), position, channelType);
                onNewsItemClick(view, item, position);
                // Items passing isNewsTypeTwo are tracked as video and items passing
                // isNewsTypeThree as an ad click from the list. Every other item is tracked as
                // news, and the video and news branches also send the item's third-party source.
                if (NewsViewHelper.isNewsTypeTwo(item)) {
                    EventTracker.track("related_list_click", "video");
                    NewsStatHelper.trackEvent("related_list_source_click", item.iGetThirdSource());
                } else if (NewsViewHelper.isNewsTypeThree(item)) {
                    EventTracker.track("adxq_click", "list");
                } else {
                    EventTracker.track("related_list_click", "news");
                    NewsStatHelper.trackEvent("related_list_source_click", item.iGetThirdSource());
                }

                EventTracker.track("all_news_item_click");

            }

            public void handleModuleMoreClick(View view, NewsItem item, int position) {
            }

            @Override
            public void onExposureView(LinearLayoutManager manager, List list) {
            }

            @Override
            public void onItemClick(View view, Object model, int position) {
                handleItemClick(view, (NewsItem) model, position);
            }

            @Override
            public void onItemHorizontalClick(View view, Object model, int position) {
                handleHorizontalClick(view, (NewsItem) model, position);
            }

            @Override
            public void onModuleMoreClick(View view, Object model, int position) {
                handleModuleMoreClick(view, (NewsItem) model, position);
            }

            @Override
            public void onUnLikeClick(View view, Object model, int position) {
                handleUnLikeClick(view, (NewsItem) model, position);
            }

            public void handleHorizontalClick(View view, NewsItem item, int position) {
            }

            public void handleUnLikeClick(View view, NewsItem item, int position) {
            }
        });

        // Each dy is added to scrollOffset, which drives task dispatch and the read tracker's
        // maximum progress. List exposure is reported on every scroll callback before the paging
        // checks.
        detailRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                TaskDispatcher.getInstance().dispatchResult(scrollOffset, newsUrl, taskPageFrom);
                if (null != antiCheatingHelper) {
                    antiCheatingHelper.updateMaxProgress(scrollOffset);
                }
                final int position = detailLayoutManager.findLastVisibleItemPosition();
                if (null != relatedPresenter) {
                    relatedPresenter.reportListExposure(newsId, detailLayoutManager);
                }
                int totalCount = detailLayoutManager.getItemCount();
                // The last attached child is null while the list has no children, and in that case
                // both paging checks are skipped.
                View lastView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                if (null == lastView) {
                    return;
                }
                int lastPosition = recyclerView.getLayoutManager().getPosition(lastView);
                // Prefetch check: when the second-to-last item is the last visible one while
                // scrolling down, the next page is requested. With 20 items this fires when
                // position 18 becomes the last visible position.
                if (position == totalCount - 1 - 1 && dy > 0) {
                    if (hasMore) {
                        relatedPresenter.requestRelatedList(getActivity(), newsId);
                    } else {
                        relatedPresenter.removeFooter();
                    }
                }
                // Second check: the final item is attached while the list can still scroll down.
                // After the request, a runnable 2 seconds later scrolls the list back by 2 dp if
                // it can no longer scroll down, and that scrollBy triggers another onScrolled
                // call.
                if (detailRecycler.canScrollVertically(1) && lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    if (hasMore) {
                        // A no-data footer left by showEmpty is cleared once before the retry
                        // request.
                        if (needRefreshRelated) {
                            needRefreshRelated = false;
                            relatedPresenter.updateFooter(null);
                        }
                        relatedPresenter.requestRelatedList(getActivity(), newsId);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                if (detailRecycler.canScrollVertically(1)) {
                                    return;
                                }
                                detailRecycler.scrollBy(0, -DensityUtil.dp2px(2));
                            }
                        }, 2000);

                    } else {
                        relatedPresenter.removeFooter();
                    }
                }
            }
        });
    }

    /**
     * Moves the read-more icon between -15 px and 0 on translationY. Each leg lasts 500 ms, and
     * REVERSE with INFINITE repeats makes it bounce until onReadMoreClick ends the animator.
     */
    private void startReadMoreAnimation() {
        rotateAnimator = ObjectAnimator.ofFloat(readMoreIcon, "translationY", -15, 0);
        rotateAnimator.setDuration(500);
        rotateAnimator.setRepeatMode(ValueAnimator.REVERSE);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.start();
    }

    /**
     * Redraws the like icon and count text from liked and likeCount. The count is kept in range
     * first: a value equal to Integer.MAX_VALUE becomes 0 through the modulo, and negative values
     * become 0. Counts of 10000 or more are shown in units of ten thousand using integer division,
     * so 25300 is passed as 2 to the big-number string. Counts from 1 to 9999 use the plain
     * string, and 0 has its own string.
     */
    private void refreshLikeState() {
        if (liked) {
            likeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news2345_icon_laud_selected));
            likeCountText.setTextColor(ResourceUtils.getColor(R.color.news2345_ff3333));
        } else {
            if (isNightMode) {
                ViewStyleUtils.applyTextColor(likeCountText);
                // mutate() gives this drawable its own state, so the night tint does not spread to
                // other users of the same resource.
                Drawable draw = ResourceUtils.getDrawable(R.drawable.news2345_icon_laud_normal).mutate();
                ViewStyleUtils.applyDrawableTint(draw);
                likeIcon.setImageDrawable(draw);
            } else {
                likeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news2345_icon_laud_normal));
                likeCountText.setTextColor(ResourceUtils.getColor(R.color.news2345_222222));
            }
        }
        likeCount = likeCount % Integer.MAX_VALUE;
        if (likeCount < 0) {
            likeCount = 0;
        }
        String likeText;
        if (likeCount <= 0) {
            likeText = ResourceUtils.getString(R.string.news2345_native_like_zero);
        } else if (likeCount >= 10000) {
            int likeCountBig = likeCount / 10000;
            likeText = ResourceUtils.formatString(R.string.news2345_native_like_big, likeCountBig);
        } else {
            likeText = ResourceUtils.formatString(R.string.news2345_native_like, likeCount);
        }
        likeCountText.setText(likeText);
    }

    /**
     * Collapses an expanded article back to the read-more state. It acts only in spread mode 1
     * while contentExpanded is true, and it runs from onRefresh so a reload starts collapsed. The
     * WebView and webContainer both get screenHeight * spreadRatio. Then either the download entry
     * with its bounce animation or the plain read-more bar is shown, depending on
     * GuideDialogManager, and the like bar is hidden.
     */
    private void applyReadMoreState() {
        if (!contentExpanded) {
            return;
        }
        if (spreadMode != 1) {
            return;
        }
        if (webView == null) {
            return;
        }
        RelativeLayout.LayoutParams webViewParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        webViewParams.height = (int) (screenHeight * spreadRatio);
        webView.setLayoutParams(webViewParams);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webContainer.getLayoutParams();
        params.height = (int) (screenHeight * spreadRatio);
        webContainer.setLayoutParams(params);
        readMoreBg.setVisibility(View.VISIBLE);
        if (GuideDialogManager.getInstance().isDownloadEntryAvailable()) {
            EventTracker.track("readmore2_position");
            downloadLayout.setVisibility(View.VISIBLE);
            startReadMoreAnimation();
            readMoreLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(GuideDialogManager.getInstance().getDownloadButtonText())) {
                downloadButton.setText(GuideDialogManager.getInstance().getDownloadButtonText());
            } else {
                downloadButton.setText(R.string.news2345_btn_download);
            }
        } else {
            downloadLayout.setVisibility(View.GONE);
            readMoreLayout.setVisibility(View.VISIBLE);
        }
        likeContainer.setVisibility(View.GONE);
        contentExpanded = false;
    }

    /**
     * Colors the progress bar, hides share when sharing is unsupported and tints the top icons. It
     * then picks one of two bar layouts. With a host bookmarks listener the nav bar and its
     * divider are shown, the title bar is hidden and headerViewPager is offset only by the status
     * bar. Without one the nav bar is hidden, the offset is 48 dp plus the status bar, and
     * applyTitleMode styles the title bar. bindTopButtons runs last because onCreateView has
     * already pointed the button fields at the chosen bar.
     */
    private void applyTitleBarStyle() {
        if (progressBar != null) {
            progressBar.setProgreeColor(new int[]{ResourceUtils.parseColor(AppConfig.progressStartColor), ResourceUtils.parseColor(AppConfig.progressEndColor)});
        }
        if (!NewsShareAction.isSupportShare()) {
            shareButton.setVisibility(View.GONE);
        }
        applyIconTint(backButton, AppConfig.iconTintColor);
        applyIconTint(shareButton, AppConfig.iconTintColor);
        applyIconTint(moreButton, AppConfig.iconTintColor);
        if (closeButton != null) {
            applyIconTint(closeButton, AppConfig.iconTintColor);
        }
        if (bookmarksListener != null) {
            navBar.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.view_nav_bar_line).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.news2345_titlebar).setVisibility(View.GONE);
            headerViewPager.setTopOffset(StatusBarUtils.getStatusBarHeight(getActivity()));
            adjustNavBarLayout();
            navBar.setNavBarClickListener(new NavBarListenerAdapter() {
                @Override
                public void onHomeClick() {
                    Activity activity = getActivity();
                    if (null != activity && !activity.isFinishing()) {
                        activity.finish();
                    }
                }

                // Asks the host whether the current WebView URL is already saved, then removes it
                // or saves it. bookmarked and the icon change only when the host call returns
                // true. Saving sends the JSON from buildDetailEvent along with the title and URL.
                @Override
                public void onSaveClick() {
                    final String currentUrl = null != webView ? webView.getUrl() : null;
                    if (TextUtils.isEmpty(currentUrl)) {
                        return;
                    }
                    if (null == bookmarksListener) {
                        return;
                    }
                    bookmarked = bookmarksListener.isSaveBookmarks(getActivity(), currentUrl);
                    if (bookmarked) {
                        if (bookmarksListener.cancelBookmarks(getActivity(), currentUrl)) {
                            EventTracker.track("news_collect", "remove");
                            bookmarked = !bookmarked;
                            Drawable drawable = null;
                            if (isNightMode) {
                                drawable = ResourceUtils.getDrawable(R.drawable.news2345_toolbar_icon_save_unselect).mutate();
                                ViewStyleUtils.applyDrawableTint(drawable);
                            } else {
                                drawable = ResourceUtils.getDrawable(R.drawable.news2345_toolbar_icon_save_unselect).mutate();
                                drawable.setColorFilter(ResourceUtils.parseColor(AppConfig.iconTintColor), PorterDuff.Mode.SRC_ATOP);
                            }
                            saveButton.setImageDrawable(drawable);
                        }
                    } else {
                        if (bookmarksListener.saveBookmarks(getActivity(), newsTitle, currentUrl, buildDetailEvent(currentUrl))) {
                            EventTracker.track("news_collect");
                            ReportHelper.reportArticleAction(mediaId, mDetailModel != null ? mDetailModel.getItem() : null, newsTitle, currentUrl);
                            bookmarked = !bookmarked;
                            saveButton.setImageResource(R.drawable.news2345_toolbar_icon_save_selected);
                        }
                    }
                }
            });
        } else {
            headerViewPager.setTopOffset(DensityUtil.dp2px(48) + StatusBarUtils.getStatusBarHeight(getActivity()));
            if (null != navBar) {
                navBar.setVisibility(View.GONE);
            }
            applyTitleMode();
        }
        bindTopButtons();
    }

    /**
     * The red packet is allowed only for the default media id, a known item that is not type 2,
     * and a task whose rules.from mask contains every bit of taskPageFrom. For example, from = 6
     * with taskPageFrom = 2 gives 6 & 2 = 2 and passes, while taskPageFrom = 1 gives 0 and fails.
     */
    private boolean canShowRedPack() {
        if (!MediaIdUtils.isDefaultMediaId(getActivity(), mediaId)) {
            return false;
        }
        if (null == newsModel) {
            return false;
        }
        if (newsModel.iGetNewsType() == 2) {
            return false;
        }
        TaskListDataModel currentModel = TaskListManager.getInstance().getRedPacketTask();
        if (null != currentModel && null != currentModel.rules) {
            return (currentModel.rules.from & taskPageFrom) == taskPageFrom;
        }
        return false;
    }

    /**
     * Claim flow, checked in this order. Dismiss the tip and notify progress 2, call
     * RedPackageManager.disableForToday, and hide the button if the task should no longer show.
     * Send guests to the login callback, show the guide while rolls are still short, and require a
     * network connection. Finally, block repeat clicks with taskRunning and call
     * FinishTaskRequest. Every async callback checks again that the activity is alive.
     */
    private void onRedPackClick() {
        if (isActivityGone()) {
            return;
        }
        stopRedPackTimer();
        ProgressNotifier.getInstance().notifyProgress(2);
        RedPackageManager.disableForToday();
        final TaskListDataModel currentModel = TaskListManager.getInstance().getRedPacketTask();
        if (!ListRedPacketManager.getInstance().shouldShowRedPacket(currentModel)) {
            hideRedPack();
            return;
        }
        if (!UserSession.getInstance().isLoggedIn()) {
            if (AppCallbacks.loginCallback != null) {
                AppCallbacks.loginCallback.loginIn(getActivity());
            }
            return;
        }
        // Not ready yet: the guide gets the remaining rolls times rules.readTime. For example,
        // nextTaskRolls 5, scrolledRolls 3 and readTime 30 give 60. No dialog is shown when
        // readTime is not positive.
        if (scrolledRolls < currentModel.rules.nextTaskRolls) {
            EventTracker.track("task_gfhongbao_click", "growing");

            TaskListDataModel model = TaskListManager.getInstance().getRedPacketTask();
            if (model != null && null != model.rules && model.rules.readTime > 0) {
                RedPackageGuideDialog guideDialog = new RedPackageGuideDialog(getActivity(), (currentModel.rules.nextTaskRolls - scrolledRolls) * model.rules.readTime);
                guideDialog.show();
            }
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), R.string.news2345_loading_net_error);
            return;
        }
        if (taskRunning) {
            return;
        }
        taskRunning = true;
        EventTracker.track("task_gfhongbao_click", "ready");
        // DoTaskCallback is created with this article's id. onRequestDone releases the taskRunning
        // guard that was set just above.
        FinishTaskRequest.finishTaskWithData(mediaId, new DoTaskCallback(getNewsId()) {
            @Override
            public void onRequestDone() {
                if (isActivityGone()) {
                    return;
                }
                taskRunning = false;
            }

            @Override
            public void onTaskCompleted(DoTaskBean model) {
                if (isActivityGone()) {
                    return;
                }
                scrolledRolls = 0;
                // On success the local roll counter restarts at 0, the click position from
                // ClickImageView is uploaded with the current time, and the button goes back to
                // the growing image.
                RewardUtils.uploadTaskBean(new OfficialRedAntiCheatingModel(System.currentTimeMillis(), redPackView.getClickPos()));
                GlideImageLoader.loadResource(redPackView, R.drawable.news2345_icon_red_pack_unselect);
                // A missing doTaskDataModel or a negative coin value from the response is shown as
                // 0 coins in the receive dialog.
                int goldCoin = 0;
                if (null != model.doTaskDataModel) {
                    goldCoin = model.doTaskDataModel.goldCoin;
                    if (goldCoin < 0) {
                        goldCoin = 0;
                    }
                    if (model.doTaskDataModel.isFinished == 1) {
                        EventTracker.track("task_finish", "gfhongbao");
                        TaskReporter.reportTaskFinish("gfhongbao");
                    }
                }
                RedPackageReceiveDialog receiveDialog = new RedPackageReceiveDialog(getActivity(), currentModel, goldCoin);
                receiveDialog.show();
                // The shared task list is updated with the response before visibility is checked
                // again, so a task that has just run out hides the button. Listeners are then
                // notified with type 5.
                TaskListManager.getInstance().updateRedPacketTask(model.doTaskDataModel);
                if (!ListRedPacketManager.getInstance().shouldShowRedPacket(TaskListManager.getInstance().getRedPacketTask())) {
                    hideRedPack();
                }
                ProgressNotifier.getInstance().notifyProgress(5);

            }

            @Override
            public void onTaskFailed(String message) {
                if (isActivityGone()) {
                    return;
                }
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showText(getActivity(), message);
                }
            }
        });
    }

    /**
     * Synchronized on the fragment. When canShowRedPack passes and the task should show, the
     * button replaces the title and scrolledRolls is copied from the task rules. A ready task
     * loads the surprise URL when isNextTaskSurprise is 1, otherwise the detail URL, and falls
     * back to a bundled image when the URL is empty; otherwise the growing image is loaded. The
     * very first display, tracked by a preference flag, posts the tip 800 ms later.
     */
    private synchronized void updateRedPackState() {
        if (!canShowRedPack()) {
            return;
        }
        TaskListDataModel currentModel = TaskListManager.getInstance().getRedPacketTask();
        if (!ListRedPacketManager.getInstance().shouldShowRedPacket(currentModel)) {
            hideRedPack();
            return;
        }
        if (null == redPackView) {
            return;
        }
        redPackView.setVisibility(View.VISIBLE);
        if (null != titleView) {
            titleView.setVisibility(View.GONE);
        }
        scrolledRolls = currentModel.rules.scrolledRolls;
        if (scrolledRolls >= currentModel.rules.nextTaskRolls) {
            String redUrl = currentModel.rules.isNextTaskSurprise == 1 ? currentModel.rules.detailSurpriseImgUrl : currentModel.rules.detailImgUrl;
            if (!TextUtils.isEmpty(redUrl)) {
                GlideImageLoader.loadUrlWithPlaceholder(redPackView, redUrl, R.drawable.news2345_icon_red_pack_select);
            } else {
                GlideImageLoader.loadResource(redPackView, R.drawable.news2345_icon_red_pack_select);
            }
            EventTracker.track("task_gfhongbao_show", "ready");
        } else {
            //非红包阶段
            GlideImageLoader.loadResource(redPackView, R.drawable.news2345_icon_red_pack_unselect);
            EventTracker.track("task_gfhongbao_show", "growing");
        }
        boolean isFirstShow = PrefsHelper.getBoolean("news_detail_red_package_first_show_tips", true);
        if (isFirstShow) {
            PrefsHelper.setBoolean("news_detail_red_package_first_show_tips", false);
            redPackView.postDelayed(showRedPackTipTask, 800L);
        }

    }

    /**
     * Needs a bound WebView and an added fragment. The WebView is drawn into a bitmap as wide as
     * the WebView and screenHeight tall, and if allocation throws an Error the dialog gets a null
     * bitmap. The dialog is shown only when it says it should, and then task handlers are paused
     * and the read tracker is told about the share.
     */
    private void shareNews() {
        if (null == webView) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (AppCallbacks.userCallback != null) {
            EventTracker.track("share_button", AppCallbacks.userCallback.getUserType());
        }

        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(webView.getWidth(), screenHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            webView.draw(canvas);
        } catch (Error error) {
        }
        NewsShareDialog shareDialog = new NewsShareDialog.Builder()
                .setActivity(getActivity())
                .setMediaId(mediaId)
                .setTitle(webView.getTitle())
                .setContent(webView.getTitle())
                .setUrl(webView.getUrl())
                .setBitmap(bitmap)
                .setNewsId(newsId)
                .setSdkDatabox(sdkDataBox)
                .setDatabox(dataBox)
                .setShareCallback(new ShareReporter())
                .build();
        if (null != shareDialog && shareDialog.isShouldShowShareDialog()) {
            TaskDispatcher.getInstance().pauseHandlers();
            if (null != antiCheatingHelper) {
                antiCheatingHelper.onShare();
            }
            shareDialog.show();
        }
    }


    /**
     * Binds whichever ImageViews onCreateView chose, from the title bar or the nav bar, so it has
     * to run after that choice. Each more-button click creates a new menu with this fragment as
     * listener and clears the field on dismiss, which lets onBackPressed and onDestroyView tell
     * whether a menu is open.
     */
    private void bindTopButtons() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNewsPageBackKey("button");
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNews();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                if (getActivity().isFinishing()) {
                    return;
                }
                moreDialog = new MoreMenuDialog(getActivity(), NativeDetailFragment.this, mediaId, null == webView ? "" : webView.getTitle(), newsUrl, newsId, sdkDataBox, dataBox);
                moreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        moreDialog = null;
                    }
                });
                moreDialog.show();
            }
        });
    }

    /**
     * A new error while the error page is already visible only shows a no-network toast. Otherwise
     * the error layout is sized and shown in place of the H5 block, the share, more and save
     * buttons and the red packet are hidden, and the reason is tracked along with a video or news
     * label, where type 2 counts as video.
     */
    private void showErrorPage(String reason) {
        adjustErrorLayout();
        if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
            Toast.makeText(StarNewsSdk.getContext(), ResourceUtils.getString(R.string.news2345_no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        EventTracker.track("errorpage", reason);
        if (newsModel != null) {
            EventTracker.track("errorpagenum", newsModel.iGetNewsType() == 2 ? "video" : "news");
        } else {
            EventTracker.track("errorpagenum");
        }
        h5Container.setVisibility(View.GONE);
        setShareVisibility(View.GONE);
        hideRedPack();
    }

    /**
     * Registers this fragment with ProgressNotifier, which onDestroyView undoes. Clicks for which
     * ThrottleUtils.isWithinInterval(200) returns true are dropped before the claim flow, then the
     * button's first state is applied.
     */
    private void initRedPackView() {
        redPackView = (ClickImageView) rootView.findViewById(R.id.news2345_img_red_package);
        ProgressNotifier.getInstance().addListener(this);
        redPackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ThrottleUtils.isWithinInterval(200)) {
                    return;
                }
                onRedPackClick();
            }
        });
        updateRedPackState();
    }

    /**
     * Ad list shown below the article. Clicks go through onNewsItemClick and are tracked with the
     * button label; its data arrives in showMiddleAds.
     */
    private void initMiddleAds() {
        middleAdapter = new NewsListAdapter();
        middleAdapter.setClickListener(new ItemClickListener() {
            public void handleItemClick(View view, NewsItem item, int position) {
                onNewsItemClick(view, item, position);
                EventTracker.track("adxq_click", "button");
            }

            public void handleModuleMoreClick(View view, NewsItem item, int position) {
            }

            @Override
            public void onExposureView(LinearLayoutManager manager, List list) {
            }

            @Override
            public void onItemClick(View view, Object model, int position) {
                handleItemClick(view, (NewsItem) model, position);
            }

            @Override
            public void onItemHorizontalClick(View view, Object model, int position) {
                handleHorizontalClick(view, (NewsItem) model, position);
            }

            @Override
            public void onModuleMoreClick(View view, Object model, int position) {
                handleModuleMoreClick(view, (NewsItem) model, position);
            }

            @Override
            public void onUnLikeClick(View view, Object model, int position) {
                handleUnLikeClick(view, (NewsItem) model, position);
            }

            public void handleHorizontalClick(View view, NewsItem item, int position) {
            }

            public void handleUnLikeClick(View view, NewsItem item, int position) {
            }
        });
        middleLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        middleRecycler.setLayoutManager(middleLayoutManager);
        middleRecycler.setAdapter(middleAdapter);
    }

    /**
     * Expands the article to its measured height and swaps the read-more overlay and download
     * entry for the like bar. The content-height listener resizes only while contentExpanded stays
     * true, so once applyReadMoreState has collapsed the page, later height changes leave it
     * collapsed.
     */
    private void showFullContent() {
        resizeWebView();
        readMoreBg.setVisibility(View.GONE);
        readMoreLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);
        likeContainer.setVisibility(View.VISIBLE);
        contentExpanded = true;
        webView.setContentChangeListener(new BrowserWebView.ContentHeightListener() {
            @Override
            public void onContentHeightChanged(int newHeight) {
                if (contentExpanded) {
                    resizeWebView();
                }
            }
        });
    }

    /**
     * Dismisses the tip and cancels its pending timed dismissal. The show task posted on
     * redPackView is cancelled separately in hideRedPack.
     */
    private void stopRedPackTimer() {
        if (null != redPackTipPopup) {
            redPackTipPopup.dismissTip();
        }
        try {
            handler.removeCallbacks(hideRedPackTipTask);
        } catch (Exception ex) {
        }

    }

    /**
     * The order matters. The adapters, layout managers and webPresenter created by the init calls
     * are used by the scroll listener below and by updateNightMode at the end. The host activity
     * gets the WebView for long-click handling only when it is alive and a StarNewsDetailActivity.
     */
    private void setupView() {
        initTopAds();
        loadNewsDetail();
        initMiddleAds();
        initLikeAndDislike();
        initRelatedList();
        applyTitleBarStyle();
        FragmentActivity activity = getActivity();
        if (ContextUtils2.isActivityAlive(activity)) {
            if (activity instanceof StarNewsDetailActivity) {
                ((StarNewsDetailActivity) activity).setupImageLongClick(webView);
            }
        }
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 刷新当前H5
                onRefresh();
            }
        });

        // Called for every scroll of the whole page. It reports newly visible search tags, stores
        // the absolute Y as scrollOffset for tasks and the read tracker, and reports exposure for
        // the related list and both ad lists. It then runs the same two paging checks as the
        // recycler listener, with the end of the page reached when currentY equals maxY.
        headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                reportRelatedShow();
                scrollOffset = currentY;
                TaskDispatcher.getInstance().dispatchResult(scrollOffset, newsUrl, taskPageFrom);
                if (null != antiCheatingHelper) {
                    antiCheatingHelper.updateMaxProgress(scrollOffset);
                }
                final int position = detailLayoutManager.findLastVisibleItemPosition();
                if (null != relatedPresenter) {
                    relatedPresenter.reportListExposure(newsId, detailLayoutManager);
                    relatedPresenter.reportTopAdExposure(topLayoutManager);
                    relatedPresenter.reportButtonAdExposure(middleLayoutManager);
                }
                int totalCount = detailLayoutManager.getItemCount();
                View lastView = detailRecycler.getLayoutManager().getChildAt(detailRecycler.getLayoutManager().getChildCount() - 1);
                if (null == lastView) {
                    return;
                }
                int lastPosition = detailRecycler.getLayoutManager().getPosition(lastView);
                if (position == totalCount - 1 - 1 && currentY > 0) {
                    if (hasMore) {
                        relatedPresenter.requestRelatedList(getActivity(), newsId);
                    } else {
                        relatedPresenter.removeFooter();
                    }
                }
                if (currentY == maxY && lastPosition == detailRecycler.getLayoutManager().getItemCount() - 1) {
                    if (hasMore) {
                        if (needRefreshRelated) {
                            needRefreshRelated = false;
                            relatedPresenter.updateFooter(null);
                        }
                        relatedPresenter.requestRelatedList(getActivity(), newsId);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                if (detailRecycler.canScrollVertically(1)) {
                                    return;
                                }
                                // In this listener the outer pager, not the recycler, is scrolled
                                // back by 2 dp when the list can no longer scroll down.
                                headerViewPager.scrollBy(0, -DensityUtil.dp2px(2));
                            }
                        }, 2000);

                    } else {
                        relatedPresenter.removeFooter();
                    }
                }
            }
        });
        updateNightMode(isNightMode);
    }

    private void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Ad list above the article. Its placeholder image is shown only when topAdSwitch is 1 and is
     * hidden again by showNewsList, hideTopAd or onRefresh.
     */
    private void initTopAds() {
        topAdAdapter = new NewsListAdapter();
        topAdAdapter.setClickListener(new ItemClickListener() {
            public void handleItemClick(View view, NewsItem item, int position) {
                onNewsItemClick(view, item, position);
                EventTracker.track("adxq_click", "top");
            }

            public void handleModuleMoreClick(View view, NewsItem item, int position) {
            }

            @Override
            public void onExposureView(LinearLayoutManager manager, List list) {
            }

            @Override
            public void onItemClick(View view, Object model, int position) {
                handleItemClick(view, (NewsItem) model, position);
            }

            @Override
            public void onItemHorizontalClick(View view, Object model, int position) {
                handleHorizontalClick(view, (NewsItem) model, position);
            }

            @Override
            public void onModuleMoreClick(View view, Object model, int position) {
                handleModuleMoreClick(view, (NewsItem) model, position);
            }

            @Override
            public void onUnLikeClick(View view, Object model, int position) {
                handleUnLikeClick(view, (NewsItem) model, position);
            }

            public void handleHorizontalClick(View view, NewsItem item, int position) {
            }

            public void handleUnLikeClick(View view, NewsItem item, int position) {
            }
        });

        topLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        topAdRecycler.setLayoutManager(topLayoutManager);
        topAdRecycler.setAdapter(topAdAdapter);
        if (topAdSwitch == 1) {
            topAdPlaceholder.setVisibility(View.VISIBLE);
        } else {
            topAdPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * Common end of all three read-more entry points: it reports the expansion, stops the bounce
     * animation if one was started, and shows the full content.
     */
    private void onReadMoreClick() {
        ReportHelper.reportNewsTitleUrl(mediaId, newsId, newsTitle, newsUrl);
        if (rotateAnimator != null) {
            rotateAnimator.end();
        }
        showFullContent();
    }

    /**
     * Reuses one DetailEventModel and turns it into JSON for bookmarks and the guide dialog. Item
     * fields are refreshed only when the detail model has an item, so without one any earlier
     * values stay. Channel, task page flag and the direct open type are always set.
     */
    private String buildDetailEvent(String currentUrl) {
        if (detailEventModel == null) {
            detailEventModel = new DetailEventModel();
        }
        NewsItem item = null == mDetailModel ? null : mDetailModel.getItem();
        if (item != null) {
            detailEventModel.setNewsId(item.iGetNewsId());
            detailEventModel.setTitle(newsTitle);
            detailEventModel.setUrl(currentUrl);
            detailEventModel.setMediaId(mediaId);
            detailEventModel.setSdkDataBox(item.iGetSDKDataBox());
            detailEventModel.setDataBox(item.iGetDataBox());
            detailEventModel.setLikeCount(item.iGetLikeCount());
            detailEventModel.setPageConfigModel(item.iGetPageConfig());
        }
        detailEventModel.setChannelType(channelType);
        detailEventModel.setTaskPageFrom(taskPageFrom);
        detailEventModel.setPageOpenType(PageType.DIRECT);
        return GsonUtils2.getInstance().toJson(detailEventModel);
    }

    /**
     * Share stays hidden whenever sharing is unsupported, whatever value is passed. The save
     * button exists only in nav-bar mode, hence its null check.
     */
    private void setShareVisibility(int visible) {
        shareButton.setVisibility(NewsShareAction.isSupportShare() ? visible : View.GONE);
        moreButton.setVisibility(visible);
        if (null != saveButton) {
            saveButton.setVisibility(visible);
        }
    }

    /**
     * A saved URL always shows the selected icon without a tint. The unsaved icon is a mutated
     * copy, tinted with the night palette or with AppConfig.iconTintColor. Nothing happens in
     * title-bar mode, where saveButton is null.
     */
    private void updateSaveIcon(boolean isNightMode) {
        Drawable drawable = null;
        if (isNightMode) {
            if (null == saveButton) {
                return;
            } else {
                if (bookmarked) {
                    saveButton.setImageResource(R.drawable.news2345_toolbar_icon_save_selected);
                    return;
                } else {
                    drawable = ResourceUtils.getDrawable(R.drawable.news2345_toolbar_icon_save_unselect).mutate();
                    ViewStyleUtils.applyDrawableTint(drawable);
                }
            }
        } else {
            if (null == saveButton) {
                return;
            } else {
                if (bookmarked) {
                    saveButton.setImageResource(R.drawable.news2345_toolbar_icon_save_selected);
                    return;
                } else {
                    drawable = ResourceUtils.getDrawable(R.drawable.news2345_toolbar_icon_save_unselect).mutate();
                    drawable.setColorFilter(ResourceUtils.parseColor(AppConfig.iconTintColor), PorterDuff.Mode.SRC_ATOP);
                }

            }
        }
        saveButton.setImageDrawable(drawable);
    }

    /**
     * Connects the progress bar, shows the task float, and registers this fragment and its
     * RedPacketManager with the shared TaskDispatcher. It configures the WebView, binds it to a
     * new DetailWebPresenter and turns off the WebView's own scrolling. It then sets up either the
     * collapsed read-more state or the full content, passes page info to the presenter and read
     * tracker, may request the list reward, and binds the three read-more entry points.
     */
    private void loadNewsDetail() {
        progressBar.setProgressProvider(progressCallback);
        taskTracker = new RedPacketManager(rootView);
        taskTracker.showFloat(TaskDispatcher.newsTypeOf(newsModel));
        TaskDispatcher.getInstance().setListener(taskTracker);
        TaskDispatcher.getInstance().setDetailFragment(this);
        TaskListManager.getInstance().refreshIfNeeded();
        setupWebSettings(webView);
        String source = "", itemNewsId = "";
        if (newsModel != null) {
            source = newsModel.iGetThirdSource();
            itemNewsId = newsModel.iGetNewsId();
        }
        webPresenter = new DetailWebPresenter(getActivity(), this, 0, mediaId, source, itemNewsId);
        webPresenter.bindWebView(webView, newsUrl);
        webView.setCanScoll(false);
        // Collapsed start: only webContainer is cut to screenHeight * spreadRatio here. A page
        // shorter than that is later shown whole by adjustWebViewHeight. When GuideDialogManager
        // gives no button text, the download button keeps the text it already has.
        if (spreadMode == 1) {
            //启动H5首刷调整
            EventTracker.track("readmore_position");
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webContainer.getLayoutParams();
            params.height = (int) (screenHeight * spreadRatio);
            webContainer.setLayoutParams(params);
            if (GuideDialogManager.getInstance().isDownloadEntryAvailable()) {
                EventTracker.track("readmore2_position");
                downloadLayout.setVisibility(View.VISIBLE);
                startReadMoreAnimation();
                readMoreLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(GuideDialogManager.getInstance().getDownloadButtonText())) {
                    downloadButton.setText(GuideDialogManager.getInstance().getDownloadButtonText());
                }
            } else {
                downloadLayout.setVisibility(View.GONE);
                readMoreLayout.setVisibility(View.VISIBLE);
            }

        } else {
            // Outside spread mode the failure event label depends on whether the red-package guide
            // could show, and the article is expanded right away.
            if (GuideDialogManager.getInstance().canShowRedPackage()) {
                EventTracker.track("readmore2_fail", "close1");
            } else {
                EventTracker.track("readmore_fail", "close");
            }
            showFullContent();
        }
        webPresenter.setNewsInfo(newsUrl, TaskDispatcher.newsTypeOf(newsModel), taskPageFrom);
        if (antiCheatingHelper != null) {
            antiCheatingHelper.setNewsInfo(newsUrl, mPageFrom, channelType, newsModel);
        }

        // The list reward is considered only when the page was opened from the list, an item
        // exists and no request has been sent yet. After a request, redPackShown makes
        // isRedPackNews return true.
        if ((firstTaskCheck) && (newsModel != null) && mPageFrom == TaskStates.FROM_LIST) {

            if (newsModel.iIsShowRedPacket()) {
                EventTracker.track("task_reward");
            }

            if (ListRedPacketManager.getInstance().isCanRequestReward(channelType, newsModel.iGetNewsId(), mediaId)) {
                redPackShown = true;
                firstTaskCheck = false;
                EventTracker.track("task_reward_news_model_legal");
                ListRedPacketManager.getInstance().requestReward(getNewsId(), mediaId, this);
            }

        }

        // All three outcomes of the guide dialog lead to onReadMoreClick, so the article always
        // expands once the guide is finished.
        readMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideDialogManager.getInstance().setWebUrl(buildDetailEvent(newsUrl));
                GuideDialogManager.getInstance().showGuide(getActivity(), false, new GuideDialogManager.OnGuideDialogListener() {
                    @Override
                    public void onActiveDialogDismiss(boolean success) {
                        onReadMoreClick();
                    }

                    @Override
                    public void onDownloadDialogDismiss(boolean canceled, boolean success) {
                        onReadMoreClick();
                    }

                    @Override
                    public void onNoShowDialog() {
                        onReadMoreClick();
                    }
                });
            }
        });

        readMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track("readmore_click");
                onReadMoreClick();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track("readmore2_download_");
                onReadMoreClick();
                GuideDialogManager.getInstance().startDownload();
            }
        });


    }


    /**
     * Walks the search tags and reports a tag text once when at least 50 percent of it is
     * vertically visible. A tag that is not a String throws on the cast, which leaves name null,
     * and empty names are skipped.
     */
    private void reportRelatedShow() {
        if (null == searchAutoLine) {
            return;
        }
        for (int i = 0; i < searchAutoLine.getChildCount(); i++) {
            View childAt = searchAutoLine.getChildAt(i);
            if (null == childAt) {
                continue;
            }
            String name = null;
            try {
                name = (String) childAt.getTag();
            } catch (Exception ex) {
            }

            if (null == reportedSearches) {
                reportedSearches = new ArrayList<String>();
            }
            if (!TextUtils.isEmpty(name) && !reportedSearches.contains(name)) {
                int percent = ReportHelper.getVerticalVisiblePercent(childAt);
                if (percent >= 50) {
                    EventTracker.track("related_searches_show");
                    ReportHelper.reportSearchSource(mediaId, name, newsModel);
                    reportedSearches.add(name);
                }
            }
        }
    }

    /**
     * Undoes showErrorPage: shows the H5 block, hides the error layout, restores the top buttons
     * and evaluates the red packet again.
     */
    private void showContentView() {
        h5Container.setVisibility(View.VISIBLE);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        setShareVisibility(View.VISIBLE);
        updateRedPackState();
    }


    /**
     * Title-bar mode only. The title text comes from AppConfig for video items (type 2) or news
     * items, with bundled strings as fallback, and titleView is hidden when showTitleDesc is off.
     * The bar holding backButton gets the configured color and height. headerViewPager's bottom
     * margin is set to 0 because the nav bar is not used.
     */
    private void applyTitleMode() {
        if (!AppConfig.showTitleDesc) {
            titleView.setVisibility(View.GONE);
        } else {
            if (newsModel != null) {
                if (newsModel.iGetNewsType() == 2) {
                    if (TextUtils.isEmpty(AppConfig.videoTitleDesc)) {
                        titleView.setText(R.string.news2345_title_video_desp);
                    } else {
                        titleView.setText(AppConfig.videoTitleDesc);
                    }
                } else {
                    if (TextUtils.isEmpty(AppConfig.newsTitleDesc)) {
                        titleView.setText(R.string.news2345_title_desp);
                    } else {
                        titleView.setText(AppConfig.newsTitleDesc);
                    }
                }
                if (AppConfig.titleTextSize > 0) {
                    titleView.setTextSize(AppConfig.titleTextSize);
                }
            }
            titleView.setTextColor(ResourceUtils.parseColor(AppConfig.titleTextColor));
        }
        ViewGroup parentBar = (ViewGroup) backButton.getParent();
        if (null != parentBar) {
            parentBar.setBackgroundColor(ResourceUtils.parseColor(AppConfig.topBarColor));
            ViewGroup.LayoutParams barLayoutParams = parentBar.getLayoutParams();
            if (barLayoutParams == null) {
                barLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (AppConfig.navBarHeight > 0) {
                barLayoutParams.height = ScreenUtils.dpToPx(getContext(), AppConfig.navBarHeight);
            }
            parentBar.setLayoutParams(barLayoutParams);
        }
        ViewGroup.LayoutParams viewPagerLayoutParams = headerViewPager.getLayoutParams();
        if (viewPagerLayoutParams == null) {
            viewPagerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (viewPagerLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPagerLayoutParams;
            params.bottomMargin = 0;
            headerViewPager.setLayoutParams(params);
        }
    }

    /**
     * Returns early when canShowRedPack fails, so it acts only on pages that can have the button.
     * It makes the button INVISIBLE, which keeps its layout space, restores the title according to
     * showTitleDesc, and cancels both the pending tip display and the timed dismissal.
     */
    private void hideRedPack() {
        if (!canShowRedPack()) {
            return;
        }
        if (titleView != null) {
            titleView.setVisibility(AppConfig.showTitleDesc ? View.VISIBLE : View.GONE);
        }
        if (redPackView != null) {
            redPackView.setVisibility(View.INVISIBLE);
            try {
                // 如果是弹框状态，先取消弹框展示
                redPackView.removeCallbacks(showRedPackTipTask);
            } catch (Exception ex) {
            }
        }
        stopRedPackTimer();
    }

    private boolean isAttached() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    // The error page is short when related content follows it, otherwise it fills the screen
    private void adjustErrorLayout() {
        LinearLayout.LayoutParams errorParams = (LinearLayout.LayoutParams) errorLayout.getLayoutParams();
        if (hasRelated) {
            errorParams.height = DensityUtil.dp2px(226);
            errorLine.setVisibility(View.VISIBLE);
        } else {
            // For example, a 2000 px screen, 70 dp at a density of 3 (210 px) and a 75 px status
            // bar give 1715 px.
            errorParams.height = screenHeight - DensityUtil.dp2px(70) - StatusBarUtils.getStatusBarHeight(getActivity());
            errorLine.setVisibility(View.GONE);
        }
        errorLayout.setLayoutParams(errorParams);
    }

    /**
     * May be called from a non-UI thread. In that case showContentView is posted through
     * errorLayout, and nothing is shown when errorLayout is null.
     */
    @Override
    public void onPageLoadSuccess() {
        if (!isAttached()) {
            return;
        }
        pageLoaded = true;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showContentView();
        } else {
            if (null != errorLayout) {
                errorLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        showContentView();
                    }
                });
            }
        }
    }

    /**
     * Applies the font size chosen in the menu to the WebView settings through WebViewScripts.
     */
    @Override
    public void onFontSizeChanged(int fontSize) {
        if (!isAttached()) {
            return;
        }
        if (null != webView) {
            WebViewScripts.applyTextSize(getContext(), webView.getSettings(), fontSize);
        }
    }

    /**
     * Passes progress to the progress bar. A size of 1 also clears pageLoaded.
     */
    @Override
    public void onSizeChanged(int current, int size) {
        if (!isAttached()) {
            return;
        }
        if (size == 1) {
            pageLoaded = false;
        }
        if (null != progressBar) {
            progressBar.setProgress(current, size);
        }
    }

    /**
     * Enters full-screen video. It enables task handlers, starts video timing in the read tracker,
     * wraps the given view in a black FrameLayout inside fullScreenContainer, hides the WebView,
     * sets the window to full screen and requests landscape. The landscape request is skipped on
     * API 26 when the app targets API 27 or higher. onRetry undoes each of these steps.
     */
    @Override
    public void onViewAttached(View view) {
        if (!isAttached()) {
            return;
        }
        if (fullScreenContainer == null) {
            return;
        }
        TaskDispatcher.getInstance().setHandlersEnabled(true);
        if (antiCheatingHelper != null) {
            antiCheatingHelper.onVideoStart();
        }
        fullScreenContainer.setVisibility(View.VISIBLE);
        videoFullScreenView = new FrameLayout(getContext());
        videoFullScreenView.setBackgroundColor(getContext().getResources().getColor(R.color.news2345_black));
        videoFullScreenView.setVisibility(View.VISIBLE);
        videoFullScreenView.bringToFront();
        videoFullScreenView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullScreenContainer.addView(videoFullScreenView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (null != webView) {
            webView.setVisibility(View.INVISIBLE);
        }
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (StarNewsSdk.getContext() != null && StarNewsSdk.getContext().getApplicationInfo() != null && StarNewsSdk.getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O_MR1) {
                return;
            }
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Applies the shared WebViewSetup defaults, then turns on JavaScript and automatic image
     * loading, sets gb2312 as the default text encoding, and exposes NewsVideoJsBridge to page
     * scripts as YlJsBridge. From API 17 media may play without a user gesture. From API 21
     * third-party cookies are accepted, and runtime or native-link failures are printed and
     * ignored.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    protected void setupWebSettings(WebView webview) {
        new WebViewSetup().setup(StarNewsSdk.getContext(), webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setDefaultTextEncodingName("gb2312");
        jsBridge = new NewsVideoJsBridge(this);
        webview.addJavascriptInterface(jsBridge, "YlJsBridge");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (needReportTextSize) {
            EventTracker.track("textsize", webview.getSettings().getTextZoom() + "");
            needReportTextSize = false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a link from the page as a new detail through newsDetailListener. An invalid URL or a
     * missing listener does nothing. Running tasks are finished and the WebView is paused first.
     * The DetailData built here keeps this article's item, channel, id and media id, but uses the
     * clicked URL and the link open type, origin and task flag; cover, author, time and counts are
     * left empty.
     */
    public void handleUrlClick(WebView view, final String url) {
        if (!isAttached()) {
            return;
        }
        if (null != newsDetailListener && URLUtil.isValidUrl(url)) {

            TaskDispatcher.getInstance().finishTasks();
            pauseWebView();
            if (null != webView) {
                webView.onPause();
            }
            newsDetailListener.onPageOpen(new DetailData() {

                @Override
                public NewsItem getItem() {
                    return newsModel;
                }

                @Override
                public String getChannelType() {
                    return channelType;
                }

                @Override
                public String getCoverUrl() {
                    return null;
                }

                @Override
                public String getNewsId() {
                    return newsId;
                }

                @Override
                public int getPageOpenType() {
                    return PageType.LINK;
                }

                @Override
                public String getAuthor() {
                    return "";
                }

                @Override
                public int getImageCount() {
                    return 0;
                }

                @Override
                public String getUrl() {
                    return url;
                }

                @Override
                public String getPublishTime() {
                    return "";
                }

                @Override
                public int getLikeCount() {
                    return 0;
                }

                @Override
                public int getPageFrom() {
                    return TaskStates.FROM_LINK;
                }

                @Override
                public int getTaskPageFrom() {
                    return TaskFlags.FLAG_LINK;
                }

                @Override
                public String getMediaId() {
                    return mediaId;
                }
            });
        }
    }

    /**
     * Clears pageLoaded and shows the error page on the UI thread, posting through errorLayout
     * when called from another thread.
     */
    @Override
    public void onPageExit(final String reason) {
        if (!isAttached()) {
            return;
        }
        pageLoaded = false;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showErrorPage(reason);
        } else {
            if (null != errorLayout) {
                errorLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorPage(reason);
                    }
                });
            }
        }
    }


    /**
     * Replaces newsUrl and newsTitle with what the WebView reports, so later shares, copies,
     * refreshes and tasks use the loaded page. The task is resumed only when this fragment is the
     * current one in DetailStackManager, compared through toString().
     */
    @Override
    public void onTitleLoaded(String title, String url) {
        NewsLog.error("ReportReadComplete", "onReceiveTitle--title=" + title + "  url=" + url);
        if (!isAttached()) {
            return;
        }
        if (DetailStackManager.currentFragmentTag != null && DetailStackManager.currentFragmentTag.equals(toString())) {
            TaskDispatcher.getInstance().resumeTask();
        }
        newsUrl = url;
        this.newsTitle = title;
        if (null != antiCheatingHelper) {
            antiCheatingHelper.onPageChanged(newsUrl, this.newsTitle, mPageFrom);
        }
    }

    /**
     * Top ads from the presenter, stored only when topAdSwitch is 1 and the data is not empty.
     * Exposure is reported after the next layout pass, once visible positions are known, and the
     * global layout listener then removes itself.
     */
    @Override
    public void showNewsList(List<NewsItem> datas) {
        if (!isAttached()) {
            return;
        }
        topAdPlaceholder.setVisibility(View.GONE);
        if (topAdSwitch == 1 && datas != null && datas.size() > 0) {
            hasRelated = true;
            topAdAdapter.setItems(datas);
        }
        if (topAdRecycler != null) {
            topAdRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (relatedPresenter != null) {
                        relatedPresenter.reportTopAdExposure(topLayoutManager);
                    }
                    topAdRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Empty data is ignored. Position 0 only puts the no-data text in the footer. Any other
     * position replaces the related items, shows the divider and heading, and marks related
     * content as present after sizing the error layout.
     */
    @Override
    public void showNewsListAt(List<NewsItem> datas, int position) {
        if (!isAttached()) {
            return;
        }
        if (datas == null || datas.size() == 0) {
            return;
        }
        if (position == 0) {
            if (null != relatedPresenter) {
                relatedPresenter.updateFooter(ResourceUtils.getString(R.string.news2345_list_refresh_no_data));
            }
        } else {
            adjustErrorLayout();
            hasRelated = true;
            lineView.setVisibility(View.VISIBLE);
            recommendText.setVisibility(View.VISIBLE);
            detailAdapter.setItems(datas);
        }
        if (null != relatedPresenter) {
            relatedPresenter.reportListExposure(newsId, detailLayoutManager);
        }
    }

    /**
     * Stores the presenter's flag that the scroll listeners read to decide between another request
     * and removing the footer.
     */
    @Override
    public void setLoading(boolean hasMore) {
        if (!isAttached()) {
            return;
        }
        this.hasMore = hasMore;
    }

    /**
     * Copies newsUrl, which onTitleLoaded keeps in step with the page that is actually loaded.
     */
    @Override
    public void onCopyUrl() {
        // 复制当前URL
        if (!isAttached()) {
            return;
        }

        ClipboardUtil.copyText(getContext(), newsUrl);
    }

    /**
     * Any tip from the presenter is treated as a failed related-search load: it is tracked and the
     * tag area is hidden, and msg itself is not shown.
     */
    @Override
    public void showTip(String msg) {
        if (!isAttached()) {
            return;
        }
        EventTracker.track("related_searches_fail", "null");
        searchAutoLine.setVisibility(View.GONE);
    }

    /**
     * The presenter's request to open a URL goes through loadUrl, so it is validated and moved to
     * the UI thread.
     */
    @Override
    public void createNewsPageFragment(String newsUrl) {
        loadUrl(newsUrl);
    }

    @Override
    public long getNewsReadTime() {
        return newsReadTime;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public long getVideoPlayTime() {
        return videoPlayTime;
    }

    /**
     * Never returns null: it gives the item's id, or an empty String when there is no item or no
     * id.
     */
    public String getNewsId() {
        String s = null;
        if (newsModel != null) {
            s = newsModel.iGetNewsId();
        }
        if (null == s) {
            s = "";
        }
        return s;
    }

    /**
     * Hides the middle ad list when the presenter reports no middle ads; msg is not used.
     */
    @Override
    public void hideMiddleAd(String msg) {
        if (!isAttached()) {
            return;
        }
        middleRecycler.setVisibility(View.GONE);
    }

    /**
     * Replaces the related adapter's items with the full list passed in through setItems.
     */
    @Override
    public void appendNewsList(List<NewsItem> datas) {
        if (!isAttached()) {
            return;
        }
        if (null != detailAdapter) {
            detailAdapter.setItems(datas);
        }
    }


    /**
     * Starts video timing in the read tracker, in the same way as onViewAttached.
     */
    @Override
    public void isPayCoin() {
        if (null != antiCheatingHelper) {
            antiCheatingHelper.onVideoStart();
        }

    }

    @Override
    public boolean isRedPackNews() {
        return redPackShown;
    }

    /**
     * Paired with pauseWebView. It resumes only this WebView, while onResume also calls
     * resumeTimers.
     */
    public void resumeWebView() {
        if (webView != null) {
            webView.onResume();
        }
    }


    /**
     * ProgressNotifier callback. Types 1 and 5 run updateRedPackState again. Type 3 adds one roll
     * both locally and in the shared task rules, hides the button if the task should no longer
     * show, and switches to the ready image once the rolls reach nextTaskRolls. Type 4 resets the
     * rolls and hides the button, and any other type is ignored.
     */
    @Override
    public void notify(int type) {
        if (isActivityGone()) {
            return;
        }
        if (type == 1 || type == 5) {
            updateRedPackState();
        } else if (type == 3) {
            TaskListDataModel currentModel = TaskListManager.getInstance().getRedPacketTask();
            if (null != currentModel && null != currentModel.rules) {
                scrolledRolls++;
                currentModel.rules.scrolledRolls = currentModel.rules.scrolledRolls + 1;
            }
            if (!ListRedPacketManager.getInstance().shouldShowRedPacket(currentModel)) {
                hideRedPack();
                return;
            }
            if (scrolledRolls >= currentModel.rules.nextTaskRolls) {
                String redUrl = currentModel.rules.isNextTaskSurprise == 1 ? currentModel.rules.detailSurpriseImgUrl : currentModel.rules.detailImgUrl;
                if (TextUtils.isEmpty(redUrl)) {
                    GlideImageLoader.loadResource(redPackView, R.drawable.news2345_icon_red_pack_select);
                } else {
                    GlideImageLoader.loadUrlWithPlaceholder(redPackView, redUrl, R.drawable.news2345_icon_red_pack_select);
                }
            }
        } else if (type == 4) {
            scrolledRolls = 0;
            hideRedPack();
        }
    }

    /**
     * An open more menu consumes the back press, which returns true. Otherwise the tip timer
     * stops, the base handling runs and false is returned.
     */
    @Override
    public boolean onBackPressed() {
        if (!isAttached()) {
            return false;
        }
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
            return true;
        }
        stopRedPackTimer();
        super.onBackPressed();
        return false;
    }

    /**
     * Copies fields out of mDetailModel. The layout switches are read from preferences first, then
     * replaced by the item's page config and written back, so later items without a config reuse
     * the last values seen. A spreadNum below 0.5 is neither used nor stored. Without an item the
     * switches stay 0. The presenter and the read tracker are always created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != mDetailModel) {
            channelType = mDetailModel.getChannelType();
            mediaId = mDetailModel.getMediaId();
            taskPageFrom = mDetailModel.getTaskPageFrom();
            newsModel = mDetailModel.getItem();
            if (newsModel != null) {
                newsUrl = newsModel.iGetUrl();
                newsId = newsModel.iGetNewsId();
                likeCount = newsModel.iGetLikeCount();
                newsTitle = newsModel.iGetTitle();
                sdkDataBox = newsModel.iGetSDKDataBox();
                dataBox = newsModel.iGetDataBox();
                PageConfigModel pageConfig = newsModel.iGetPageConfig();
                spreadMode = PrefsHelper.getInt("news_is_show_spread", 0);
                spreadRatio = PrefsHelper.getFloat("news_spread_num", 0.5f);
                topAdSwitch = PrefsHelper.getInt("news_is_top_ad_switch", 0);
                middleAdSwitch = PrefsHelper.getInt("news_is_middle_ad_switch", 0);
                if (null != pageConfig) {
                    spreadMode = pageConfig.isShowSpreadBtn;
                    topAdSwitch = pageConfig.isAdSwitch;
                    middleAdSwitch = pageConfig.isMiddleAdSwitch;
                    PrefsHelper.setInt("news_is_show_spread", spreadMode);
                    if (pageConfig.spreadNum >= 0.5) {
                        spreadRatio = pageConfig.spreadNum;
                        PrefsHelper.setFloat("news_spread_num", spreadRatio);
                    }
                    PrefsHelper.setInt("news_is_top_ad_switch", topAdSwitch);
                    PrefsHelper.setInt("news_is_middle_ad_switch", middleAdSwitch);
                }
            }
            DebugInfoManager.getInstance().bindNewsDetail(mDetailModel);
        }
        relatedPresenter = new RelatedListPresenter(this, channelType, mediaId);
        antiCheatingHelper = new ReadTracker();
    }

    /**
     * If inflation throws, the activity is finished and the base swipe layout is returned without
     * any further setup. Otherwise the views are bound, and in immersive mode the status bar is
     * made transparent and colored. The swipe-back layout is attached around rootView and
     * returned. When the host supplies a bookmarks listener, the top-button fields are pointed at
     * the nav bar's buttons. setupView and initRedPackView run last because they need every view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.news2345_fragment_native_detail, container, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (getActivity() != null) {
                getActivity().finish();
            }
            return mSwipeBackLayout;
        }
        if (StatusBarUtils.isImmersiveEnabled()) {
            StatusBarUtils.setTransparentStatusBar(getActivity());
            statusBarView = rootView.findViewById(R.id.immersion_bar_news_fragment);
            StatusBarUtils.setStatusBarColor(getActivity(), statusBarView, ResourceUtils.parseColor(AppConfig.topBarColor));
        }
        detailRoot = (RelativeLayout) rootView.findViewById(R.id.news2345_detail_root);
        errorDescText = (TextView) rootView.findViewById(R.id.news2345_tv_error_descp);
        errorIcon = (ImageView) rootView.findViewById(R.id.news2345_img_error_icon);
        detailRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_detail);
        topAdRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_top_ad);
        middleRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_middle);
        searchAutoLine = (AutoLine) rootView.findViewById(R.id.auto_search);
        searchText = (TextView) rootView.findViewById(R.id.tv_search);
        recommendText = (TextView) rootView.findViewById(R.id.tv_recommend);
        headerViewPager = (HeaderViewPager) rootView.findViewById(R.id.scrollableLayout);
        webContainer = (RelativeLayout) rootView.findViewById(R.id.webview_container);
        webView = (BrowserWebView) rootView.findViewById(R.id.wv_news_detail);
        readMoreLayout = (LinearLayout) rootView.findViewById(R.id.linear_read_more);
        readMoreBg = rootView.findViewById(R.id.view_more_bg);
        topAdPlaceholder = (ImageView) rootView.findViewById(R.id.img_top_ad_place_holder);
        lineView = rootView.findViewById(R.id.view_line);
        likeContainer = (RelativeLayout) rootView.findViewById(R.id.rel_like_container);
        likeLayout = (RelativeLayout) rootView.findViewById(R.id.rel_like);
        unlikeLayout = (RelativeLayout) rootView.findViewById(R.id.rel_unlike);
        unlikeIcon = (ImageView) rootView.findViewById(R.id.iv_unlike);
        unlikeText = (TextView) rootView.findViewById(R.id.tv_unlike);
        likeIcon = (ImageView) rootView.findViewById(R.id.img_like);
        likeCountText = (TextView) rootView.findViewById(R.id.tv_like);
        searchLine = rootView.findViewById(R.id.view_search_line);
        backButton = (ImageView) rootView.findViewById(R.id.news2345_img_back);
        shareButton = (ImageView) rootView.findViewById(R.id.news2345_img_share_btn);
        moreButton = (ImageView) rootView.findViewById(R.id.news2345_img_more_btn);
        titleView = (TextView) rootView.findViewById(R.id.news2345_tv_title);
        progressBar = (NewsProgressBar) rootView.findViewById(R.id.news2345_webview_process);
        errorLine = rootView.findViewById(R.id.view_line_error);
        h5Container = (LinearLayout) rootView.findViewById(R.id.linear_h5);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.rel_error);
        downloadLayout = (LinearLayout) rootView.findViewById(R.id.news2345_ll_download);
        readMoreIcon = (ImageView) rootView.findViewById(R.id.news2345_iv_read_more);
        downloadButton = (Button) rootView.findViewById(R.id.news2345_btn_download);
        fullScreenContainer = (FrameLayout) rootView.findViewById(R.id.news2345_video_full_screen);
        titleBar = rootView.findViewById(R.id.news2345_titlebar);
        // Clicks on the title bar are passed to DebugInfoManager.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugInfoManager.getInstance().recordClick(getActivity());
            }
        });
        navBar = (NewsNavBar) rootView.findViewById(R.id.news2345_nav_bar);
        // 初始化滑动返回
        mSwipeBackLayout.attachToFragment(this, rootView);
        screenHeight = ScreenUtils.getScreenHeight(getActivity());
        bookmarksListener = StarNewsSdk.getCustomBrowseSettings().getBookmarksListener();
        if (null == bookmarksListener) {
            backButton = (ImageView) rootView.findViewById(R.id.news2345_img_back);
            shareButton = (ImageView) rootView.findViewById(R.id.news2345_img_share_btn);
            moreButton = (ImageView) rootView.findViewById(R.id.news2345_img_more_btn);
            titleView = (TextView) rootView.findViewById(R.id.news2345_tv_title);
        } else {
            backButton = navBar.getBackBtn();
            closeButton = navBar.getCloseTv();
            shareButton = navBar.getShareBtn();
            moreButton = navBar.getMoreBtn();
            saveButton = navBar.getSaveBtn();
            navBarLine = rootView.findViewById(R.id.view_nav_bar_line);
            navBarLine.setVisibility(View.VISIBLE);
        }
        // Every touch seen by the swipe layout is passed to the read tracker.
        mSwipeBackLayout.setOnTouchEventListener(new SwipeBackLayout.OnTouchEventListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                if (null != antiCheatingHelper) {
                    antiCheatingHelper.onTouchEvent(event);
                }
            }
        });
        setupView();
        initRedPackView();
        return mSwipeBackLayout;
    }

    /**
     * Releases the guide manager, dismisses an open menu, hides the red packet and unregisters
     * from ProgressNotifier, which balances initRedPackView.
     */
    @Override
    public void onDestroyView() {
        GuideDialogManager.getInstance().release();
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
            moreDialog = null;
        }
        super.onDestroyView();
        hideRedPack();
        ProgressNotifier.getInstance().removeListener(this);
    }

    /**
     * When the task list refreshes and this fragment is the current one, the running task is
     * finished, and a new task for this page is started and resumed.
     */
    @Override
    public void onFetchTaskListSuccess() {
        super.onFetchTaskListSuccess();
        if (DetailStackManager.currentFragmentTag != null && DetailStackManager.currentFragmentTag.equals(toString())) {
            NewsLog.error("TaskListUpdate", "onFetchTaskListSuccess--当前fragment");
            TaskDispatcher.getInstance().finishTasks();
            TaskDispatcher.getInstance().startTask(newsUrl, TaskDispatcher.newsTypeOf(newsModel), mediaId);
            TaskDispatcher.getInstance().resumeTask();
        }
    }

    /**
     * Adds the current reading interval to newsReadTime. The current fragment also has the
     * dispatcher's markPlaying called.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (DetailStackManager.currentFragmentTag != null && DetailStackManager.currentFragmentTag.equals(toString())) {
            TaskDispatcher.getInstance().markPlaying();
        }

        pauseWebView();
        updateNewsReadTime();
    }

    /**
     * The current fragment resets the dispatcher's handlers and resumes its WebView. resumeTimers
     * runs for any fragment and affects every WebView in the process.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DetailStackManager.currentFragmentTag != null && DetailStackManager.currentFragmentTag.equals(toString())) {
            TaskDispatcher.getInstance().onHandlersReset();
            resumeWebView();
        }

        if (null != webView) {
            webView.resumeTimers();
        }
        // Starts a new reading interval. For example, resuming at 10,000 ms and pausing at 25,000
        // ms adds 15,000 ms in updateNewsReadTime.
        resumeElapsedTime = SystemClock.elapsedRealtime();
    }

    /**
     * Passes the accumulated read and video times to the read tracker's completion report.
     */
    @Override
    public void reportReadCompleteAntiCheatingData() {
        if (null != antiCheatingHelper) {
            antiCheatingHelper.reportReadComplete(getNewsReadTime(), getVideoPlayTime());
        }
    }

    /**
     * Zeroes both totals and starts a new reading interval from now.
     */
    @Override
    public void resetRecordTime() {
        videoPlayTime = 0L;
        newsReadTime = 0L;
        resumeElapsedTime = SystemClock.elapsedRealtime();
    }

    /**
     * Registers this fragment's RedPacketManager and the fragment itself with the shared
     * TaskDispatcher again, since other fragments replace them in their own loadNewsDetail. It
     * then restarts the news task, resumes the WebView, resets the timers and has the read tracker
     * set the page info and report.
     */
    @Override
    public void reshow() {
        if (!isAttached()) {
            return;
        }

        TaskDispatcher.getInstance().setListener(taskTracker);
        TaskDispatcher.getInstance().setDetailFragment(this);
        TaskDispatcher.getInstance().restartNewsTask(newsUrl, TaskDispatcher.newsTypeOf(newsModel), taskPageFrom, mediaId);
        resumeWebView();
        resetRecordTime();
        if (null != antiCheatingHelper) {
            antiCheatingHelper.setNewsInfoAndReport(newsUrl, mPageFrom, channelType, newsModel);
        }
    }

    /**
     * Leaves full-screen video. It removes the wrapper added by onViewAttached, disables the task
     * handlers, shows the WebView, clears the full-screen flag and requests portrait, except on
     * API 26 when the app targets API 27 or higher.
     */
    @Override
    public void onRetry() {
        if (!isAttached()) {
            return;
        }
        Activity activity = getActivity() != null && !getActivity().isFinishing() ? getActivity() : null;
        if (fullScreenContainer != null && videoFullScreenView != null) {
            fullScreenContainer.removeView(videoFullScreenView);
        }
        TaskDispatcher.getInstance().setHandlersEnabled(false);
        if (null != fullScreenContainer) {
            fullScreenContainer.setVisibility(View.GONE);
        }
        if (null != webView) {
            webView.setVisibility(View.VISIBLE);
        }
        // 恢复屏幕状态
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || StarNewsSdk.getContext() == null
                || StarNewsSdk.getContext().getApplicationInfo() == null
                || StarNewsSdk.getContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O_MR1) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        videoFullScreenView = null;
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Invalid URLs are dropped. On the UI thread the link opens at once; from another thread it is
     * posted to rootView and checks attachment again before running.
     */
    public void loadUrl(final String url) {
        if (URLUtil.isValidUrl(url)) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                handleUrlClick(webView, url);
            } else {
                if (null != rootView) {
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAttached()) {
                                return;
                            }
                            handleUrlClick(webView, url);
                        }
                    });
                }
            }
        }
    }

    /**
     * Middle ads are stored only when middleAdSwitch is 1 and the data is not empty. Their
     * exposure is reported once after the next layout pass.
     */
    @Override
    public void showMiddleAds(List<NewsItem> datas) {
        if (!isAttached()) {
            return;
        }
        if (middleAdSwitch == 1 && datas != null && datas.size() > 0) {
            hasRelated = true;
            lineView.setVisibility(View.VISIBLE);
            middleAdapter.setItems(datas);
        }
        if (middleRecycler != null) {
            middleRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (relatedPresenter != null) {
                        relatedPresenter.reportButtonAdExposure(middleLayoutManager);
                    }
                    middleRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }


    /**
     * Adds the elapsed time since resumeElapsedTime and restarts the interval, so calling it twice
     * in a row never counts the same time twice.
     */
    @Override
    public void updateNewsReadTime() {
        newsReadTime += SystemClock.elapsedRealtime() - resumeElapsedTime;
        resumeElapsedTime = SystemClock.elapsedRealtime();
    }


    /**
     * Restyles the whole screen for the given mode: background, web presenter and injected page
     * script, read-more and download backgrounds, placeholders, top bar and icons, save icon,
     * texts, dividers, status bar, error icon, the night mode of the three adapters, the like
     * state and each search tag. Night styles come from ViewStyleUtils and NightModeResources, and
     * day styles restore fixed colors and AppConfig colors.
     */
    @Override
    public void updateNightMode(boolean isNightMode) {
        setNightMode(isNightMode);
        if (isNightMode) {
            ViewStyleUtils.applySecondaryBackgroundColor(detailRoot);
        } else {
            detailRoot.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_B010));
        }
        if (webPresenter != null) {
            webPresenter.setNightMode(isNightMode);
        }
        ViewStyleUtils.injectWebViewScript(isNightMode, webView);

        if (isNightMode) {
            ViewStyleUtils.applyColorPairBackground(readMoreBg, ResourceUtils.getColor(R.color.news2345_00ffffff), 0);
            Drawable draw = ResourceUtils.getDrawable(R.drawable.news2345_bg_download_corver).mutate();
            ViewStyleUtils.applyNightTint(draw);
            downloadLayout.setBackground(draw);
        } else {
            downloadLayout.setBackground(ResourceUtils.getDrawable(R.drawable.news2345_bg_download_corver));
            readMoreBg.setBackground(ResourceUtils.getDrawable(R.drawable.news2345_bg_detail_read_more));
        }

        ViewStyleUtils.applyConditionalImage(topAdPlaceholder, isNightMode,
                NightModeResources.newDetailTopAdPlaceHolderNight(),
                ResourceUtils.getDrawable(R.drawable.news_2345_top_ad_placeholder));

        ViewGroup parentBar = (ViewGroup) backButton.getParent();
        if (null != parentBar) {
            if (isNightMode) {
                ViewStyleUtils.applyAccentBackgroundColor(parentBar);
            } else {
                parentBar.setBackgroundColor(ResourceUtils.parseColor(AppConfig.topBarColor));
            }
        }
        applyIconTint(backButton, AppConfig.iconTintColor);
        applyIconTint(shareButton, AppConfig.iconTintColor);
        applyIconTint(moreButton, AppConfig.iconTintColor);
        if (closeButton != null) {
            applyIconTint(closeButton, AppConfig.iconTintColor);
        }
        unlikeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news2345_icon_unlike_normal));
        updateSaveIcon(isNightMode);
        if (isNightMode) {
            if (null != titleView) {
                ViewStyleUtils.applyTextColor(titleView);
            }
            ViewStyleUtils.applyTextColor(recommendText);
            ViewStyleUtils.applyTextColor(errorDescText);
            ViewStyleUtils.applyTextColor(unlikeText);
            ViewStyleUtils.applyTextColor(searchText);
            ViewStyleUtils.applyImageTint(unlikeIcon);
            // When nightStatusBarColor returns -1, the status bar and the error layout background
            // keep their current colors.
            if (NightModeResources.nightStatusBarColor() != -1) {
                if (null != statusBarView) {
                    StatusBarUtils.setStatusBarColor(getActivity(), statusBarView, NightModeResources.nightStatusBarColor());
                }
                ViewStyleUtils.applyTertiaryBackgroundColor(errorLayout);

            }
            ViewStyleUtils.applyTertiaryBackgroundColor(searchLine);
            ViewStyleUtils.applyTertiaryBackgroundColor(lineView);
            ViewStyleUtils.applyTertiaryBackgroundColor(errorLine);
            if (null != navBarLine) {
                ViewStyleUtils.applyTertiaryBackgroundColor(navBarLine);
            }
        } else {
            errorLayout.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_B010));
            errorDescText.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
            if (null != titleView) {
                titleView.setTextColor(ResourceUtils.parseColor(AppConfig.titleTextColor));
            }
            if (null != statusBarView) {
                StatusBarUtils.setStatusBarColor(getActivity(), statusBarView, ResourceUtils.parseColor(AppConfig.topBarColor));
            }
            searchLine.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            lineView.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            errorLine.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            if (null != navBarLine) {
                navBarLine.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            }
            recommendText.setTextColor(ResourceUtils.getColor(R.color.news2345_888888));
            unlikeText.setTextColor(ResourceUtils.getColor(R.color.news2345_222222));
            searchText.setTextColor(ResourceUtils.getColor(R.color.news2345_888888));
            unlikeIcon.setColorFilter(ResourceUtils.getColor(R.color.news2345_222222));
        }

        ViewStyleUtils.applyConditionalImage(errorIcon, isNightMode,
                NightModeResources.errorPageNightIcon(),
                ResourceUtils.getDrawable(R.drawable.news2345_error_page));
        if (null != detailAdapter) {
            detailAdapter.setEditMode(isNightMode);
        }
        if (null != topAdAdapter) {
            topAdAdapter.setEditMode(isNightMode);
        }
        if (null != middleAdapter) {
            middleAdapter.setEditMode(isNightMode);
        }
        refreshLikeState();
        if (searchAutoLine.getChildCount() > 0) {
            for (int i = 0; i < searchAutoLine.getChildCount(); i++) {
                View childView = searchAutoLine.getChildAt(i);
                if (null == childView) {
                    continue;
                }
                TextView autoLineTv = (TextView) childView.findViewById(R.id.tv_auto_line);
                applyTagStyle(autoLineTv);
            }
        }
        if (null != navBar) {
            navBar.setNightMode(isNightMode);
        }
    }

    /**
     * Turns WebView image loading on or off to match the SDK's no-picture setting and rebinds the
     * three lists so their images follow it. A page that is not loaded is refreshed.
     */
    @Override
    public void updateNoPicture() {
        if (null != webView) {
            WebSettings settings = webView.getSettings();
            if (null != settings) {
                settings.setLoadsImagesAutomatically(!StarNewsSdk.isNoPicture());
            }
        }
        if (null != topAdAdapter) {
            topAdAdapter.notifyDataSetChanged();
        }
        if (null != middleAdapter) {
            middleAdapter.notifyDataSetChanged();
        }
        if (null != detailAdapter) {
            detailAdapter.notifyDataSetChanged();
        }
        if (!pageLoaded) {
            onRefresh();
        }

    }

    /**
     * Applies only to type 2 items whose bridge has recorded a video start. It adds the elapsed
     * time since that start time to videoPlayTime.
     */
    @Override
    public void updateVideoPlayTime() {
        if (newsModel != null && newsModel.iGetNewsType() == 2) {
            if (jsBridge != null && jsBridge.getmVideoStartTime() > 0) {
                videoPlayTime += SystemClock.elapsedRealtime() - jsBridge.getmVideoStartTime();
            }
        }
    }

    /**
     * Only spread mode 1 changes heights here. For example, a 2000 px screen with spreadRatio 0.5
     * gives a 1000 px threshold. A 700 px page is shown whole, the read-more parts are removed and
     * a one-time short-page event is sent. A 1500 px page gets 1500 px when already expanded;
     * otherwise both views are held at 1000 px.
     */
    @Override
    public void adjustWebViewHeight() {
        if (null == webView) {
            return;
        }
        webView.measure(0, 0);
        int webHeight = webView.getMeasuredHeight();
        if (spreadMode == 1) {
            if (webHeight < spreadRatio * screenHeight) {
                //缩放H5首刷为实际高度
                ViewGroup.LayoutParams webViewParams = webView.getLayoutParams();
                webViewParams.height = webHeight;
                webView.setLayoutParams(webViewParams);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webContainer.getLayoutParams();
                params.height = webHeight;
                webContainer.setLayoutParams(params);
                readMoreBg.setVisibility(View.GONE);
                readMoreLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);
                likeContainer.setVisibility(View.VISIBLE);
                if (needReportShortPage) {
                    needReportShortPage = false;
                    if (GuideDialogManager.getInstance().canShowRedPackage()) {
                        EventTracker.track("readmore2_fail", "short");
                    } else {
                        EventTracker.track("readmore_fail", "short");
                    }
                }
                contentExpanded = true;
                webView.setContentChangeListener(new BrowserWebView.ContentHeightListener() {
                    @Override
                    public void onContentHeightChanged(int newHeight) {
                        if (contentExpanded) {
                            resizeWebView();
                        }
                    }
                });
            } else if (contentExpanded) {
                ViewGroup.LayoutParams webViewParams = webView.getLayoutParams();
                webViewParams.height = webHeight;
                webView.setLayoutParams(webViewParams);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webContainer.getLayoutParams();
                params.height = webHeight;
                webContainer.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webContainer.getLayoutParams();
                params.height = (int) (screenHeight * spreadRatio);
                ViewGroup.LayoutParams webViewParams = webView.getLayoutParams();
                webViewParams.height = (int) (screenHeight * spreadRatio);
                webView.setLayoutParams(webViewParams);
                webContainer.setLayoutParams(params);
            }
        }
        // After sizing, the bookmark state is read again for the URL now loaded, so the save icon
        // matches it.
        final String currentUrl = webView.getUrl();
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }
        if (null == bookmarksListener) {
            return;
        }
        bookmarked = bookmarksListener.isSaveBookmarks(getActivity(), currentUrl);
        updateSaveIcon(isNightMode);
    }

    @Override
    public void hideTopAd(String msg) {
        if (!isAttached()) {
            return;
        }
        topAdPlaceholder.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the tag area from at most the first 20 entries, skipping empty ones and cutting
     * each to 8 characters plus an ellipsis. The item view's tag holds the shortened text, so
     * click reports, the search launch and reportRelatedShow all use it. Visibility is reported
     * after the next layout; an empty or null list only sends a failure event.
     */
    @Override
    public void showRelatedSearches(List<String> list) {
        if (!isAttached()) {
            return;
        }
        searchAutoLine.removeAllViews();
        if ((null != list) && (list.size() > 0)) {
            EventTracker.track("related_searches_reqnum", list.size() + "");
            adjustErrorLayout();
            hasRelated = true;
            lineView.setVisibility(View.VISIBLE);
            searchLine.setVisibility(View.VISIBLE);
            searchText.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size() && i < 20; i++) {
                String searchStr = list.get(i);
                if (TextUtils.isEmpty(searchStr)) {
                    continue;
                }
                // For example, a 10-character query becomes its first 8 characters followed by the
                // ellipsis.
                if (searchStr.length() > 8) {
                    searchStr = searchStr.substring(0, 8) + "…";
                }
                final View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.news2345_item_auto_line, null);
                TextView autoLineTv = (TextView) itemView.findViewById(R.id.tv_auto_line);
                applyTagStyle(autoLineTv);
                autoLineTv.setText(searchStr);
                itemView.setTag(searchStr);
                autoLineTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != redPackTipPopup) {
                            redPackTipPopup.dismissTip();
                        }
                        try {
                            handler.removeCallbacks(hideRedPackTipTask);
                        } catch (Exception ex) {
                        }
                        try {
                            String search = (String) itemView.getTag();
                            EventTracker.track("related_searches_click");
                            ReportHelper.reportRelevantSearch(mediaId, search, newsModel);
                            StarNewsDetailActivity.launchFromSearch(getContext(), mediaId, TaskStates.FROM_SEARCH, PageType.SEARCH, search, getNewsId());

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                searchAutoLine.addView(itemView);
            }
            searchAutoLine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    reportRelatedShow();
                    searchAutoLine.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

        } else {
            EventTracker.track("related_searches_fail", "null");
        }
    }

    /**
     * Reloads newsUrl with stats, resets the read tracker, collapses expanded content in spread
     * mode and scrolls the pager back to the top.
     */
    @Override
    public void onRefresh() {
        if (!isAttached()) {
            return;
        }
        topAdPlaceholder.setVisibility(View.GONE);
        if (webPresenter != null) {
            webPresenter.loadUrlWithStats(newsUrl, TaskDispatcher.newsTypeOf(newsModel), taskPageFrom);
        }
        if (null != antiCheatingHelper) {
            antiCheatingHelper.reset();
        }
        applyReadMoreState();
        headerViewPager.scrollTo(0, 0);
    }

    /**
     * Shows the no-data footer and sets needRefreshRelated, so the next time the list end is
     * reached the footer text is cleared before retrying.
     */
    @Override
    public void showEmpty(String emptyText) {
        if (!isAttached()) {
            return;
        }
        if (null != relatedPresenter) {
            needRefreshRelated = true;
            relatedPresenter.updateFooter(ResourceUtils.getString(R.string.news2345_list_refresh_no_data));
        }
    }

    /**
     * Turns share outcomes into tracking events with a short label for each share target. Targets
     * outside the six known constants send no event. Being a static nested class, it holds no
     * reference to the fragment.
     */
    private static class ShareReporter implements NewsShareCallback {

        @Override
        public void onStart(NewsShareMedia media) {

        }

        /**
         * onSuccess, onFail and onCancel use the same target-to-label mapping and differ only in
         * the event name.
         */
        @Override
        public void onSuccess(NewsShareMedia share) {
            String name = "";
            if (share == NewsShareMedia.WECHAT) {
                name = "wechat";
            } else if (share == NewsShareMedia.WECHAT_CIRCLE) {
                name = "moments";
            } else if (share == NewsShareMedia.QQ) {
                name = "qq";
            } else if (share == NewsShareMedia.QQ_CIRCLE) {
                name = "zone";
            } else if (share == NewsShareMedia.SYS_SHARE) {
                name = "sys";
            } else if (share == NewsShareMedia.COPY_LINK) {
                name = "copy";
            } else {
                return;
            }
            EventTracker.track("sharecat_succ", name);
        }

        @Override
        public void onFail(NewsShareMedia share) {
            String name = "";
            if (share == NewsShareMedia.WECHAT) {
                name = "wechat";
            } else if (share == NewsShareMedia.WECHAT_CIRCLE) {
                name = "moments";
            } else if (share == NewsShareMedia.QQ) {
                name = "qq";
            } else if (share == NewsShareMedia.QQ_CIRCLE) {
                name = "zone";
            } else if (share == NewsShareMedia.SYS_SHARE) {
                name = "sys";
            } else if (share == NewsShareMedia.COPY_LINK) {
                name = "copy";
            } else {
                return;
            }
            EventTracker.track("sharecat_fail", name);

        }

        @Override
        public void onCancel(NewsShareMedia share) {
            String name = "";
            if (share == NewsShareMedia.WECHAT) {
                name = "wechat";
            } else if (share == NewsShareMedia.WECHAT_CIRCLE) {
                name = "moments";
            } else if (share == NewsShareMedia.QQ) {
                name = "qq";
            } else if (share == NewsShareMedia.QQ_CIRCLE) {
                name = "zone";
            } else if (share == NewsShareMedia.SYS_SHARE) {
                name = "sys";
            } else if (share == NewsShareMedia.COPY_LINK) {
                name = "copy";
            } else {
                return;
            }
            EventTracker.track("sharecat_cancel", name);
        }
    }
}
