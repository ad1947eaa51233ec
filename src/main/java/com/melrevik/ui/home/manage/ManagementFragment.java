/*
 * Runs the management tab: a RecyclerView list of function items supplied by a ManagePresenter,
 * under a header with the update count, four shortcut tiles, "my games" rows and a game-time rank
 * card, and a title bar whose background fades in as the list scrolls. The presenter pushes data
 * back through the ManagementView callbacks (setData, updateUpgradeItem, updateRankLayout,
 * updateGameLayout, updateNewsNum). EventBus events and DataCenter observer updates trigger
 * further refreshes. A FloatActPresenter picks which floating entry to show: an xq entrance, a
 * business ad or an ActItem image. A full-screen ad is held in pendingFullAd until the fragment is
 * resumed and ready. The static flags needsGameRefresh and pendingNewsOpen carry work across
 * lifecycle calls so that onResume can redo a game fetch or open the news page after login.
 */
package com.melrevik.ui.home.manage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.http.model.XQEntranceEntity;
import com.melrevik.data.model.ActItem;
import com.melrevik.data.model.App;
import com.melrevik.data.model.IconAd;
import com.melrevik.data.repository.management.ManagementItem;
import com.melrevik.library.http.ServerConfig;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.library.util.ViewUtils;
import com.melrevik.library.util.statistic.StatisticEvent;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.os.download.interfaces.IProgressCallback;
import com.melrevik.ui.account.PrivateInfoActivity;
import com.melrevik.ui.account.AccountManager2;
import com.melrevik.ui.account.gift.GiftCenterActivity;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.account.model.event.GetAvartarEvent;
import com.melrevik.ui.account.model.event.SignInResultEvent;
import com.melrevik.ui.account.model.event.SignOutResultEvent;
import com.melrevik.ui.applist.mvpview.FloatActView;
import com.melrevik.ui.base.activity.StatusBarImmersiveListener;
import com.melrevik.ui.base.activity.bridge.BridgeWebAppActivity;
import com.melrevik.ui.deepclean.DeepCleanActivity;
import com.melrevik.ui.detail.DetailLauncher;
import com.melrevik.ui.dumpclean.widget.SGTextView;
import com.melrevik.ui.home.AdShownTracker;
import com.melrevik.ui.home.FullAdFragment;
import com.melrevik.ui.home.ScreenAdManager;
import com.melrevik.ui.home.game.GameUseStausActivity;
import com.melrevik.ui.home.game.model.GameRankData;
import com.melrevik.ui.home.manage.accelerationball.AccelerationBallHelper;
import com.melrevik.ui.home.manage.accelerationball.BallView;
import com.melrevik.ui.home.presenter.FloatActPresenter;
import com.melrevik.ui.home.soft.SoftActivity;
import com.melrevik.ui.manager.ReadingHistoryActivity;
import com.melrevik.ui.manager.UpdateAppActivity;
import com.melrevik.ui.mygame.GameUsageUtils;
import com.melrevik.ui.mygame.model.GameUseInfo;
import com.melrevik.ui.news.MyNewsActivity;
import com.melrevik.ui.settings.SettingActivity;
import com.melrevik.ui.settings.SettingUtils;
import com.melrevik.ui.topic.TopicNavigator;
import com.melrevik.ui.update.UpdateUtils;
import com.melrevik.ui.widget.OnListViewScrollListener;
import com.melrevik.ui.widget.RecyclerViewPlus;
import com.melrevik.ui.widget.download.DownloadProgressBtn;
import com.melrevik.ui.xingqiu.util.EntranceConfigHelper;
import com.melrevik.ui.xingqiu.util.XingqiuUtil;
import com.melrevik.ui.xingqiu.util.XingqiuUtils;
import com.melrevik.ui.xingqiu.util.XqConfigHelper;
import com.melrevik.ui.xingqiu.view.XQTaskActivity;
import com.melrevik.util.AdClickHandler;
import com.melrevik.util.AppFlags;
import com.melrevik.util.AppUtil;
import com.melrevik.util.EssentialAppManager;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.ToastUtil;
import com.melrevik.util.ViewTagger;
import com.melrevik.util.monitor.TimerWorkMonitor;
import com.app.cache.BallAnimEndEvent;
import com.app.cache.CheckUpdateEvent;
import com.app.cache.CleanEvent;
import com.app.cache.DraweeImageLoader;
import com.app.cache.GameDataRefreshEvent;
import com.app.cache.ImageLoadHelper;
import com.app.cache.LoginStateEvent;
import com.app.cache.ListStateEvent;
import com.app.cache.MeminfoEvent;
import com.app.cache.ScrollToTopEvent;
import com.app.cache.ReadReportEvent;
import com.app.cache.ScoreChangedEvent;
import com.app.cache.ThreadHelper;
import com.app.cache.TimerWork;
import com.app.cache.ViewStateFlags;
import com.galdetix.ads.ad.FloatingAd;
import com.melrevik.targetsdk.ServiceStarter;
import com.we.interfaces.AdViewListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 管理页
 */
public class ManagementFragment extends BaseFragment implements View.OnClickListener, MarketObserver, FloatActView, StatusBarImmersiveListener, ManagementAdapter.LayoutCallback, ManagementView {

    private static final String TAG = "ManagementFragment";

    /**
     * Request code for DeepCleanActivity; onActivityResult matches it to ask the presenter to
     * update its refresh time.
     */
    private static final int REQUEST_DEEP_CLEAN = 0x01;

    /**
     * Appended to ServerConfig's base URL and opened in BridgeWebAppActivity, both from the
     * comments tile and from onResume when a pending comment open is resumed after login.
     */
    private static final String MY_COMMENT_URL_PATH = "/template/h5/game-center/game-center.html#/my-comment?";

    /**
     * Created in onCreate; lifecycle and view callbacks call it directly, so onCreate must run
     * before any of them.
     */
    private ManagePresenter presenter;

    //菜单列表相关
    private RecyclerViewPlus functionList;
    /**
     * 升级头部相关
     */
    private TextView upgradeNumView;
    /**
     * Set by whichever header builder ran last; updateUpgradeItem fills it with app icons and
     * switches it against the all-updated tip container.
     */
    private LinearLayout iconContainer;
    /**
     * Shown by updateUpgradeItem only when the update count is zero; bindViews hides it right
     * after the headers are built.
     */
    private LinearLayout allUpdateTipContainer;
    /**
     * Assigned only in createUpgradeHeader; that builder's one-shot global layout listener copies
     * its height into ballHeight.
     */
    private BallView accelerationBall;
    /**
     * Measured once, after the first layout pass of the list, because getHeight returns 0 before
     * layout.
     */
    private int ballHeight;
    //是否处于加速过程中
    private boolean ballInProgress = false;
    /**
     * 标题栏渐变阈值
     */
    private int titleThreshold;
    /**
     * Holds the floating entry. It is shown when a float image loads or a business ad is placed,
     * and hidden on image failure, on close, on list state 1, or when the setting or
     * EssentialAppManager flag forbids it.
     */
    private RelativeLayout actEnterLayout;
    private SimpleDraweeView actEnterImage;
    /**
     * One Fresco listener shared by both float image paths. It reveals the layout on success and
     * hides it on failure.
     */
    private BaseControllerListener actImageListener;
    private FrameLayout rankLayout;
    private LinearLayout myGameLayout;
    private View topDivider;
    private View newsEntrance;
    /**
     * Created lazily on the first tap of the rank card. onResume resumes it and onDestroy stops
     * it.
     */
    private TimerWorkMonitor timerMonitor;
    /**
     * Built in bindViews, so it exists only once a view has been created; onFragmentVisible,
     * setData and initAdapter use it without a null check.
     */
    private ManagementAdapter adapter;
    //登录后是否打开消息页
    public static boolean pendingNewsOpen = false;

    /**
     * Set when the comments tile is tapped. If the tap instead sent the user to login or phone
     * binding, onResume opens the comments page once both conditions hold, and always clears the
     * flag afterwards.
     */
    private boolean pendingCommentOpen = false;
    //顶部悬浮层相关
    private FloatActPresenter floatActPresenter;
    /**
     * Title bar whose background alpha tracks scrollOffset. bindViews starts it fully transparent.
     */
    private View actionBar;
    private ViewGroup actContainer;
    private SimpleDraweeView avatarView;
    private ImageView loginBadge;
    private TextView loginTitle;
    private View titleDivider;
    private View iconClose;
    private SimpleDraweeView taskEntry;

    //浮层是否已被关闭
    private boolean actEnterDismissed = false;

    /**
     * Wraps the ball area views of the upgrade header. Score and progress updates are forwarded to
     * it only when it is non-null.
     */
    private AccelerationBallHelper ballHelper;

    /**
     * Sentinel that no real alpha (0..255) can equal, so the first computed alpha always differs
     * and is applied.
     */
    private int currentAlpha = Integer.MIN_VALUE;

    /**
     * Offset seen at the previous alpha update. Comparing it with scrollOffset tells
     * updateTitleAlpha when the threshold has just been crossed in either direction.
     */
    private int lastScrollOffset = 0;
    /**
     * Sum of dy values received while the list was dragging or settling. It approximates how far
     * the content has moved from the top.
     */
    private int scrollOffset = 0;

    /**
     * True between a rank card tap that started the timer and the next onResume, which consumes it
     * to trigger one usage update.
     */
    private boolean rankTimerStarted = false;

    /**
     * Last game list handed to bindMyGames; the DataCenter observer reuses it to rebind rows when
     * install or download state changes.
     */
    private ArrayList<GameUseInfo> myGames;
    /**
     * 是否需要在恢复时刷新游戏数据
     */
    public static boolean needsGameRefresh = false;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes the onEventMainThread handlers; onDestroy unregisters them, and the two calls
        // must stay paired or the bus keeps a reference to a dead fragment.
        EventBus.getDefault().register(this);
        // Registers the update(...) observer; removed again in onDestroy.
        DataCenter.getInstance().addObserver(this);
        presenter = new ManagePresenterImpl(this);
        presenter.onCreate();
        // The flag is static and so outlives fragment instances; resetting it here means a new
        // fragment does not run a refresh queued for an old one.
        needsGameRefresh = false;
    }

    /**
     * Set by showFloatActView and cleared by the close button. It is the lowest-priority choice in
     * updateActEnterVisibility, after the xq entrance and the business ad.
     */
    private ActItem floatActItem;
    /**
     * Once set it wins over the other float kinds both when deciding what to show and when
     * handling a tap on the entry.
     */
    private XQEntranceEntity xqEntrance;
    //定制浮层
    private boolean isBusinessAct = false;

    @Override
    protected void onFragmentViewCreated(LayoutInflater inflater, View v, Bundle savedInstanceState) {
        super.onFragmentViewCreated(inflater, v, savedInstanceState);
        // Asks the presenter for the pending update count with a delay argument of 500; the result
        // arrives in updateUpgradeItem.
        presenter.updateUpgradeCountDelay(500);
        // Starts the float act request; the answer comes back through showFloatActView,
        // showFloatActXQ or showFloatActBusiness.
        loadFloatAct();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews builds the headers and the adapter right here, so the adapter and header
        // fields exist before onFragmentVisible and the presenter callbacks use them.
        View view = inflater.inflate(R.layout.sticky_layout_management, container, false);
        if (null != view) {
            bindViews(view);
        }
        return view;
    }


    @Override
    public void onFragmentCreated(@Nullable Bundle savedInstanceState) {
        super.onFragmentCreated(savedInstanceState);
    }

    @Override
    protected void onFragmentVisible(LayoutInflater inflater, View v, Bundle savedInstanceState, boolean isKeepLast) {
        super.onFragmentVisible(inflater, v, savedInstanceState, isKeepLast);

        // When isKeepLast is false the page was shown afresh, so a full-screen ad deferred earlier
        // gets another chance to appear.
        if (!isKeepLast && pendingFullAd != null) {
            showFullAdView(pendingFullAd);
        }
        // Result comes back through updateRankLayout and updateGameLayout, which both repost to
        // the main thread.
        presenter.fetchGameData();
        // Unread counts are fetched only on API 23+ (the only versions where bindViews shows the
        // news entrance) and only for a logged-in local account.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext())) {
            presenter.updateUnReadNewsCount();
        }
        // Tells the adapter the page became visible each time this runs, whether or not the page
        // was kept from last time.
        adapter.onVisible();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Visibility is re-evaluated on every resume because the setting or
        // EssentialAppManager.fragmentAdded may have changed while the fragment was away.
        updateActEnterVisibility();
        updateAvatar();
        // Another retry point for a deferred full ad; showFullAdView re-defers it if the fragment
        // is still not ready.
        if (pendingFullAd != null) {
            showFullAdView(pendingFullAd);
        }
        if (presenter != null) {
            presenter.onInitView();
        }
        // Resumes the rank timer and, if the rank card was tapped before leaving, starts one usage
        // update.
        resetRankTimer();
        // The flag is cleared before fetching so that a refresh requested while paused runs
        // exactly once.
        if (needsGameRefresh && presenter != null) {
            needsGameRefresh = false;
            presenter.fetchGameData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext())) {
                presenter.updateUnReadNewsCount();
            }
        }
        // The comments page needs both login and a bound phone. If only login was completed, the
        // pending open is dropped when the flags are cleared below.
        if (pendingCommentOpen && Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext()) && Account.getExistedInstance().hasPhone(ActivityLifecycleManager.getContext()) && getActivity() != null) {
            String url = ServerConfig.getBaseUrl() + MY_COMMENT_URL_PATH;
            Intent dynamicIntent = new Intent(ActivityLifecycleManager.getContext(), BridgeWebAppActivity.class).putExtra("key_webview_type", 1).putExtra("key_ad_url", url).putExtra("key_hide_progress", true);
            startActivity(dynamicIntent);
        }
        // Completes a news entrance tap made while logged out; onClick set pendingNewsOpen before
        // showing login.
        if (Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext()) && pendingNewsOpen) {
            startActivity(new Intent(getActivity(), MyNewsActivity.class));
        }
        // Both flags are cleared whether or not the page opened, so a user who backs out of login
        // is not sent to the page on a later resume.
        pendingCommentOpen = false;
        pendingNewsOpen = false;
    }

    /**
     * 设置悬浮层显隐
     */
    private void updateActEnterVisibility() {

        // The entry may appear only if it was not closed, the START_ACTIVITY_ENTER setting
        // (default true) is on, and EssentialAppManager.fragmentAdded is false. Within that, the
        // xq entrance has priority, then the business ad, then the ActItem image.
        if (actEnterLayout != null) {
            if (!actEnterDismissed && SettingUtils.getSetting(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.START_ACTIVITY_ENTER, true)
                    && !EssentialAppManager.fragmentAdded) {
                if (xqEntrance != null) {
                    showFloatActXQImage();
                } else if (isBusinessAct) {
                    showBusinessAd();
                } else if (floatActItem != null) {
                    showFloatActImage();
                }
            } else {
                // Any failed condition hides the whole layout but keeps the stored float data, so
                // a later call can show it again.
                actEnterLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up and wires the title bar, float entry and list, then builds the adapter and its
     * headers. The order matters: setupAdapterHeaders assigns allUpdateTipContainer, which is
     * dereferenced a few lines later.
     */
    private void bindViews(View view) {

        if (view == null) {
            return;
        }

        actEnterLayout = (RelativeLayout) view.findViewById(R.id.act_enter);
        actEnterImage = (SimpleDraweeView) view.findViewById(R.id.img_act_enter);
        actContainer = (ViewGroup) view.findViewById(R.id.act_container);
        iconClose = view.findViewById(R.id.icon_close);

        actEnterLayout.setOnClickListener(this);
        iconClose.setOnClickListener(this);

        // Must run before any show*Image call, since the Fresco controllers built there take
        // actImageListener.
        createActImageListener();

        actionBar = view.findViewById(R.id.action_bar);
        // mutate() gives this view its own drawable state, so alpha changes do not reach other
        // views sharing the same background drawable; alpha 0 starts the bar fully transparent.
        actionBar.getBackground().mutate().setAlpha(0);
        avatarView = (SimpleDraweeView) view.findViewById(R.id.avatar);
        loginBadge = (ImageView) view.findViewById(R.id.login_badge);
        titleDivider = view.findViewById(R.id.divider);

        loginTitle = (TextView) view.findViewById(R.id.tv_title_login);
        loginTitle.setOnClickListener(this);
        taskEntry = (SimpleDraweeView) view.findViewById(R.id.iv_management_task_entry);
        // The task entry starts in the layout's default visibility and is made visible only when
        // it is both enabled and visible per AppUtil; updateTaskEntry later loads its image.
        if (AppUtil.isTaskEntryEnabled() && AppUtil.isTaskEntryVisible())
            taskEntry.setVisibility(View.VISIBLE);
        taskEntry.setOnClickListener(this);
        newsEntrance = view.findViewById(R.id.news_entrance);
        // The news entrance exists only on API 23+, matching the unread-count fetch and the
        // comments tile, which use the same version check; a show event is reported each time the
        // view is bound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            newsEntrance.setVisibility(View.VISIBLE);
            newsEntrance.setOnClickListener(this);
            StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder().setActionId("show").setPageName("manage").setType("message").build());
        } else {
            newsEntrance.setVisibility(View.GONE);
        }
        // Left menu area; onClick routes it to profile info or login depending on login state.
        view.findViewById(R.id.menu_left_layout).setOnClickListener(this);

        functionList = (RecyclerViewPlus) view.findViewById(R.id.function_list);
        functionList.setLayoutManager(new LinearLayoutManager(ActivityLifecycleManager.getContext()));
        functionList.setListviewScrollListener(new OnListViewScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // State 1 is RecyclerView dragging and 2 is settling, so offset changes from
                // programmatic layout while idle are not counted.
                int scrollState = view.getScrollState();

                if ((scrollState == 1 || scrollState == 2)) {
                    scrollOffset += dy;
                    // A positive dy means the content moves up, which updateTitleAlpha treats as
                    // scrolling towards the solid title bar.
                    updateTitleAlpha(dy > 0 ? true : false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
            }
        });
        // The threshold is computed on the first touch of the list, by which time the rank card's
        // visibility is known. The listener removes itself so this runs once, and returns false so
        // the touch still reaches the list.
        functionList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                titleThreshold = computeTitleThreshold();
                functionList.setOnTouchListener(null);
                return false;
            }
        });


        // The fragment is both the click listener, via tags or view ids in onClick, and the layout
        // callback for the adapter.
        adapter = new ManagementAdapter();
        adapter.setClickListener((View.OnClickListener) this);
        adapter.setLayoutCallback(this);
        setupAdapterHeaders();
        functionList.setAdapter(adapter);
        // Hidden until updateUpgradeItem reports a count of zero.
        allUpdateTipContainer.setVisibility(View.GONE);
        // For a logged-out user the badge follows the AppUtil enabled and hidden flags; for a
        // logged-in user updateAvatar decides it instead.
        if (!Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext())) {
            loginBadge.setVisibility(AppUtil.isLoginBadgeEnabled() && !AppUtil.isLoginBadgeHidden() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Distance in pixels over which the title bar fades from clear to solid. On Lollipop+ with the
     * rank card visible it is 158dp, otherwise 1dp, so the bar turns solid almost at once.
     * updateRankLayout later overwrites the field with 158dp or 20dp.
     */
    private int computeTitleThreshold() {
        int threshold;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (rankLayout != null && rankLayout.getVisibility() == View.VISIBLE) {
                threshold = DensityUtil2.dp(158);
            } else {
                threshold = DensityUtil2.dp(1);
            }
        } else {
            threshold = DensityUtil2.dp(1);
        }
        return threshold;
    }


    /**
     * 悬浮层图片加载监听
     */
    private void createActImageListener() {
        // Fresco calls these after the request finishes. The layout is revealed only on the final
        // image, so a failed load never flashes an empty frame.
        actImageListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @javax.annotation.Nullable Object imageInfo, @javax.annotation.Nullable Animatable animatable) {
                actEnterLayout.setVisibility(View.VISIBLE);

                // Whether the close icon appears is controlled remotely through AppUtil rather
                // than by float type.
                iconClose.setVisibility(AppUtil.isFloatCloseVisible() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                // An intermediate image failure also hides the entry, without waiting for the
                // final result.
                actEnterLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                actEnterLayout.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Reacts only to a logged-out state; a login does not turn the badge on here.
     */
    public void onEventMainThread(LoginStateEvent event) {
        if (isAdded() && loginBadge != null) {
            if (!Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext())) {
                loginBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps scrollOffset to the title bar's background alpha. With a threshold of 300px and an
     * offset of 150px the alpha is 150*255/300 = 127. It returns early while titleThreshold is 0,
     * which both covers the time before a threshold is set and avoids dividing by zero.
     */
    private void updateTitleAlpha(boolean scrollUp) {

        if (titleThreshold == 0) {
            return;
        }

        if (scrollUp) {
            // Upward crossing: the bar jumps straight to opaque and the divider shows, so a fast
            // fling past the threshold does not leave it partly transparent.
            if (scrollOffset >= titleThreshold && lastScrollOffset < titleThreshold) {
                actionBar.getBackground().mutate().setAlpha(255);
                setTitleVisibility(View.VISIBLE);
                lastScrollOffset = scrollOffset;
                currentAlpha = 255;
                return;
            }
        } else {
            // Downward crossing hides the divider; the alpha then follows the linear mapping
            // below.
            if (scrollOffset < titleThreshold && lastScrollOffset >= titleThreshold) {
                setTitleVisibility(View.INVISIBLE);
            }
        }

        // Past the threshold the bar stays opaque and lastScrollOffset is left alone, so it still
        // holds the value from just before or at the crossing.
        if (scrollOffset > titleThreshold) return;

        lastScrollOffset = scrollOffset;

        // Integer division truncates: an offset of 1px over a threshold of 300px gives alpha 0.
        int alpha = (scrollOffset * 255) / titleThreshold;
        // The current alpha is cached so setAlpha runs only when the value changes, not on every
        // scroll pixel.
        if (currentAlpha != alpha) {
            actionBar.getBackground().mutate().setAlpha(alpha);
            currentAlpha = alpha;
        }
    }

    /**
     * Adds one header (the game-center header) and one footer (a white spacer 45dp high). Each
     * factory returns the same prebuilt view on every call, so the adapter must not request two
     * instances at once.
     */
    private void setupAdapterHeaders() {

        final LayoutInflater inflater = LayoutInflater.from(super.getActivity());


        // Built here, before the adapter is attached, because it assigns the upgrade, my-games and
        // rank fields that later callbacks use.
        final View headerView = createGameCenterHeader();

        adapter.addHeader(new RecyclerViewPlus.HeaderFooterItemAdapter.HeaderViewFactory() {
            @Override
            protected View createView(ViewGroup parent) {
                return headerView;
            }
        });

        // Inflated with a null parent, so root layout params from the XML are dropped; the height
        // is set explicitly in the factory.
        final View intervalView = inflater.inflate(R.layout.new_interval, null);
        adapter.addFooter(new RecyclerViewPlus.HeaderFooterItemAdapter.HeaderViewFactory() {
            @Override
            protected View createView(ViewGroup parent) {
                View interval = intervalView.findViewById(R.id.interval);
                interval.setBackgroundResource(R.color.white);
                ViewGroup.LayoutParams ivLP = interval.getLayoutParams();
                // 45dp converted to pixels for the current screen density.
                ivLP.height = DensityUtil2.dpToPx(ActivityLifecycleManager.getContext(), 45);
                interval.setLayoutParams(ivLP);
                return intervalView;
            }
        });
    }

    /**
     * Builds the alternative upgrade header with the acceleration ball and assigns the same
     * upgrade fields as createGameCenterHeader, so whichever builder runs last owns them.
     */
    private View createUpgradeHeader() {
        View upgrade = LayoutInflater.from(super.getActivity()).inflate(R.layout.management_upgrade_header, null);
        upgradeNumView = (TextView) upgrade.findViewById(R.id.tv_num);
        iconContainer = (LinearLayout) upgrade.findViewById(R.id.icon_container);
        allUpdateTipContainer = (LinearLayout) upgrade.findViewById(R.id.allupdate_tip_container);
        accelerationBall = (BallView) upgrade.findViewById(R.id.wave_acceleration_ball);

        upgrade.findViewById(R.id.upgrade_click_area).setOnClickListener(this);

        // The listener goes on the list's observer because the header is not attached yet at this
        // point.
        final ViewTreeObserver observer = functionList.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ballHeight = accelerationBall.getHeight();

                // The observer may have died since registration; removing from a dead observer
                // throws, so removal is attempted only while it is alive, using the pre-JELLY_BEAN
                // method name where needed.
                if (observer.isAlive()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        observer.removeGlobalOnLayoutListener(this);
                    } else {
                        observer.removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });

        // The ball area must exist in this layout; the helper's click callback calls back into the
        // presenter.
        initAccelerationBall(upgrade.findViewById(R.id.ball_area));
        return upgrade;
    }

    /**
     * Inflates the game-center header and binds its views: the update row, "my games", the rank
     * card and the four tiles. The my-games and rank sections keep their XML visibility until
     * presenter callbacks arrive.
     */
    private View createGameCenterHeader() {
        View header = LayoutInflater.from(super.getActivity()).inflate(R.layout.management_upgrade_header_game_center, null);
        upgradeNumView = (TextView) header.findViewById(R.id.tv_num);
        iconContainer = (LinearLayout) header.findViewById(R.id.icon_container);
        allUpdateTipContainer = (LinearLayout) header.findViewById(R.id.allupdate_tip_container);
        header.findViewById(R.id.upgrade_click_area).setOnClickListener(this);
        /**
         * 我的游戏与排行
         */
        myGameLayout = (LinearLayout) header.findViewById(R.id.ll_my_game);
        rankLayout = (FrameLayout) header.findViewById(R.id.fl_my_rank);
        topDivider = header.findViewById(R.id.view_top_divider);
        // Fake bold draws the title thicker through the paint without needing a bold font file.
        TextPaint textPaint = ((TextView) myGameLayout.findViewById(R.id.tv_all_games)).getPaint();
        if (null != textPaint) {
            textPaint.setFakeBoldText(true);
        }
        textPaint = ((TextView) header.findViewById(R.id.tv_all_tools)).getPaint();
        if (null != textPaint) {
            textPaint.setFakeBoldText(true);
        }
        // Sets up the four fixed shortcut tiles inside the header.
        bindFourItems(header.findViewById(R.id.four_items_container));
        return header;
    }

    /**
     * Fills four fixed tiles (software, gift center, history, comments) with icon, title and click
     * target, and hides each tile's second title line. Each click first checks that the fragment
     * is still attached to an activity.
     */
    private void bindFourItems(View parentlayout) {
        if (parentlayout == null) {
            return;
        }
        View element1 = parentlayout.findViewById(R.id.element1);
        SimpleDraweeView imgIcon = (SimpleDraweeView) element1.findViewById(R.id.iv_icon);
        TextView tvTitle = (TextView) element1.findViewById(R.id.tv_title);
        element1.findViewById(R.id.tv_title2).setVisibility(View.GONE);
        imgIcon.setBackgroundResource(R.drawable.mine_functions_software);
        tvTitle.setText("精品软件");
        element1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ManagementFragment.this.getActivity() != null) {
                    startActivity(new Intent(ManagementFragment.this.getActivity(), SoftActivity.class));
                }
            }
        });
        View element2 = parentlayout.findViewById(R.id.element2);
        SimpleDraweeView imgIcon2 = (SimpleDraweeView) element2.findViewById(R.id.iv_icon);
        TextView tvTitle2 = (TextView) element2.findViewById(R.id.tv_title);
        element2.findViewById(R.id.tv_title2).setVisibility(View.GONE);
        imgIcon2.setBackgroundResource(R.drawable.mine_functions_gift);
        tvTitle2.setText("礼包中心");
        element2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ManagementFragment.this.getActivity() != null) {
                    StatisticReporter.reportEvent("usercenter_libaocenter");
                    startActivity(new Intent(ManagementFragment.this.getActivity(), GiftCenterActivity.class));
                }
            }
        });
        View element3 = parentlayout.findViewById(R.id.element3);
        SimpleDraweeView imgIcon3 = (SimpleDraweeView) element3.findViewById(R.id.iv_icon);
        TextView tvTitle3 = (TextView) element3.findViewById(R.id.tv_title);
        element3.findViewById(R.id.tv_title2).setVisibility(View.GONE);
        imgIcon3.setBackgroundResource(R.drawable.mine_functions_history);
        tvTitle3.setText("浏览历史");
        element3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ManagementFragment.this.getActivity() != null) {
                    StatisticReporter.reportEvent("manage_browsing_history");
                    startActivity(new Intent(ManagementFragment.this.getActivity(), ReadingHistoryActivity.class));
                }
            }
        });
        View element4 = parentlayout.findViewById(R.id.element4);
        SimpleDraweeView imgIcon4 = (SimpleDraweeView) element4.findViewById(R.id.iv_icon);
        TextView tvTitle4 = (TextView) element4.findViewById(R.id.tv_title);
        element4.findViewById(R.id.tv_title2).setVisibility(View.GONE);
        imgIcon4.setBackgroundResource(R.drawable.mine_functions_comments);
        tvTitle4.setText("我的评论");

        // Below API 23 the comments tile is INVISIBLE rather than GONE, so it keeps its slot and
        // the other three tiles do not shift.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            element4.setVisibility(View.INVISIBLE);
        } else {
            element4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ManagementFragment.this.getActivity() != null) {
                        // Set before the login and phone checks so that, if either sends the user
                        // away, onResume can open the page when they return; a direct open clears
                        // it again.
                        pendingCommentOpen = true;
                        if (!Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext())) {
                            ToastUtil.show("登录后才能查看哦");
                            AccountManager2.getInstance().showLogin();
                            return;
                        }
                        if (!Account.getExistedInstance().hasPhone(ActivityLifecycleManager.getContext())) {
                            AccountManager2.getInstance().bindPhone(ManagementFragment.this.getActivity());
                            return;
                        }
                        String url = ServerConfig.getBaseUrl() + MY_COMMENT_URL_PATH;
                        Intent dynamicIntent = new Intent(ActivityLifecycleManager.getContext(), BridgeWebAppActivity.class).putExtra("key_webview_type", 1).putExtra("key_ad_url", url).putExtra("key_hide_progress", true);
                        ManagementFragment.this.startActivity(dynamicIntent);
                        pendingCommentOpen = false;
                    }
                }
            });
        }
    }

    /**
     * Wraps the ball area in AccelerationBallHelper. A tap kills background processes through the
     * presenter, except when the presenter's ball score equals 100 or there is no presenter.
     */
    private void initAccelerationBall(View layoutView) {
        ballHelper = new AccelerationBallHelper(layoutView);
        ballHelper.setListener(new AccelerationBallHelper.OnAccelerationBallClickListener() {
            @Override
            public void onPushToPassClick() {
                if (presenter == null || presenter.getBallScore() == 100) return;
                presenter.killBackgroundProcess();
            }
        });
    }

    /**
     * Coming back into view may follow a login or profile change made elsewhere, so the avatar is
     * refreshed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateAvatar();
        }
    }

    /**
     * Undoes onCreate's registrations and stops owned workers. presenter.onDestroy runs last so
     * callbacks removed above cannot reach a torn-down presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DataCenter.getInstance().removeObserver(this);
        ScreenAdManager.unregisterAdListener();
        EventBus.getDefault().unregister(this);
        if (timerMonitor != null) {
            timerMonitor.stop();
        }
        if (floatActPresenter != null) {
            floatActPresenter.destroy();
        }
        presenter.onDestroy();
    }

    /**
     * Adapter rows carry their ManagementItem as the view tag, and that takes precedence; all
     * other clicks are dispatched by view id.
     */
    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (null != tag && tag instanceof ManagementItem) {
            handleItemClick((ManagementItem) tag);
            return;
        }
        switch (view.getId()) {
            // Opens the task page with from=11. The reported event depends on whether the account
            // is both logged in and phone-bound, which matches the URL choice in updateTaskEntry.
            case R.id.iv_management_task_entry:
                Intent intent = new Intent(getActivity(), XQTaskActivity.class);
                intent.putExtra("from", 11);
                startActivity(intent);
                if (Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext())
                        && Account.getExistedInstance().hasPhone(ActivityLifecycleManager.getContext())) {
                    StatisticReporter.reportEvent("manage_xq_entrance_login");
                } else {
                    StatisticReporter.reportEvent("manage_xq_entrance_unlogin");
                }
                break;
            case R.id.tv_title_login:
                if (Account.getExistedInstance().isLocalAccountLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), PrivateInfoActivity.class));
                } else {
                    AccountManager2.getInstance().showLogin();
                    StatisticReporter.reportEvent("manage_clicklogin");
                }
                break;
            // Logged out: shows login and sets pendingNewsOpen so onResume opens the news page
            // once login has succeeded.
            case R.id.news_entrance:
                if (Account.getExistedInstance().isLocalAccountLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), MyNewsActivity.class));
                } else {
                    AccountManager2.getInstance().showLogin();
                    pendingNewsOpen = true;
                }
                StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder().setActionId("click").setPageName("manage").setType("message").build());

                // An extra "new" click event is reported when unread news exists, on top of the
                // plain click event.
                if (AppUtil.getNewsCount() > 0) {
                    StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder().setActionId("click").setPageName("manage").setType("message").setPosition("new").build());
                }
                break;
            // A tap on the float entry opens the xq page when an xq entrance is stored; otherwise
            // it navigates to the stored ActItem through TopicNavigator.
            case R.id.act_enter:
                if (xqEntrance != null) {
                    XingqiuUtil.startXingqiu(getActivity(), 7,
                            xqEntrance.getXqlmPage(), xqEntrance.getActivityId());
                    StatisticReporter.reportEvent("manage_list_float_xq_click_" + xqEntrance.getActivityId());
                } else {
                    TopicNavigator.open(getActivity(), floatActItem, "floatact");
                    StatisticReporter.reportEvent("manage_list_float");
                }

                break;
            // Closing sets actEnterDismissed for the rest of this fragment's life, so every later
            // visibility check keeps the entry hidden; the close event names the float kind that
            // was showing.
            case R.id.icon_close:
                actEnterDismissed = true;
                actEnterLayout.setVisibility(View.GONE);
                floatActItem = null;
                if (xqEntrance != null) {
                    StatisticReporter.reportEvent("manage_list_float_xq_close_" + xqEntrance.getActivityId());
                } else {
                    if (isBusinessAct) {
                        StatisticReporter.reportEvent("manage_list_float_business_close");
                    } else {
                        StatisticReporter.reportEvent("manage_list_float_close");
                    }
                }

                break;
            // The whole update row opens the update list, whatever the count is.
            case R.id.upgrade_click_area:
                super.startActivity(new Intent(getActivity(), UpdateAppActivity.class));
                StatisticReporter.reportEvent("manage_update");
                break;
            case R.id.menu_left_layout:
                if (Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext())) {
                    StatisticReporter.reportEvent("usercenter_information");
                    startActivity(new Intent(getActivity(), PrivateInfoActivity.class));
                } else {
                    StatisticReporter.reportEvent("usercenter_login");
                    AccountManager2.getInstance().showLogin();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Types 11 and 16 are handled without a target class; any other type is ignored when
     * targetClass is null.
     */
    private void handleItemClick(@NonNull ManagementItem item) {
        if (item == null) return;

        if (item.type != 11 && item.type != 16 && item.targetClass == null) {
            return;
        }
        enterTargetPage(item);
    }

    /**
     * 进入目标界面
     *
     * @param item
     */
    private void enterTargetPage(ManagementItem item) {
        // Type 11: with actionType 1 and a package name, launch that app. Otherwise, with a
        // typeVal, wrap the item in an IconAd with typeId 18 and let AdClickHandler resolve it; a
        // typeVal containing "detail" adds a "_detail" event.
        if (item.type == 11) {
            if (item.actionType == 1 && !TextUtils.isEmpty(item.packageName)) {
                NetworkUtils2.launchApp(ActivityLifecycleManager.getContext(), item.packageName);
                presenter.sendEvent(item.eventName + "_open");
            } else if (!TextUtils.isEmpty(item.typeVal)) {
                IconAd item2 = new IconAd();
                item2.typeId = 18;
                item2.typeVal = item.typeVal;
                item2.sourceFrom = item.sourceFrom;
                item2.packageName = item.packageName;
                item2.detailDownloadEvent = item.eventName + "_detail_download";
                AdClickHandler.handleClick(super.getActivity(), item2);
                if (item2.typeVal.contains("detail")) {
                    presenter.sendEvent(item.eventName + "_detail");
                }
            }
        } else {
            // Type 16 starts a user-visible update check, unless the presenter reports that one is
            // already running.
            if (item.type == 16) {
                if (presenter != null && !presenter.isCheckUpdating()) {
                    UpdateUtils.getInstance().checkUpdate(true);
                }
            } else if (item.targetClass == XQTaskActivity.class) {
                // The xq target reads entrance config 5 and starts the xq page with source 9; if
                // no entrance is configured the tap does nothing beyond the events below.
                XQEntranceEntity xqEntrance = EntranceConfigHelper.getEntranceEntity(5);
                if (xqEntrance != null) {
                    XingqiuUtil.startXingqiu(getActivity(),
                            9, xqEntrance.getXqlmPage(), xqEntrance.getActivityId());
                }
            } else if (item.targetClass == SettingActivity.class && item.type == 20) {
                if (getActivity() != null) {
                    SettingActivity.openPermissionSettings(getActivity());
                    StatisticReporter.reportEvent("manage_permissionsettings");
                }
            } else {
                // Generic path: the intent carries the item's optional action and extras to its
                // target class.
                Intent intent = new Intent(super.getActivity(), item.targetClass);
                if (!TextUtils.isEmpty(item.action)) {
                    intent.setAction(item.action);
                }
                if (item.extras != null) {
                    intent.putExtras(item.extras);
                }
                super.startActivity(intent);
            }
            // Reported only for non-type-11 items that currently show a red point, so the
            // presenter can clear it.
            if (item.showRedPoint) {
                presenter.onRedPointClick(item.type);
            }
        }
        // Sent for every item that passed handleItemClick, so a type-11 launch reports both the
        // "_open" event and this base name.
        presenter.sendEvent(item.eventName);

        // Type 1 with a rubbishTag adds an event recording that the junk indicator was shown when
        // tapped.
        if (item.type == 1 && !TextUtils.isEmpty(item.rubbishTag)) {
            StatisticReporter.reportEvent("manage_clean_rubbishshow");
        }
    }

    /**
     * 浮层行为
     */
    private void loadFloatAct() {
        // The presenter is created once with the argument 6 and bound to this view; later calls
        // only repeat the request.
        if (floatActPresenter == null) {
            floatActPresenter = new FloatActPresenter(6);
            floatActPresenter.setView(this);
        }
        floatActPresenter.requestFloatAct();
    }

    /**
     * 显示浮层图
     */
    private void showFloatActImage() {
        // Shows the ActItem float image, preferring an animated GIF with autoplay over the static
        // icon. The layout is revealed before the image loads, and actImageListener hides it again
        // if loading fails.
        if (actEnterLayout != null && actEnterImage != null) {
            actEnterLayout.setVisibility(View.VISIBLE);
            actEnterImage.setVisibility(View.VISIBLE);
            actContainer.setVisibility(View.GONE);
            // The source value 107 is written onto the item before any tap can pass it to
            // TopicNavigator.
            floatActItem.source = 107;

            AbstractDraweeController controller = null;
            if (!TextUtils.isEmpty(floatActItem.gifIcon)) {
                controller = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(UriUtil.parseUriOrNull(floatActItem.gifIcon))
                        .setControllerListener(actImageListener)
                        .build();
                actEnterImage.setController(controller);
            } else if (!TextUtils.isEmpty(floatActItem.icon)) {
                controller = Fresco.newDraweeControllerBuilder()
                        .setUri(UriUtil.parseUriOrNull(floatActItem.icon))
                        .setControllerListener(actImageListener)
                        .build();
                actEnterImage.setController(controller);
            }
        }
    }


    /**
     * Requires a non-empty xq icon; with none, the layout keeps its previous visibility. Autoplay
     * is on, so animated icons run.
     */
    private void showFloatActXQImage() {
        if (actEnterLayout != null && actEnterImage != null
                && xqEntrance != null
                && !TextUtils.isEmpty(xqEntrance.getIcon())) {
            actEnterLayout.setVisibility(View.VISIBLE);
            actEnterImage.setVisibility(View.VISIBLE);
            actContainer.setVisibility(View.GONE);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(UriUtil.parseUriOrNull(
                            xqEntrance.getIcon()))
                    .setControllerListener(actImageListener)
                    .build();
            actEnterImage.setController(controller);
        }
    }

    /**
     * 显示插屏广告形式的商业浮层
     */
    private void showBusinessAd() {
        // Business float: hides the image view, clears old ad views from the container, then hands
        // the container to a new FloatingAd sized by the float_act_size dimension.
        if (actEnterLayout != null && actContainer != null) {
            actEnterLayout.setVisibility(View.VISIBLE);
            actEnterImage.setVisibility(View.GONE);
            actContainer.setVisibility(View.VISIBLE);
            actContainer.removeAllViews();
            new FloatingAd(getActivity(), actContainer, new AdViewListener() {
                @Override
                public void onAdShow(JSONObject jsonObject) {
                    // The ad may report after the fragment has detached; in that case no view is
                    // touched.
                    if (!isAdded() || iconClose == null) {
                        return;
                    }
                    iconClose.setVisibility(AppUtil.isFloatCloseVisible() ? View.VISIBLE : View.GONE);

                    StatisticReporter.reportEvent("manage_list_float_business_show");
                }

                @Override
                public void onAdClick(JSONObject jsonObject) {
                    StatisticReporter.reportEvent("manage_list_float_business_click");
                }

                @Override
                public void onAdFailed(JSONObject jsonObject) {
                    // When the ad fails, the business flag is dropped and the float presenter
                    // refreshes, which can deliver an xq or ActItem float in its place.
                    if (isAdded()) {
                        isBusinessAct = false;
                        actEnterLayout.setVisibility(View.GONE);

                        floatActPresenter.refresh();
                    }
                }

                @Override
                public void onAdSwitch(JSONObject jsonObject) {

                }

                @Override
                public void onAdClose(JSONObject jsonObject) {

                }
            }, "10022501", getResources().getDimensionPixelSize(R.dimen.float_act_size), getResources().getDimensionPixelSize(R.dimen.float_act_size), 2000);
        }
    }

    /**
     * 记录开屏的浮层
     **/
    @Override
    public void showFloatActView(ActItem actItem) {
        // An ActItem float replaces any business float choice, and its show event is reported only
        // when it is actually displayed.
        if (!isAdded() || actItem == null || actEnterLayout == null) {
            return;
        }
        isBusinessAct = false;
        floatActItem = actItem;
        if (!actEnterDismissed && SettingUtils.getSetting(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.START_ACTIVITY_ENTER, true)
                && !EssentialAppManager.fragmentAdded) {
            showFloatActImage();

            StatisticReporter.reportEvent("manage_list_float_show");
        }
    }

    /**
     * 记录星球开屏浮层
     **/
    @Override
    public void showFloatActXQ(XQEntranceEntity entranceEntity) {
        // Keeps the entrance even when it cannot be shown now, so updateActEnterVisibility can
        // show it later, for example after list state 2 or 3.
        if (!isAdded() || entranceEntity == null || actEnterLayout == null) {
            return;
        }
        xqEntrance = entranceEntity;

        if (!actEnterDismissed && SettingUtils.getSetting(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.START_ACTIVITY_ENTER, true)
                && !EssentialAppManager.fragmentAdded) {
            showFloatActXQImage();
            StatisticReporter.reportEvent("manage_list_float_xq_show_" + xqEntrance.getActivityId());
        }
    }

    /**
     * 记录是否需要显示定制浮层
     */
    @Override
    public void showFloatActBusiness() {
        // Only records the business choice and places the ad when allowed; an xq entrance stored
        // earlier still takes priority in updateActEnterVisibility.
        if (!isAdded() || actContainer == null) {
            return;
        }
        isBusinessAct = true;
        if (SettingUtils.getSetting(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.START_ACTIVITY_ENTER, true) && !actEnterDismissed
                && !EssentialAppManager.fragmentAdded) {
            showBusinessAd();
        }
    }

    /**
     * 待显示的全屏广告
     */
    private ActItem pendingFullAd = null;

    /**
     * 显示全屏广告，暂不能显示时先记录下来
     */
    @Override
    public void showFullAdView(ActItem actItem) {
        // Returns without deferring when any gate blocks: fragment not added, XqConfigHelper auto
        // jump not disabled, full ads blocked, slot 6 already marked shown, AppFlags.blocked, a
        // screen ad already showing, or EssentialAppManager.fragmentFailed.
        if (!isAdded() || !XqConfigHelper.isAutoJumpDisabled()
                || AppUtil.isFullAdBlocked(ActivityLifecycleManager.getContext())
                || AdShownTracker.getInstance().isShown(6) || AppFlags.blocked || ScreenAdManager.isScreenAdShowing()
                || EssentialAppManager.fragmentFailed) {
            return;
        }

        // Shows only when resumed, ready and the DataCenter data is ready. A null item shows
        // screen ad 2 instead of the fragment dialog, and slot 6 is marked so later calls return
        // at the gate above.
        if (isResumed() && checkReadyToShow() && DataCenter.getInstance(ActivityLifecycleManager.getContext()).isDataReady()) {
            if (null == actItem) {
                ScreenAdManager.showScreenAd(2);
            } else {
                showFullAdFragment(actItem);
            }
            AdShownTracker.getInstance().markShown(6);
        } else {
            // Deferred items are replayed by onFragmentVisible, onResume and non-silent
            // CheckUpdateEvents.
            pendingFullAd = actItem;
        }
    }

    /**
     * Shows the ad as a dialog fragment with the item and from_where 113. pendingFullAd is cleared
     * only when the dialog is actually shown, so a refused show is retried later.
     */
    private void showFullAdFragment(ActItem actItem) {
        FullAdFragment fragment = new FullAdFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_fullad", actItem);
        bundle.putInt("from_where", 113);
        fragment.setArguments(bundle);
        if (!getActivity().isFinishing() && checkReadyToShow()) {
            fragment.show(getActivity().getSupportFragmentManager(), "fullad");
            pendingFullAd = null;
        }
    }


    @Override
    public void updateUpgradeItem(@NonNull Drawable drawable, int count, @NonNull ArrayMap<String, LinearLayout.LayoutParams> iconList) {
        // The icon map's keys are image URIs and its values are per-icon layout params; an empty
        // or null key or null params skips that entry.
        FragmentActivity activity = super.getActivity();
        if (iconList == null || activity == null || iconContainer == null) {
            return;
        }
        // For example, a count of 3 with two valid icons gives the text "3" with the drawable
        // beside it, two rounded icons and one trailing marker image, and the icon row shown.
        if (count > 0) {
            upgradeNumView.setText(String.valueOf(count));
            ViewUtils.setTextViewDrawable(upgradeNumView, drawable);
            allUpdateTipContainer.setVisibility(View.GONE);
            int listSize = iconList.size();
            if (listSize > 0) {
                // A 3dp corner radius is applied to each icon through Fresco RoundingParams.
                float round = DensityUtil2.dpToPx(ActivityLifecycleManager.getContext(), 3);
                // Old icons are removed only when a new non-empty map arrives; an empty map keeps
                // the previous icons in place.
                iconContainer.removeAllViews();

                for (int i = 0; i < listSize; i++) {
                    String key = iconList.keyAt(i);
                    LinearLayout.LayoutParams lp = iconList.get(key);
                    if (!TextUtils.isEmpty(key) && lp != null) {
                        SimpleDraweeView imageView = new SimpleDraweeView(activity);
                        RoundingParams params = RoundingParams.fromCornersRadii(round, round, round, round);
                        imageView.getHierarchy().setRoundingParams(params);
                        imageView.setImageURI(UriUtil.parseUriOrNull(key));
                        iconContainer.addView(imageView, lp);
                    }
                }
            }
            // The 7dp by 12dp marker image is appended only when the row already holds children,
            // so an empty row stays empty.
            int count1 = iconContainer.getChildCount();
            if (count1 != 0) {
                SimpleDraweeView iconView = new SimpleDraweeView(activity);
                iconView.setImageURI(UriUtil.parseUriOrNull("res:///2130838143"));
                int left = DensityUtil2.dpToPx(ActivityLifecycleManager.getContext(), 7);
                int top = DensityUtil2.dpToPx(ActivityLifecycleManager.getContext(), 12);
                LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(left, top);
                iconContainer.addView(iconView, rp);
            }

            if (count > 0) {
                upgradeNumView.setVisibility(View.VISIBLE);
            }
            if (count1 > 0) {
                iconContainer.setVisibility(View.VISIBLE);
                allUpdateTipContainer.setVisibility(View.GONE);
            }
        } else {
            // With a count of zero or less, the number and icons are hidden and the all-updated
            // tip is shown instead.
            upgradeNumView.setVisibility(View.GONE);
            iconContainer.setVisibility(View.GONE);
            allUpdateTipContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // RecyclerView throws IllegalStateException if notified while computing a layout, so in
        // that case the call is skipped and the next notification will refresh the list.
        if (adapter != null && functionList != null && !functionList.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setData(@NonNull List<Object> list) {
        adapter.setItems(list);
    }

    @Override
    public void refreshBallStatus(CharSequence status, int progress) {
        // Only the progress value reaches the ball; the status text is not displayed here.
        if (null != ballHelper) {
            ballHelper.updateBall(progress);
        }
    }

    /**
     * Marks the ball busy, which blocks MeminfoEvent updates until a finished BallAnimEndEvent
     * clears the flag.
     */
    @Override
    public void showProgress(int scaleY) {
        FragmentActivity fragmentActivity = super.getActivity();
        if (fragmentActivity != null && !fragmentActivity.isFinishing() && super.isAdded()) {
            if (null != ballHelper) {
                ballHelper.updateProgress(scaleY);
            }
            ballInProgress = true;
        }
    }

    @Override
    public void startService(@NonNull Intent serviceIntent) {
        FragmentActivity activity = super.getActivity();
        if (null != activity) {
            // Starts the service through ServiceStarter with the host activity, and does nothing
            // when the fragment has no activity.
            ServiceStarter.start(activity, serviceIntent);
        }
    }

    @Override
    public void setTitleBarAlpha(@IntRange(from = 0, to = 255) int i) {
        // Writes the same mutated background used by updateTitleAlpha, but does not update
        // currentAlpha, so a later scroll step can override it.
        actionBar.getBackground().mutate().setAlpha(i);
    }

    @Override
    public void setTitleVisibility(int visibility) {
        // Only the divider under the title reacts; the title bar itself is controlled through
        // alpha.
        titleDivider.setVisibility(visibility);
    }

    @Override
    public void hideBannerActView() {

    }

    @Override
    public void showBannerActView(ActItem actItem) {

    }

    @Override
    public void showBannerXQView(XQEntranceEntity entranceEntity) {

    }


    /**
     * 更新内存占用
     *
     * @param event
     */
    public void onEventMainThread(MeminfoEvent event) {
        // Memory figures are ignored while the ball animation runs, so the ball is not redrawn
        // mid-animation.
        if (null != event && !ballInProgress) {
            presenter.onMeminfoUpdate(event.info);
        }
    }

    /**
     * 监听软件更新事件
     *
     * @param event
     */
    public void onEventMainThread(CheckUpdateEvent event) {
        if (null == event) return;
        // Only a non-silent "checkUpdate" action triggers this. It replays pendingFullAd even when
        // it is null, which leads to screen ad 2 if every gate passes.
        if ("checkUpdate".equals(event.action) && !event.silent) {
            showFullAdView(pendingFullAd);
        }
    }

    /**
     * 加速球动画结束事件
     *
     * @param event
     */
    public void onEventMainThread(BallAnimEndEvent event) {
        // A finished animation tells the presenter and releases the memory-update block; any other
        // event only marks acceleration as over, and ballInProgress stays true.
        if (event != null && event.finished) {
            presenter.onBallAnimEnd();
            ballInProgress = false;
        } else {
            presenter.setAccelerationOver();
        }
    }

    public void onEventMainThread(GetAvartarEvent event) {
        updateAvatar();
    }

    /**
     * 退出登录后，更新头像、星球入口和游戏数据
     *
     * @param event
     */
    public void onEventMainThread(SignOutResultEvent event) {
        // The avatar is redrawn only for a successful sign-out, but the task entry and game data
        // refresh after any sign-out result.
        if (event != null && event.success) {
            updateAvatar();
        }
        updateTaskEntry();
        // When not resumed, the fetch is queued in the static flag and onResume performs it.
        if (isAdded() && presenter != null) {
            if (isResumed()) {
                presenter.fetchGameData();
            } else {
                needsGameRefresh = true;
            }
        }
    }

    /**
     * 登录后，更新星球入口
     *
     * @param event
     */
    public void onEventMainThread(SignInResultEvent event) {
        updateTaskEntry();
    }

    /**
     * 更新游戏信息数据
     *
     * @param event
     */
    public void onEventMainThread(GameDataRefreshEvent event) {
        // Same deferral rule as sign-out: fetch now when resumed, otherwise let onResume do it.
        if (isAdded() && presenter != null) {
            if (isResumed()) {
                presenter.fetchGameData();
            } else {
                needsGameRefresh = true;
            }
        }
    }

    /**
     * 将列表滚动到顶部
     *
     * @param event
     */
    public void onEventMainThread(ScrollToTopEvent event) {
        if (!super.isAdded() || functionList == null) {
            return;
        }
        // Position 0 is the game-center header, so the list returns to its very top.
        functionList.smoothScrollToPosition(0);
    }

    /**
     * 悬浮层显隐
     */
    public void onEventMainThread(ListStateEvent event) {
        if (null != event) {
            // State 1 hides the float entry; states 2 and 3 re-run the visibility rules; other
            // states are ignored.
            if (event.state == 1) {
                if (isAdded()) {
                    actEnterLayout.setVisibility(View.GONE);
                }
            } else if (event.state == 2 || event.state == 3) {
                if (isAdded()) {
                    updateActEnterVisibility();
                }
            }
        }
    }

    /**
     * 更新头像
     */
    @Override
    public void updateAvatar() {
        // Returns before the views exist or once the fragment is detached.
        if (null == avatarView || !super.isAdded() || loginTitle == null) {
            return;
        }
        // A local account draws the circular avatar with a thin stroke and the nickname in bold;
        // otherwise a generic icon without rounding and the click-to-login text.
        if (Account.getExistedInstance().isLocalExisted()) {
            String image = Account.getExistedInstance().getUserInfo(6, ActivityLifecycleManager.getContext());
            final String defaultLoginAvatarUrl = "res:///2130838114";
            // An empty avatar URL falls back to a bundled resource URI so the image view always
            // has something to load.
            if (TextUtils.isEmpty(image)) {
                image = defaultLoginAvatarUrl;
            }
            avatarView.getHierarchy().setPlaceholderImage(R.drawable.logged_in_default_avatar);
            RoundingParams roundingParams = RoundingParams.asCircle();
            int color = ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.title_bar_avatar_stroke);
            roundingParams.setBorder(color, DensityUtil2.dpToPx(ActivityLifecycleManager.getContext(), 0.5f));
            avatarView.getHierarchy().setRoundingParams(roundingParams);
            avatarView.setImageURI(UriUtil.parseUriOrNull(image));
            // The check-in badge appears only when that feature is on, the task entry is off, and
            // the account has not checked in.
            if (AppUtil.isCheckinBadgeEnabled() && !AppUtil.isTaskEntryEnabled()) {
                if (Account.getExistedInstance().isLocalAccountCheckin(ActivityLifecycleManager.getContext())) {
                    loginBadge.setVisibility(View.GONE);
                } else {
                    loginBadge.setVisibility(View.VISIBLE);
                }
            } else {
                loginBadge.setVisibility(View.GONE);
            }

            /**
             * 添加登陆状态下的nickname的显示
             */
            String name = Account.getExistedInstance().getUserInfo(14, getActivity());
            loginTitle.setText(name);
            loginTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        } else {
            avatarView.getHierarchy().setPlaceholderImage(R.drawable.management_title_person);
            avatarView.setImageURI(UriUtil.parseUriOrNull("res:///2130838946"));
            // Rounding is removed, otherwise the circle and border from a previous login would
            // still be applied to the generic icon.
            avatarView.getHierarchy().setRoundingParams((RoundingParams) null);

            loginTitle.setText(this.getString(R.string.click_login));
            loginTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public void initAdapter(@NonNull List<Object> items) {
        // Same as setData: the adapter's item list is replaced.
        adapter.setItems(items);
    }

    @Override
    public void jumpToDeepClean() {
        // Passes the current ball score along with from_where 184. The result returns to
        // onActivityResult under REQUEST_DEEP_CLEAN.
        Intent intent = new Intent(getActivity(), DeepCleanActivity.class);
        intent.putExtra("score", presenter.getBallScore());
        intent.putExtra("key_hide_progress", true);
        intent.putExtra("from_where", 184);
        startActivityForResult(intent, REQUEST_DEEP_CLEAN);

        if (null != getActivity()) {
            // Zero enter and exit animations make the deep-clean page appear without a transition.
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * 更新游戏排行布局
     *
     * @param game     游戏数据
     * @param hasBlack 是否显示
     */
    @Override
    public void updateRankLayout(final GameRankData game, final boolean hasBlack) {
        // The data may arrive off the main thread, so the work is posted there and isAdded is
        // checked again, since the fragment can detach in between.
        if (!isAdded()) {
            return;
        }
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || rankLayout == null) {
                    return;
                }
                // The threshold follows the rank card: 158dp when it is shown, so the title turns
                // solid once the card scrolls away, and 20dp otherwise.
                if (hasBlack) {
                    bindRankLayout(game);
                    rankLayout.setVisibility(View.VISIBLE);
                    topDivider.setVisibility(View.GONE);
                    titleThreshold = DensityUtil2.dp(158);
                } else {
                    rankLayout.setVisibility(View.GONE);
                    topDivider.setVisibility(View.VISIBLE);
                    titleThreshold = DensityUtil2.dp(20);
                }
            }
        });

    }

    /**
     * previousVisible is read before updateRankLayout makes the card visible, so the show events
     * below fire only when the card first appears and not on each refresh.
     */
    private void bindRankLayout(GameRankData rankData) {
        if (rankLayout == null) {
            return;
        }
        boolean previousVisible = rankLayout.getVisibility() == View.VISIBLE;
        RelativeLayout timeLayout = (RelativeLayout) rankLayout.findViewById(R.id.rl_my_rank);
        TextView tvGameName = (TextView) rankLayout.findViewById(R.id.tv_game_name);
        ImageView appLogo = (ImageView) rankLayout.findViewById(R.id.iv_game_name);
        TextView tvUseTime = (TextView) rankLayout.findViewById(R.id.tv_game_time);
        SGTextView tvGameRank = (SGTextView) rankLayout.findViewById(R.id.tv_game_rank);
        TextView openRank = (TextView) rankLayout.findViewById(R.id.tv_open_rank);
        RelativeLayout medalLayout = (RelativeLayout) rankLayout.findViewById(R.id.rl_rank);
        SGTextView tvRank = (SGTextView) rankLayout.findViewById(R.id.tv_rank);
        // Any missing view leaves the card as it was.
        if (timeLayout == null || tvGameName == null || appLogo == null || tvGameRank == null || openRank == null || medalLayout == null || tvRank == null) {
            return;
        }
        // When the xq rank is not hidden, the card shows an "open" prompt. The first tap starts a
        // TimerWorkMonitor with a 5-minute span (300000 ms), a 200 ms value and true, and marks
        // the fragment as opened.
        if (!XingqiuUtils.isXqRankHidden()) {
            tvGameName.setText("查看排行");
            tvGameName.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.transparent_30));
            tvUseTime.setText(getString(R.string.game_use_time_rank));
            appLogo.setVisibility(View.GONE);
            tvGameRank.setVisibility(View.GONE);
            openRank.setVisibility(View.VISIBLE);
            medalLayout.setVisibility(View.GONE);
            timeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeated taps do not restart the timer until onResume has consumed
                    // rankTimerStarted.
                    if (!rankTimerStarted) {
                        rankTimerStarted = true;
                        if (timerMonitor == null) {
                            TimerWork timerWork = new TimerWork(getActivity());
                            timerMonitor = new TimerWorkMonitor(timerWork, TimeUnit.MINUTES.toMillis(5), 200L, true);
                        }
                        timerMonitor.start();
                        XingqiuUtils.markFragmentOpened(ManagementFragment.this);
                    }
                    StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder().setActionId("click").setType("gameTime").setPageName("manage").setPosition("open").build());
                }
            });
            if (!previousVisible) {
                StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder().setActionId("show").setType("gameTime").setPageName("manage").setPosition("open").build());
            }
        } else {
            // A null rank is handled as rank -1, the "not ranked" case.
            if (rankData == null) {
                rankData = new GameRankData();
                rankData.rank = -1;
            }
            // Rank -1 shows the grey medal with the "not ranked" label at size 14.
            if (rankData.rank == -1) {
                tvGameName.setText("查看排行");
                tvGameName.setTextColor(Color.WHITE);
                appLogo.setVisibility(View.VISIBLE);
                tvGameRank.setVisibility(View.GONE);
                openRank.setVisibility(View.GONE);
                tvUseTime.setText(getString(R.string.game_use_time_not_in_rank));
                medalLayout.setVisibility(View.VISIBLE);
                medalLayout.setBackgroundResource(R.drawable.mine_rankmedal_grey);
                tvRank.setText("未上榜");
                tvRank.setTextSize(14);
                tvRank.setSGTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.rank_color_out));
            } else {
                tvGameName.setText("查看排行");
                tvGameName.setTextColor(Color.WHITE);
                appLogo.setVisibility(View.VISIBLE);
                tvGameRank.setVisibility(View.VISIBLE);
                // A real rank appears twice: small beside the game name and large (size 35) on the
                // lit medal.
                tvGameRank.setText("" + rankData.rank);
                tvGameRank.setSGTextColor(Color.WHITE);
                openRank.setVisibility(View.GONE);
                tvUseTime.setText(getString(R.string.game_use_time_in_rank));
                medalLayout.setVisibility(View.VISIBLE);
                medalLayout.setBackgroundResource(R.drawable.mine_rankmedal_light);
                tvRank.setText("" + rankData.rank);
                tvRank.setTextSize(35);
                tvRank.setSGTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.rank_color_in));
                if (!previousVisible) {
                    StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder().setActionId("show").setType("gameTime").setPageName("manage").setPosition("ranking500").build());
                }
            }
            // Reported for both ranked and unranked cards, so a ranked first show sends both
            // "ranking500" and "ranking".
            if (!previousVisible) {
                StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder().setActionId("show").setType("gameTime").setPageName("manage").setPosition("ranking").build());
            }

            // In the rank mode the card opens GameUseStausActivity with key_type 2, and the click
            // is reported even without an activity.
            timeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), GameUseStausActivity.class);
                        intent.putExtra("key_type", 2);
                        getActivity().startActivity(intent);
                    }
                    StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder().setActionId("click").setType("gameTime").setPageName("manage").setPosition("ranking").build());
                }
            });
        }
    }

    /**
     * 更新游戏列表布局
     *
     * @param gameList 游戏数据
     * @param hasBlack 是否显示
     */
    @Override
    public void updateGameLayout(final ArrayList<GameUseInfo> gameList, final boolean hasBlack) {
        if (!isAdded()) {
            return;
        }
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || myGameLayout == null) {
                    return;
                }
                // myGames is cached only when the section may show, so DataCenter updates rebind
                // the list that was actually displayed.
                if (hasBlack) {
                    myGames = gameList;
                    bindMyGames(gameList);
                } else {
                    myGameLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 更新新闻数量
     *
     * @param newsNum 新闻数量
     */
    @Override
    public void updateNewsNum(final int newsNum) {
        // Posted to the main thread like the other presenter callbacks, with isAdded checked
        // before and after the hop.
        if (!isAdded()) {
            return;
        }
        ThreadHelper.runOnMainThread(new Runnable(){
            @Override
            public void run(){
                if(!isAdded() || newsEntrance == null )
                    return;
                TextView countView = (TextView)newsEntrance.findViewById(R.id.countview);
                if (countView==null)
                    return ;
                int count = 0;
                // The badge is clamped to DESK_LIMIT_COUNT: 150 unread shows "99", and 0 or a
                // negative number hides the badge and clears its text.
                if(newsNum>DESK_LIMIT_COUNT)
                    count = DESK_LIMIT_COUNT;
                else
                    count = newsNum;
                if (count>0) {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText("" + count);
                }
                else{
                    countView.setVisibility(View.GONE);
                    countView.setText("");
                }
            }
        });
    }

    /**
     * Shows at most two game rows. The "all games" link appears only with more than two games: 3
     * games give two rows plus the link, 2 give two rows, 1 gives one row, and an empty or null
     * list hides the section.
     */
    private void bindMyGames(ArrayList<GameUseInfo> myGames) {
        if (myGameLayout == null) {
            return;
        }
        boolean previousVisible = myGameLayout.getVisibility() == View.VISIBLE;
        if (myGames != null && myGames.size() > 0) {
            myGameLayout.setVisibility(View.VISIBLE);
            TextView gotoMyGame = (TextView) myGameLayout.findViewById(R.id.tv_go_to_my_game_detail);
            ImageView gotoMyGameImg = (ImageView) myGameLayout.findViewById(R.id.iv_go_to_my_game_detail);
            RelativeLayout myGameTitleLayout = (RelativeLayout) myGameLayout.findViewById(R.id.rl_my_game_title);
            View gameOneView = myGameLayout.findViewById(R.id.layout_game_list_item_one);
            View gameTwoView = myGameLayout.findViewById(R.id.layout_game_list_item_two);
            // A single game hides the second row and removes the title click, since the detail
            // page would show nothing more.
            if (myGames.size() == 1) {
                if (gotoMyGame != null && myGameTitleLayout != null && gotoMyGameImg != null) {
                    gotoMyGame.setVisibility(View.GONE);
                    gotoMyGameImg.setVisibility(View.GONE);
                    myGameTitleLayout.setOnClickListener(null);
                }
                if (gameOneView != null && gameTwoView != null) {
                    gameOneView.setVisibility(View.VISIBLE);
                    gameTwoView.setVisibility(View.GONE);
                    bindGameItem(gameOneView, myGames.get(0));
                }
            } else {
                if (gotoMyGame != null && myGameTitleLayout != null && gotoMyGameImg != null) {
                    if (myGames.size() > 2) {
                        gotoMyGame.setVisibility(View.VISIBLE);
                        gotoMyGameImg.setVisibility(View.VISIBLE);
                        myGameTitleLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (getActivity() != null) {
                                    startActivity(new Intent(getActivity(), GameUseStausActivity.class).putExtra("key_type", 1));
                                }
                                StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder().setActionId("click").setType("myGame").setPageName("manage").setPosition("allGame").build());
                            }
                        });
                    } else {
                        gotoMyGame.setVisibility(View.GONE);
                        gotoMyGameImg.setVisibility(View.GONE);
                        myGameTitleLayout.setOnClickListener(null);
                    }
                }
                if (gameOneView != null && gameTwoView != null) {
                    gameOneView.setVisibility(View.VISIBLE);
                    gameTwoView.setVisibility(View.VISIBLE);
                    bindGameItem(gameOneView, myGames.get(0));
                    bindGameItem(gameTwoView, myGames.get(1));
                }
            }
            // The show event fires only when the section turns visible, not on each rebind from
            // DataCenter updates.
            if (!previousVisible) {
                StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder().setActionId("show").setType("myGame").setPageName("manage").build());
            }
        } else {
            myGameLayout.setVisibility(View.GONE);
        }
    }

    private void bindGameItem(View gameItem, final GameUseInfo info) {
        // Items without an App are skipped and the row keeps its previous content.
        if (gameItem == null || info == null || info.mGame == null) {
            return;
        }
        ImageView ivIcon = (ImageView) gameItem.findViewById(R.id.iv_app_icon);
        TextView tvName = (TextView) gameItem.findViewById(R.id.tv_app_name);
        TextPaint textPaint = tvName.getPaint();
        if (null != textPaint) {
            textPaint.setFakeBoldText(true);
        }
        TextView tvUseTime = (TextView) gameItem.findViewById(R.id.tv_game_use_time);
        DownloadProgressBtn tvDownload = (DownloadProgressBtn) gameItem.findViewById(R.id.tv_download);
        if (ivIcon == null || tvName == null || tvUseTime == null || tvDownload == null) {
            return;
        }
        // The icon loads with an 8-unit corner radius and a placeholder background; the gifLogo is
        // also passed to the loader.
        ImageLoadHelper.loadRoundedCornerImage(getActivity(), ivIcon, info.mGame.icon, info.mGame.gifLogo, 8, R.drawable.public_icon_bg);
        tvName.setText(info.mGame.title);
        // Foreground time is converted to whole hours, rounding up.
        tvUseTime.setText(GameUsageUtils.toHoursRoundedUp(info.mTotalTimeInForeground) + "小时");
        bindDownloadButton(tvDownload, info.mGame);
        gameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens the app detail with source 201 and empty strings for the last two
                // arguments.
                DetailLauncher.openDetail(info.mGame, 201, "", "");
                StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder().setActionId("click").setType("myGame").build());
            }
        });
    }

    /**
     * Stores the activity, app, URL, result callback and source 201 as view tags for
     * DownloadManager2's click listener. A running task drives the button's progress; without one
     * the label is update, open or download, in that priority.
     */
    private void bindDownloadButton(DownloadProgressBtn tvDownload, App game) {
        if (tvDownload == null || game == null) {
            return;
        }
        ViewTagger.setKeyedTag(tvDownload, R.id.hold_activty, getActivity());
        tvDownload.setTag(R.id.download_item, game);
        tvDownload.setTag(R.id.download_url, game.url);
        tvDownload.setTag(R.id.download_result_click, new DownloadCallback() {
            @Override
            public void clickCallback(View v, int status, String message) {
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                // The callback message is compared with the literal button texts to tell a
                // download from an open.
                if ("下载".equals(message)) {
                    StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder().setActionId("click").setType("myGame").setPageName("manage").setPosition("downloadGame").build());
                } else if ("打开".equals(message)) {
                    StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder().setActionId("click").setType("myGame").setPageName("manage").setPosition("openGame").build());
                }
            }

            @Override
            public void downloadCallback() {

            }
        });
        tvDownload.setTag(R.id.download_source, 201);
        DownloadManager2.getInstance().bindClickListener(tvDownload);
        // The task is found by the app's URL, so the button state follows any download of that URL
        // started elsewhere.
        DownloadTask task = DownloadManager2.getInstance().getTask(game.url);
        if (task != null) {
            task.bindViews(new IProgressCallback[]{tvDownload});
            task.bindActivity(getActivity());
        } else {
            tvDownload.resetStyle();
            if (DataCenter.getInstance().getAppManager().hasUpdate(game.packageName)) {
                tvDownload.setDownloadText(ActivityLifecycleManager.getContext().getString(R.string.update));
            } else if (DataCenter.getInstance().getAppManager().isInstalled(game.packageName)) {
                tvDownload.setDownloadText(ActivityLifecycleManager.getContext().getString(R.string.detail_open));
            } else {
                tvDownload.setDownloadText(ActivityLifecycleManager.getContext().getString(R.string.detail_download));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any result code; returning from deep clean is enough to update the presenter's
        // refresh time.
        if (requestCode == REQUEST_DEEP_CLEAN && null != presenter) {
            presenter.updatePreRefreshTime();
        }
    }

    /**
     * 是否可以显示弹层
     */
    @Override
    public boolean readyToShow() {
        return super.checkReadyToShow();
    }

    @Override
    public void showGuider() {
        // Posts ViewStateFlags with lastPosition 1 and mode 2 on the bus for whoever handles the
        // guide.
        ViewStateFlags flags = new ViewStateFlags();
        flags.lastPosition = 1;
        flags.mode = 2;
        EventBus.getDefault().post(flags);
    }

    /**
     * 更新星球入口位置
     */
    @Override
    public void updateTaskEntry() {
        // Login with a bound phone selects the logged-in image URL; an empty URL falls back to a
        // bundled resource URI. The image loads at 40dp. The entry is hidden unless it is enabled,
        // visible and the fragment is attached.
        if (taskEntry == null) return;
        if (AppUtil.isTaskEntryEnabled() && AppUtil.isTaskEntryVisible() && isAdded()) {
            taskEntry.setVisibility(View.VISIBLE);
            String url;
            if (Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext())
                    && Account.getExistedInstance().hasPhone(ActivityLifecycleManager.getContext())) {
                url = AppUtil.getLoggedTaskUrl();
            } else {
                url = AppUtil.getTaskUrl();
            }
            if (!TextUtils.isEmpty(url)) {
                DraweeImageLoader.loadImage(taskEntry, AppUtil.dpToPx(ActivityLifecycleManager.getContext(), 40), url);
            } else {
                DraweeImageLoader.loadImage(taskEntry, AppUtil.dpToPx(ActivityLifecycleManager.getContext(), 40), "res:///2130838945");
            }
        } else {
            taskEntry.setVisibility(View.GONE);
        }
    }


    public void onEventMainThread(CleanEvent event) {
        if (null != event && null != presenter) {
            // The presenter decides how the list reflects the clean; no view is touched here.
            presenter.updateClean();
        }
    }

    /**
     * 垃圾清理执行后的新的评分的变化
     *
     * @param event
     */
    public void onEventMainThread(ScoreChangedEvent event) {
        if (null != event && null != presenter) {
            // Updates the presenter and the ball together so the list and the ball show the same
            // score.
            presenter.updateScore(event.score);
            if (null != ballHelper) {
                ballHelper.setScore(event.score);
            }
        }
    }

    /**
     * 更新资讯的未读数
     *
     * @param event
     */
    public void onEventMainThread(ReadReportEvent event) {
        if (null != event && null != presenter) {
            // Reading a news item can change the unread total, so the count is fetched again and
            // arrives in updateNewsNum.
            presenter.updateUnReadNewsCount();
        }
    }

    /**
     * Upper bound for the news badge number; larger counts display as this value.
     */
    private final static int DESK_LIMIT_COUNT = 99;

    @Override
    public void setImmersiveMode(View statusBarView) {
        // The status bar placeholder is hidden and the title bar grows to 72dp with 24dp top
        // padding, so its content sits below the status bar.
        if (!isAdded() || getActivity() == null) return;

        if (statusBarView != null) {
            statusBarView.setVisibility(View.GONE);
        }

        if (actionBar != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBar.getLayoutParams();
            layoutParams.height = DensityUtil2.dp(72);
            actionBar.setPadding(0, DensityUtil2.dp(24), 0, 0);
        }
    }

    /**
     * 数据中心变化回调，安装、卸载、升级数或下载变化时刷新我的游戏
     *
     * @param aDataCenterEvent 事件源
     * @param downInfo         回调的数据
     */
    @Override
    public void update(DataCenterEvent aDataCenterEvent, Object downInfo) {
        // Rebinds only when the my-games section is visible and a list is cached. It reacts to
        // install, remove and upgrade-count pairs and to the new-download and load-completed
        // strings, so button labels stay current.
        if (!isAdded() || myGameLayout == null || myGameLayout.getVisibility() != View.VISIBLE
                || myGames == null) {
            return;
        }
        if (downInfo instanceof Pair) {
            Pair pair = (Pair) downInfo;
            if (pair.first.equals("pref.app.install") || pair.first.equals("pref.app.remove")) {
                bindMyGames(myGames);
            } else if (pair.first.equals("pref.upgrade.num")) {
                bindMyGames(myGames);
            }
        } else if (downInfo instanceof String) {
            if ("pref.add.new.download".equals(downInfo)) {
                bindMyGames(myGames);
            } else if ("pref.download.load.completed".equals(downInfo)) {
                bindMyGames(myGames);
            }
        }
    }

    /**
     * 恢复计时并刷新游戏使用时长
     */
    private void resetRankTimer() {
        // Resumes the timer if one exists. A tap made before leaving triggers one usage update,
        // unless the xq page is still open.
        if (null != timerMonitor) {
            timerMonitor.resume();
        }
        if (rankTimerStarted) {
            rankTimerStarted = false;
            if (!XingqiuUtils.isXqPageOpen()) {
                GameUsageUtils.startUsageUpdate(false, true);
            }
        }
    }

}
