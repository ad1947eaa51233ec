/*
 * Runs the task-center screen: a header with login state and coin totals above a list of tasks,
 * filled by a presenter that calls back into renderHeader, renderDailyTasks and then onLoadSuccess
 * or onLoadFailed. Task clicks are routed by task id to a screen to open or to a finish call on
 * XingQiuTaskManager, whose callbacks show rewards and trigger a reload. EventBus events for
 * sign-in, sign-out, toggles and reward videos also reload or refresh the list. loginState, set by
 * renderHeader and reset by every loadTasks, gates clicks behind the login dialog. A task id
 * passed in the arguments is opened, or highlighted and scrolled to, after each successful load.
 */
package com.melrevik.ui.xingqiu.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrevik.R;
import com.melrevik.data.http.model.InviteIntensify;
import com.melrevik.data.http.model.XQLoginConfigEntity;
import com.melrevik.data.model.ActItem;
import com.melrevik.data.model.SignTopicItem;
import com.melrevik.library.ui.fragment.LoadingFragment;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.redirector.IntentRedirector;
import com.melrevik.ui.account.AccountManager2;
import com.melrevik.ui.account.UnionLoginListener;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.account.model.event.SignInResultEvent;
import com.melrevik.ui.account.model.event.SignOutResultEvent;
import com.melrevik.ui.base.activity.WebViewAppActivity;
import com.melrevik.ui.dumpclean.main.SilverActivity;
import com.melrevik.ui.home.HomeNavigator;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.ui.infostream.StarNewsActivity;
import com.melrevik.ui.notifyclean.NotificationCleanManager;
import com.melrevik.ui.search.view.activity.CleanSearchActivity;
import com.melrevik.ui.xingqiu.XQTaskCallBack;
import com.melrevik.ui.xingqiu.XingQiuTaskManager;
import com.melrevik.ui.xingqiu.adapter.TaskListAdapter;
import com.melrevik.ui.xingqiu.model.AccountInfo;
import com.melrevik.ui.xingqiu.model.ActionConfig;
import com.melrevik.ui.xingqiu.model.SingleTaskData;
import com.melrevik.ui.xingqiu.model.TabConfig;
import com.melrevik.ui.xingqiu.model.XQHighGuideConfig;
import com.melrevik.ui.xingqiu.model.XQTaskGoldEntity;
import com.melrevik.ui.xingqiu.presenter.IXQTaskPresenter;
import com.melrevik.ui.xingqiu.presenter.TaskPresenter;
import com.melrevik.ui.xingqiu.util.XingqiuUtils;
import com.melrevik.ui.xingqiu.util.XqConfigHelper;
import com.melrevik.util.AppUtil;
import com.melrevik.util.DeepLinkUtil;
import com.melrevik.util.EssentialAppManager;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.SystemUtils;
import com.melrevik.util.ToastUtil;
import com.galdetix.goldcoin.GoldCoinUtils;
import com.app.cache.BitmapSubscriber;
import com.app.cache.DraweeImageLoader;
import com.app.cache.RewardVideoEvent;
import com.app.cache.RewardVideoManager;
import com.app.cache.ToggleState;
import com.app.cache.ViewStateFlags;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;
import com.dalrevex.ui.UnionAccountDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * The three interfaces cover three roles: clicks on the header's coin and login buttons, creation
 * of the union account dialog, and the view callbacks used by TaskPresenter.
 */
public class XQTaskFragment extends LoadingFragment implements View.OnClickListener,UnionLoginListener,IXQTaskView {

    //页面类型（入口）
    public static final int TYPE_AD_BAR = 10;
    /**
     * Compared against fromType in showRedPacket, while TYPE_AD_BAR above is compared against
     * adapter item types in reportVisibleTasks.
     */
    public static final int TYPE_LUCKY_MONEY = 11;

    /**
     * Argument keys written by the two factory methods and read back in onCreate.
     */
    private static final String KEY_SINGLE_ACTIVITY = "single_activity";
    private static final String KEY_SOURCE = "SOURCE";
    public static final String SOURCE_SINGLE_PAGE = "source_singlepage";
    public static final String SOURCE_BOTTOM_PAGER = "source_bottompager";

    /**
     * Extra key that openSearch uses to pass the task's hot word to HomeTabActivity.
     */
    public static final String KEY_SEARCH_WORD = "key_search_word";



    /**
     * Integer.MIN_VALUE means no header has been rendered since the last loadTasks; renderHeader
     * stores its state here, where 2 and 1 show the login or change-login button and any other
     * value shows the coin header.
     */
    private int loginState = Integer.MIN_VALUE;
    private String source;
    /**
     * True when the fragment runs in its own activity; onVisibleChanged then loads on every
     * visibility change without the 10-second throttle.
     */
    private boolean singleActivity = false;
    /**
     * When false, the next loadOnResume only sets it back to true and skips loading; the use-app
     * task clears it while usage access is missing.
     */
    private boolean skipNextResume = true;
    /**
     * True from loadTasks until onLoadSuccess or onLoadFailed; loadOnResume starts no silent
     * reload while it is set.
     */
    private boolean taskLoading = false;
    /**
     * Time of the last throttled load in embedded mode; loadOnResume sets it to 0 while hidden so
     * the next visibility change loads at once.
     */
    private long lastLoadTime;
    /**
     * Read from the "from" argument; 1 triggers deep-link setup in onViewReady, the value is
     * handed to showRedPacket, and a sign-in event with keyFrom 10 sets it to 10, which blocks the
     * invite dialog.
     */
    private int fromType = 0;
    /**
     * When true, onSyncFinished scrolls to the sign-in task; openEntryPage sets it for entry type
     * 1.
     */
    private boolean xqLocation = false;

    //唤醒方式
    private int entryType;
    /**
     * Event name that openEntryPage reports for the entry types it handles.
     */
    private String statisticsValue;

    /**
     * 深度链接（外部来源）任务Id
     */
    private int deepLinkTaskId = Integer.MIN_VALUE;

    /**
     * 深度链接标识
     */
    private String deepLinkContent = "";

    /**
     * 高亮提醒的 Id
     */
    private int pendingDeepLinkTaskId = Integer.MIN_VALUE;

    /**
     * 高亮清除
     */
    private Handler deepLinkHandler;
    /**
     * Created and posted only once per fragment; 60 seconds later it clears deepLinkTaskId and
     * deepLinkContent but leaves pendingDeepLinkTaskId, so the highlight stays until that task is
     * clicked.
     */
    private Runnable deepLinkClearTask;

    /**
     * Parsed from the header's yuanTotal and sent to the withdraw page; a value that fails to
     * parse keeps the previous amount.
     */
    private float availableAmount = 0;


    /**
     * Built lazily by initUsageStatsListener; a non-null value means the watch was already
     * prepared.
     */
    private AppOpsManager.OnOpChangedListener opChangedListener;
    /**
     * Set once the op-change listener has relaunched the app, so repeated callbacks are ignored;
     * watchUsageStats clears it when watching again.
     */
    private boolean usageStatsGrantedFlag;
    /**
     * The guide shows only when this is non-null with a positive slideSwitch and a non-empty
     * slideTip; slideSwitch is the number of days the guide stays hidden after a dismissal.
     */
    private XQHighGuideConfig highGuideConfig = null;
    /**
     * Snapshot of the user info taken when the logged-in header is rendered; shouldReloadTasks
     * compares it to detect an account switch, and loadTasks resets it.
     */
    private String lastUserInfo;
    /**
     * Set while a reload started by a sign-in or by an account change is running; it blocks
     * loadOnResume and a second sign-in reload until the load succeeds or fails.
     */
    private boolean signInRefreshing;
    private boolean usageStatsGranted;
    /**
     * Last list given to renderDailyTasks; null means no list has arrived yet, and handleDeepLink
     * and the refresh helpers wait for it.
     */
    private List<SingleTaskData> dailyTasks;
    /**
     * loadTasks resets both flags to false; the sign-out handler reloads only when reloadOnSignOut
     * is true.
     */
    private AtomicBoolean dailyLoaded = new AtomicBoolean(false);
    private AtomicBoolean reloadOnSignOut = new AtomicBoolean(false);

    private String groupTaskTitle;
    /**
     * Makes handleDeepLink show the login dialog at most once for this fragment instance.
     */
    private boolean loginDialogShown;

    /**
     * Held from onCreate(UnionAccountDialog) until the dialog is dismissed, so dismissUnionDialog
     * can close it after a login.
     */
    private Dialog unionDialog;

    /**
     * Created in onCreate; loadTasks returns early while it is still null.
     */
    private IXQTaskPresenter presenter;

    //view
    private ImageView guideArrowView;
    private TextView guideTitleView;
    private LinearLayout guideLayout;
    private ConstraintLayout loginLayout;
    private RelativeLayout unLoginLayout;
    private ListView taskListView;
    private TaskListAdapter taskAdapter;

    //登录信息
    private CapsuleButton loginButton;
    private TextView loginTipView;
    private TextView todayCoinView;
    private TextView withdrawCoinView;
    private TextView withdrawMoneyView;
    /**
     * Holds two tags set by renderHeader: a keyed tag with a JSON map of package to deep link, and
     * a plain tag with the fallback web URL.
     */
    private TextView getCoinView;

    //统计 DT 埋点的事件和任务 id，防止重复统计
    private ArrayList<Integer> reportedTaskIds = new ArrayList<>();
    /**
     * One-shot flags for the sign-in, finished sign-in and ad-bar show events.
     */
    private boolean signInShown = false;
    private boolean signInFinishShown = false;
    private boolean adBarShown = false;
    private ArrayList<String> reportedEvents = new ArrayList<>();

    /**
     * Set before the red-packet image loads, so the red packet is attempted at most once even if
     * the image fails.
     */
    private boolean luckyMoneyShown = false;
    /**
     * Set by a sign-in event with keyFrom 10 and consumed by showLoginSuccessDialog.
     */
    private boolean needLoginSuccessDialog = false ;

    /**
     * Assigned once the red-packet dialog is shown; showLoginSuccessDialog does nothing while it
     * is null.
     */
    private RedPacketFragment redPacketDialog = null;

    /**
     * Sets only the source, so singleActivity stays false and the fragment uses the embedded,
     * throttled loading path.
     */
    public static XQTaskFragment newInstance(String source) {
        XQTaskFragment fragment = new XQTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SOURCE, source);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also stores the single-activity flag, which switches visibility loading to the unthrottled
     * path.
     */
    public static XQTaskFragment newSingleActivityInstance(String source, boolean singleActivity) {
        XQTaskFragment fragment = new XQTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SOURCE, source);
        bundle.putBoolean(KEY_SINGLE_ACTIVITY, singleActivity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Besides the two key constants, the extras are read by literal names; missing keys fall
        // back to the defaults shown, such as -1 for the entry type.
        Bundle args = super.getArguments();
        if (args != null) {
            source = args.getString(KEY_SOURCE);
            singleActivity = args.getBoolean(KEY_SINGLE_ACTIVITY, false);
            fromType = args.getInt("from", 0);
            xqLocation = args.getBoolean("xqlocation", false);
            entryType = args.getInt("xqlmpage", -1);
            statisticsValue = args.getString("statisticsvalue", "");
            deepLinkTaskId = args.getInt("deep_link_task_id", Integer.MIN_VALUE);
            deepLinkContent = args.getString("deep_link_task_content", "");
            // Copied so the highlight can outlive deepLinkTaskId, which is cleared when the task
            // opens, after 60 seconds, or when the union dialog is cancelled.
            pendingDeepLinkTaskId = deepLinkTaskId;
        }
        // Created here, before any view callback, so loads triggered by visibility changes have a
        // presenter.
        presenter = new TaskPresenter(this);
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        // fromType 1 marks a deep-link entry; login is prepared only when a task id came with it
        // and no local account is logged in, while the success event is reported for every such
        // entry.
        if (fromType == 1) {
            if (deepLinkTaskId != Integer.MIN_VALUE) {
                if (!Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext())) {
                    AccountManager2.getInstance().prepareLogin();
                }
            }
            StatisticReporter.reportEvent("xq_deeplink_success");
        }
    }

    @Override
    protected void onCreateContent(LayoutInflater inflater, View container, Bundle savedInstanceState) {
        super.onCreateContent(inflater, container, savedInstanceState);
        // The inflated layout provides the list and guide views, which initViews binds before any
        // load can render into them.
        View contentView = inflateContent(inflater, R.layout.fragment_task_center2, (ViewGroup) container);
        initViews(contentView);
        // A retry from the error page repeats the load with the spinner shown.
        super.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTasks(false);
            }
        });
        // Returns at once unless the fragment is added and its page is visible.
        showRedPacket(fromType);
    }

    @Override
    protected void onVisibleChanged(LayoutInflater inflater, View container, Bundle savedInstanceState, boolean isVisible) {
        super.onVisibleChanged(inflater, container, savedInstanceState, isVisible);
        // In embedded mode at most one load runs per 10 seconds, hidden or shown. Example: shown
        // at 0 s loads, hidden at 5 s skips, shown at 12 s loads again; loads while hidden are
        // silent.
        if (!singleActivity) {//如果是合并到首页，显示时才加载
            long now = System.currentTimeMillis();
            if (now - lastLoadTime > 10 * 1000) {
                lastLoadTime = now;
                if (isVisible) {
                    loadTasks(false);
                } else {
                    loadTasks(true);
                }
            }
        } else {
            if (isVisible) {
                loadTasks(false);
            } else {
                loadTasks(true);
            }
        }
        // Re-hides a guide still on screen when it was dismissed within slideSwitch days. Example:
        // slideSwitch 3 gives 3 × 86,400,000 = 259,200,000 ms; the L suffix makes the last
        // multiplication use long arithmetic.
        if (highGuideConfig != null && highGuideConfig.slideSwitch > 0 && !TextUtils.isEmpty(highGuideConfig.slideTip)) {
            if (guideLayout != null && guideLayout.isShown()) {//针对展示过一次引导后，当前页面一直存在，到首页切回棒星再次显示
                long dismissTimestamp = AppUtil.getGuideDismissTime();
                long nowTimestamp = System.currentTimeMillis();
                if (dismissTimestamp > 0 && nowTimestamp - dismissTimestamp < highGuideConfig.slideSwitch * 24 * 60 * 60 * 1000L) {
                    guideLayout.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Resets the per-load state first, so shouldReloadTasks sees no rendered login state until
     * renderHeader runs again; silent loads skip the spinner.
     */
    private void loadTasks(boolean silent) {
        if (presenter == null){
            return;
        }
        // Both flags start false for every load.
        dailyLoaded.set(false);
        reloadOnSignOut.set(false);
        taskLoading = true;
        loginState = Integer.MIN_VALUE;
        lastUserInfo = null;
        if (!silent) {
            showLoading();
        }
        presenter.loadTaskData(silent);
    }

    /**
     * Sets up the list, its single header and the guide; list positions then run one ahead of
     * adapter indices, which other methods account for with +1 and -1.
     */
    private void initViews(View contentView) {
        if (contentView == null) {
            return;
        }

        taskListView = (ListView) contentView.findViewById(R.id.star_task_center_list_view);

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_star_task_center_header_view,
                null);
        initHeader(header);

        // The header is added before setAdapter, which older ListView versions require.
        taskListView.addHeaderView(header);
        taskAdapter = new TaskListAdapter(getActivity());
        taskAdapter.setItemClickListener(itemClickListener);
        taskListView.setAdapter(taskAdapter);

        guideLayout = (LinearLayout) contentView.findViewById(R.id.layoutGuide);
        guideTitleView = (TextView) contentView.findViewById(R.id.tvTitle);
        guideArrowView = (ImageView) contentView.findViewById(R.id.imgArrow);

        initListeners();

    }

    /**
     * Adds 1 for the header, starts a smooth scroll, and 50 ms later jumps straight to the row so
     * it ends exactly at the top; a negative sign-in position means no sign-in row, so nothing
     * happens.
     */
    public void scrollToSignInTask(){
        if(taskListView == null || taskAdapter == null || taskAdapter.getSignInPosition() < 0){
            return;
        }

        taskListView.smoothScrollToPositionFromTop(taskAdapter.getSignInPosition() +1, 0);
        taskListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(taskListView != null && taskAdapter != null) {
                    taskListView.setSelectionFromTop(taskAdapter.getSignInPosition() + 1, 0);
                }
            }
        }, 50);
    }

    private void initListeners() {
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a position above 0, while scrollToSignInTask itself accepts 0.
                if (taskAdapter.getSignInPosition() > 0) {//如果签到项存在，滚动列表到签到项位置
                    StatisticReporter.reportEvent("xq_taskpage_slidingguide_click");
                    scrollToSignInTask();
                }
            }
        });
        taskListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // lastPos is a list position that counts the header, so lastPos - 1 is the adapter
                // index; once an item of type 3 is visible the guide is hidden and the dismiss
                // time saved, which starts the slideSwitch suppression window.
                int lastPos = taskListView.getLastVisiblePosition();

                if (lastPos <= 0) {
                    return;
                }

                TaskListAdapter.TaskItem item = taskAdapter.getItemAt(lastPos - 1);
                if (item != null && item.itemType == 3) {
                    guideLayout.setVisibility(View.GONE);
                    AppUtil.saveGuideDismissTime(System.currentTimeMillis());
                }

                reportVisibleTasks(firstVisibleItem, lastPos);
            }
        });
    }

    /**
     * Turns list positions into adapter indices by subtracting the one header. Example: positions
     * 0 to 4 become indices -1 to 3, and -1 is skipped.
     */
    private void reportVisibleTasks(int firstVisiblePos, int lastVisiblePos) {
        int headers = 1;
        int start = firstVisiblePos - headers;
        int end = lastVisiblePos - headers;
        for (int i = start; i <= end; i++) {
            if (i < 0) {
                continue;
            }
            TaskListAdapter.TaskItem item = taskAdapter.getItemAt(i);
            if (item == null) {
                continue;
            }

            // The first visible ad bar reports once and then ends this pass, so items after it in
            // the range are checked on a later scroll callback.
            if (item.itemType == XQTaskFragment.TYPE_AD_BAR) {
                if (!adBarShown) {
                    adBarShown = true;
                    StatisticReporter.reportEvent("xq_adbar_show");
                }
                return;
            }

            if (item.task == null) {
                continue;
            }
            int taskId = item.task.taskId;
            // The sign-in task reports one of two events depending on whether it is finished with
            // a topic button, each at most once, and never enters reportedTaskIds.
            if (taskId == 7) {
                SignTopicItem topic = item.task.topic;
                if (item.task.hasFinished() && topic != null && !TextUtils.isEmpty(topic.btnDesc)) {
                    if (!signInFinishShown) {
                        StatisticReporter.reportEvent("xq_signin_finish_show");
                        signInFinishShown = true;
                    }
                } else {
                    if (!signInShown) {
                        StatisticReporter.reportEvent("xq_signin_show");
                        signInShown = true;
                    }
                }
                continue;
            }
            if(reportedTaskIds.contains(taskId)){//已经上报过某个任务的存在
                continue;
            }
            reportedTaskIds.add(taskId);
            // Dynamic tasks report the show event name from their own config; fixed ids use the
            // mapping below.
            if (item.task.isDynamicTask()) {
                if (item.task.events != null) {
                    StatisticReporter.reportEvent(item.task.events.show);
                }
            } else {
                if (taskId == -1) {
                    StatisticReporter.reportEvent("xq_mobilegames_show");
                } else if (taskId == 1) {
                    StatisticReporter.reportEvent("xq_usagepermission_show");
                } else if (taskId == 2) {
                    StatisticReporter.reportEvent("xq_clean_show");
                } else if (taskId == 4) {
                    StatisticReporter.reportEvent("");
                } else if (taskId == 6) {
                    StatisticReporter.reportEvent("xq_search_show");
                } else if (taskId == 11) {
                    StatisticReporter.reportEvent("xq_answer_show");
                } else if (taskId == 12) {
                    StatisticReporter.reportEvent("xq_timelimitactivity_show");
                } else if (taskId == 14) {
                    StatisticReporter.reportEvent("xq_specialgame_show");
                } else if (taskId == 15) {
                    StatisticReporter.reportEvent("xq_notificationclean_show");
                } else if (taskId == 16) {
                    StatisticReporter.reportEvent("xq_redpackage_show");
                } else if (taskId == 17) {
                    StatisticReporter.reportEvent("xq_smallgames_show");
                } else if (taskId == 19) {
                    StatisticReporter.reportEvent("xq_urltask_show");
                } else if (taskId == 22) {
                    StatisticReporter.reportEvent("");
                } else if (taskId == 21) {
                    StatisticReporter.reportEvent("xq_news_show");
                } else if (taskId == 20) {
                    StatisticReporter.reportEvent("");
                }
            }
        }
    }

    /**
     * The title is HTML; if parsing throws or the arrow has no drawable, the guide stays hidden,
     * and otherwise the arrow animation starts before the layout is shown.
     */
    private void showGuide(boolean show, String titleStr) {
        if (guideLayout == null || guideArrowView == null || guideTitleView == null) {
            return;
        }
        if (show) {
            if (TextUtils.isEmpty(titleStr)) {
                return;
            }
            try {
                guideTitleView.setText(Html.fromHtml(titleStr));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            AnimationDrawable ad = (AnimationDrawable) guideArrowView.getDrawable();
            if (ad == null) {
                return;
            }
            ad.start();
            guideLayout.setVisibility(View.VISIBLE);
            StatisticReporter.reportEvent("xq_taskpage_slidingguide_show");
        } else {
            guideLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Binds the header views; only the get-coin and login buttons are routed to this fragment's
     * onClick.
     */
    private void initHeader(View contentView) {
        if (contentView == null) {
            return;
        }
        loginLayout = (ConstraintLayout) contentView.findViewById(R.id.rl_login);
        unLoginLayout = (RelativeLayout) contentView.findViewById(R.id.rl_unLogin);
        loginButton = (CapsuleButton) contentView.findViewById(R.id.tv_login);
        loginTipView = (TextView) contentView.findViewById(R.id.tv_login_tip);
        withdrawCoinView = (TextView) contentView.findViewById(R.id.tv_withdraw_coin);
        todayCoinView = (TextView) contentView.findViewById(R.id.tv_today_coin);
        withdrawMoneyView = (TextView) contentView.findViewById(R.id.tv_with_draw_money);
        getCoinView = (TextView) contentView.findViewById(R.id.tv_get_coin);

        getCoinView.setOnClickListener(this);
        loginButton.setOnClickListener(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Registers with EventBus here and unregisters in onDestroyView, so events arrive only
        // while the view exists; the isRegistered check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Reloads as needed, refreshes the adapter's finger state and resets the reward-video mode on
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadOnResume();
        notifyAdapter();
        RewardVideoManager.getInstance().resetModeUnlessEvent();
    }

    private void notifyAdapter() {
        if (taskAdapter != null) {
            taskAdapter.refreshFingerState();
        }
    }

    /**
     * The checks run in order: a running sign-in refresh wins, then a pending skip is consumed.
     * Example: the use-app task opened without usage access sets skipNextResume to false, so the
     * resume after returning reloads nothing.
     */
    private void loadOnResume() {
        if (signInRefreshing) {//正在签到刷新
            return;
        }
        if (!skipNextResume) {//保证不要重复刷新
            skipNextResume = true;
            return;
        }
        // On a visible page, an account change triggers a full reload with spinner; otherwise a
        // silent one runs unless a load is already in flight. A hidden embedded page only resets
        // the throttle.
        if (singleActivity || super.isPageVisible()) {
            if (shouldReloadTasks()) {
                signInRefreshing = true;
                loadTasks(false);
            } else {
                if (!taskLoading) {
                    loadTasks(true);
                }
            }
        } else {
            if (!singleActivity && !isPageVisible()) {
                lastLoadTime = 0;
            }
        }
    }

    /**
     * Compares the last rendered login state with the current account. Examples: state 2 and now
     * logged in gives true; state 0 with user info "A" and now "B" gives true; Integer.MIN_VALUE,
     * before any render, gives false.
     */
    private boolean shouldReloadTasks() {
        boolean isLogin = Account.getExistedInstance().isLocalExisted();
        String thisUserInfo = Account.getExistedInstance().getUserInfo(
                5, ActivityLifecycleManager.getContext());
        if ((loginState == 0 || loginState == 1) &&
                isLogin && !TextUtils.isEmpty(lastUserInfo) && !TextUtils.isEmpty(thisUserInfo)
                && !lastUserInfo.equals(thisUserInfo)) {//切换登录了
            return true;
        } else {
            return ((loginState == 0 || loginState == 1)
                    && !isLogin) || (loginState == 2 && isLogin);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is gone, so no event handler runs against destroyed views.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        presenter.onDestroyView();
    }

    @Override
    public void onLoadFailed() {
        // The presenter can answer after the fragment is detached, so nothing changes then;
        // clearing both flags lets resume logic load again.
        if (!super.isAdded()) {
            return;
        }
        taskLoading = false;
        signInRefreshing = false;
        super.showError();
    }

    @Override
    public void onLoadSuccess() {
        if (!super.isAdded()) {
            return;
        }
        taskLoading = false;
        signInRefreshing = false;
        // The deep-link task is handled while the spinner is still up and the fresh list is in the
        // adapter.
        handleDeepLink();
        super.hideLoading();
    }

    /**
     * Needs a deep-link id and a loaded list. With a logged-in account that has a phone, the first
     * unfinished task with that id is opened and all deep-link state and the pending clear are
     * dropped. Otherwise the login dialog is shown once, the id is cleared after 60 seconds, and
     * the list scrolls to the highlighted row.
     */
    private void handleDeepLink() {
        if (deepLinkTaskId == Integer.MIN_VALUE || dailyTasks == null) {
            return;
        }

        Account account = Account.getExistedInstance();
        boolean hasLogined = account.isLocalAccountLogin(ActivityLifecycleManager.getContext())
                && account.hasPhone(ActivityLifecycleManager.getContext());

        if (hasLogined) {
            for (int i = 0; i < dailyTasks.size(); i++) {
                SingleTaskData t = dailyTasks.get(i);
                if (t == null) {
                    continue;
                }
                if (t.taskId == deepLinkTaskId && !t.hasFinished()) {
                    StatisticReporter.reportEvent("deeplink_open_task_" + deepLinkContent);
                    openDeepLinkTask(t);
                    deepLinkTaskId = Integer.MIN_VALUE;
                    deepLinkContent = "";
                    pendingDeepLinkTaskId = Integer.MIN_VALUE;
                    if (deepLinkHandler != null) {
                        deepLinkHandler.removeCallbacksAndMessages(null);
                    }
                    return;
                }
            }
        } else if (!loginDialogShown) {
            AccountManager2.getInstance().showLoginDialog();
            loginDialogShown = true;
        }

        scheduleDeepLinkClear();
        // The adapter position is offset by the header count before scrolling.
        int deepLinkTaskPos = taskAdapter == null ? -1 : taskAdapter.findPositionByTaskId(pendingDeepLinkTaskId);
        if (deepLinkTaskPos >= 0 && taskListView != null && pendingDeepLinkTaskId != Integer.MIN_VALUE) {
            scrollToPosition(deepLinkTaskPos + taskListView.getHeaderViewsCount());
        }
    }

    /**
     * Opens only some task ids: game lists, the use-app screen, the sign-in row for 12, and game
     * details for 14 when softId is positive; other ids do nothing. Unlike handleTaskClick, it
     * does not check whether the use-app screen is already on top.
     */
    private void openDeepLinkTask(SingleTaskData data) {
        if (data == null || data.hasFinished()) {
            return;
        }
        if (data.taskId == -1 || data.taskId == 17) {
            openGameTask(data);
        } else if (data.taskId == 4) {
            UseAppTaskActivity.start(getActivity(), data.taskTitle);
        } else if (data.taskId == 12) {
            if (taskAdapter != null){
                scrollToSignInTask();
            }
        } else if (data.taskId == 14) {
            if (data.softId > 0) {
                startActivity(new Intent(getActivity(), GameTaskDetailActivity.class)
                        .putExtra("key_soft_title", data.taskTitle).putExtra("key_soft_id", data.softId));
                AppUtil.recordTaskClick(14);
            }
        }
    }

    /**
     * Posted 50 ms later so the list has laid out the new data before the jump.
     */
    private void scrollToPosition(final int pos) {
        if (taskListView == null || pos < 0) {
            return;
        }
        taskListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                taskListView.setSelection(pos);
            }
        }, 50);
    }

    /**
     * The Handler binds to the calling thread's looper, here the main thread via onLoadSuccess;
     * the clear is posted only the first time, so later loads do not extend the 60 seconds.
     */
    private void scheduleDeepLinkClear() {
        if (deepLinkHandler == null) {
            deepLinkHandler = new Handler();
        }
        if (deepLinkClearTask == null) {
            deepLinkClearTask = new Runnable() {
                @Override
                public void run() {
                    deepLinkTaskId = Integer.MIN_VALUE;
                    deepLinkContent = "";
                }
            };
            deepLinkHandler.postDelayed(deepLinkClearTask, 60 * 1000);
        }
    }

    /**
     * State 2 and state 1 show the login panel with different texts; any other state shows coin
     * totals, using " -- " for a missing coin value and an empty amount for missing money.
     */
    @Override
    public void renderHeader(AccountInfo accountInfo, ActionConfig actionConfig, int state) {
        if (!isAdded()) {
            return;
        }
        loginState = state;
        if (state == 2) {//未开启星球模式
            unLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            loginButton.setText(R.string.login_at_now);
            loginTipView.setText(R.string.login_tips);
        } else if (state == 1) {//更换登录
            unLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            loginTipView.setText(R.string.change_login_tips);
            loginButton.setText(R.string.change_login_at_now);
        } else {
            unLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);

            String gToday = " -- ";
            String gTotal = " -- ";
            String yuanTotal = "";
            if (accountInfo != null) {
                if (!TextUtils.isEmpty(accountInfo.goldToday)) {
                    gToday = accountInfo.goldToday;
                }
                if (!TextUtils.isEmpty(accountInfo.goldWithdraw)) {
                    gTotal = accountInfo.goldWithdraw;
                }
                if (!TextUtils.isEmpty(accountInfo.yuanTotal)) {
                    yuanTotal = accountInfo.yuanTotal;
                    try{
                        availableAmount = Float.parseFloat(yuanTotal);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            todayCoinView.setText(gToday);
            withdrawCoinView.setText(gTotal);
            String withdrawMoney = getString(R.string.withdraw_rmb, yuanTotal);
            withdrawMoneyView.setText(withdrawMoney);

            if (actionConfig != null) {
                // The deep-link list goes under the view-id key as JSON for
                // openFirstAvailableLink, and the plain tag keeps the jump URL used when no link
                // opens.
                getCoinView.setTag(getCoinView.getId(), new Gson().toJson(actionConfig.deepLinkList));
                getCoinView.setTag(actionConfig.jumpUrl);
            }
            // Captured only on the coin-header branch, so the account-switch check in
            // shouldReloadTasks applies only after a logged-in render.
            lastUserInfo = Account.getExistedInstance().getUserInfo(5,
                    ActivityLifecycleManager.getContext());
        }
    }

    public static String fillImageDpi(String imgUrl) {
        // A null or empty URL yields an empty string rather than null.
        if (EmptyChecker.isEmpty(imgUrl)) {
            return "";
        }
        String replaceStr = ActivityLifecycleManager.getContext().getString(R.string.home_pic_dpi);
        if (!TextUtils.isEmpty(replaceStr) && !"".equals(replaceStr)) {
            return imgUrl.replace("", replaceStr);
        }
        return imgUrl;
    }


    /**
     * updateHeaderItem(0) returning false marks the first load; setTasks reports whether task
     * positions changed, and the pending deep-link id lets the adapter highlight that task.
     */
    @Override
    public void renderDailyTasks(List<SingleTaskData> tasks, ActItem pendingTurntable) {
        if (!isAdded() || taskAdapter == null) {
            return;
        }
        dailyTasks = tasks;
        final boolean isFirstLoad = !taskAdapter.updateHeaderItem(0);
        taskAdapter.updateHeaderItem(1);
        boolean taskPositionChanged = taskAdapter.setTasks(tasks, pendingDeepLinkTaskId, pendingTurntable);
        if (tasks != null) {
            tasks.size();
        }

        // When positions changed, the list jumps to the top 50 ms later and the login-success
        // dialog may follow.
        if (taskPositionChanged) {
            taskListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    taskListView.setSelection(0);
                    showLoginSuccessDialog(isFirstLoad);
                }
            }, 50);
        } else {
            // Otherwise only the visible activity row is rebound in place. Example: header count 1
            // and activity index 3 give list position 4; with positions 2 to 6 visible, child 2 is
            // passed to getView.
            int activityPos = taskAdapter.findActivityPosition();
            if (activityPos >= 0) {
                int totalPos = taskListView.getHeaderViewsCount() + activityPos;
                int firstVisiblePos = taskListView.getFirstVisiblePosition();
                int lastVisiblePos = taskListView.getLastVisiblePosition();
                if (totalPos >= firstVisiblePos && totalPos <= lastVisiblePos) {
                    View view = taskListView.getChildAt(totalPos - firstVisiblePos);
                    taskAdapter.getView(activityPos, view, taskListView);
                }
            }
        }
    }

    /**
     * Shows the guide unless it was dismissed within slideSwitch days; without a usable config the
     * guide is hidden.
     */
    public void updateGuide() {
        if (highGuideConfig != null && highGuideConfig.slideSwitch >= 1 && !TextUtils.isEmpty(highGuideConfig.slideTip)) {
            long dismissTimestamp = AppUtil.getGuideDismissTime();
            long nowTimestamp = System.currentTimeMillis();
            if (dismissTimestamp > 0 && nowTimestamp - dismissTimestamp < highGuideConfig.slideSwitch * 24 * 60 * 60 * 1000L) {
                return;
            }
            showGuide(true, highGuideConfig.slideTip);
            return;
        }
        showGuide(false, null);
    }

    /**
     * Runs only once a sign-in set the flag, the page is visible and the red-packet dialog exists;
     * the flag is cleared before the image load, so one trigger gives at most one dialog.
     */
    protected void showLoginSuccessDialog(boolean refresh) {
        if(!needLoginSuccessDialog || !isAdded() || !isPageVisible()){
            return;
        }
        if (redPacketDialog == null ){
            return;
        }
        needLoginSuccessDialog = false;
        final boolean isNew = presenter.IsNewUser();
        XQLoginConfigEntity entity = AppUtil.getLoginConfig();
        String imageUrl = "";
        if (entity != null) {
            // New users get the not-yet-received image, others the received one; with no login
            // config the URL stays empty.
            if (isNew) {
                imageUrl = entity.hbNoReceived;
            } else {
                imageUrl = entity.hbReceived;
            }
        }
        final String imgUrl = imageUrl;
        DraweeImageLoader.loadBitmap(imageUrl, new BitmapSubscriber() {
            @Override
            protected void onLoadFailed(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (!isAdded()) {
                    return;
                }
                // On a failed load the dialog still opens, with an empty image URL.
                LoginSuccessDialogFragment.newInstance("", isNew)
                        .show(getActivity().getSupportFragmentManager(), "xq_login_success_from_red_packet");
            }

            @Override
            protected void onBitmapLoaded(@Nullable Bitmap bitmap) {
                if (!isAdded()) {
                    return;
                }
                String url = "";
                // The URL is passed only when the bitmap is usable, so the dialog never gets a
                // recycled image.
                if (bitmap != null && !bitmap.isRecycled()) {
                    url = imgUrl;
                }
                LoginSuccessDialogFragment.newInstance(url, isNew)
                        .show(getActivity().getSupportFragmentManager(), "xq_login_success_from_red_packet");
            }
        });

    }

    /**
     * After a finished sync, scrolls to the sign-in row when xqLocation is set, then tries the
     * invite dialog.
     */
    protected void onSyncFinished(boolean sync, boolean refresh) {
        if (sync) { //同步完成
            if (xqLocation) {
                scrollToSignInTask();
            }
            showInviteDialog(refresh);
        }
    }

    private void showInviteDialog(boolean refresh) {
        // Needs the page visible, a refresh, and an entry other than fromType 10, which the
        // sign-in event sets.
        if (!isAdded() || !isPageVisible() || fromType == 10 || !refresh) {
            return;
        }
        Account account = Account.getExistedInstance();
        boolean hasLogined = account.isLocalAccountLogin(ActivityLifecycleManager.getContext())
                && account.hasPhone(ActivityLifecycleManager.getContext());
        if (!hasLogined) {
            return;
        }

        InviteIntensify inviteIntensify = AppUtil.getInviteIntensify();
        if(inviteIntensify != null && InviteFriendsDialogFragment.canShow(inviteIntensify)){
            final String imgUrl = inviteIntensify.inviteImg;
            //启动后台预取
            DraweeImageLoader.loadBitmap(imgUrl, new BitmapSubscriber() {
                @Override
                protected void onLoadFailed(DataSource<CloseableReference<CloseableImage>> dataSource) {

                }

                @Override
                protected void onBitmapLoaded(@Nullable Bitmap bitmap) {
                    if (!isAdded() || !isPageVisible()) {
                        return;
                    }
                    InviteFriendsDialogFragment
                            .newInstance(imgUrl)
                            .show(getActivity().getSupportFragmentManager(),
                                    "xq_invite_friends");
                }
            });
        }
    }

    @Override
    public void setXQGroupTaskTitle(String title) {
        groupTaskTitle = title;
    }

    @Override
    public void setRewardBtnVisible(boolean visible) {
    }

    /**
     * Passes the positions to the adapter only when a non-empty task list is loaded.
     */
    private void updateTaskState(int oldPos, int newPos) {
        if (!isAdded()) {
            return;
        }
        if (dailyTasks != null && !dailyTasks.isEmpty()) {
            taskAdapter.updateTaskStatus(oldPos, newPos);
        }
    }

    /**
     * A successful sign-in reloads once, since signInRefreshing blocks repeats, and then runs the
     * one-shot entry page; keyFrom 10 also queues the login-success dialog and blocks the invite
     * dialog.
     */
    public void onEventMainThread(SignInResultEvent signInSuccessEvent) {
        if (!isAdded()) {
            return;
        }
        if (taskListView != null && signInSuccessEvent.success && !signInRefreshing) {
            signInRefreshing = true;
            loadTasks(false);
            openEntryPage();
            if (signInSuccessEvent.keyFrom == 10) {
                fromType = signInSuccessEvent.keyFrom;
                needLoginSuccessDialog = true;
            }
        }
        // Runs for failed sign-ins too, but closes the dialog only for a logged-in account with a
        // phone.
        dismissUnionDialog();
    }

    /**
     * Keeps the union dialog open until the account has both a local login and a phone.
     */
    private void dismissUnionDialog() {
        if(!super.isAdded()){
            return;
        }
        if (unionDialog != null && unionDialog.isShowing()) {//如果登录，关闭对话框
            if(Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext())
                    && Account.getExistedInstance().hasPhone(ActivityLifecycleManager.getContext())){
                unionDialog.dismiss();
            }
        }
    }

    /**
     * Reloads silently only when reloadOnSignOut was set after the last loadTasks.
     */
    public void onEventMainThread(SignOutResultEvent signOutSuccessEvent) {
        if (!isAdded()) {
            return;
        }
        if (reloadOnSignOut.get()) {
            loadTasks(true);
        }
    }

    /**
     * The task tag lives on the row's go button, so a click on the row itself is forwarded to that
     * button.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof CapsuleButton) {
                onTaskItemClick(v);
            } else {
                View button = v.findViewById(R.id.star_task_center_item_go);
                if (button != null) {
                    onTaskItemClick(button);
                }
            }
        }
    };

    /**
     * Task buttons handled here ask for login while the header shows state 1 or 2; the login
     * button also reports which login prompt was used.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.star_task_center_item_go:
                Object tag = v.getTag();
                if (tag instanceof SingleTaskData) {
                    SingleTaskData t = (SingleTaskData) tag;
                    if (loginState == 2
                            || loginState == 1) {
                        AccountManager2.getInstance().showLoginDialog();
                    } else {
                        handleTaskClick(t, v);
                    }
                }
                break;
            case R.id.tv_get_coin:
                onGetCoinClick(v);
                break;
            case R.id.tv_login:
                AccountManager2.getInstance().showLoginDialog();
                reportLoginClick();
                break;
        }
    }

    /**
     * Dynamic tasks skip the login gate here because openDynamicTask checks needSignIn itself;
     * clicking the highlighted deep-link task drops the highlight and refreshes the adapter.
     */
    private void onTaskItemClick(View v) {
        if (v == null) {
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof SingleTaskData) {
            SingleTaskData t = (SingleTaskData) tag;
            if (t.isDynamicTask()) {
                openDynamicTask(t);
            } else if (loginState == 2
                    || loginState == 1) {
                AccountManager2.getInstance().showLoginDialog();
            } else {
                handleTaskClick(t, v);
            }
            if (t.taskId == pendingDeepLinkTaskId) {
                pendingDeepLinkTaskId = Integer.MIN_VALUE;
                notifyAdapter();
            }
        }
    }

    /**
     * A deep link is preferred over a web link; if it cannot be opened nothing starts, yet the
     * click is still recorded and reported.
     */
    private void openDynamicTask(SingleTaskData task) {
        if (task == null || !task.isDynamicTask()) {
            return;
        }

        if (task.needSignIn() && (loginState == 2 || loginState == 1)) {
            AccountManager2.getInstance().showLoginDialog();
            return;
        }
        if (!TextUtils.isEmpty(task.deepLink)) {

            FragmentActivity mActivity = getActivity();
            if (DeepLinkUtil.canOpen(getContext(), task.deepLink)) {
                DeepLinkUtil.open(mActivity, task.deepLink);
            }

        } else if (!TextUtils.isEmpty(task.taskLink)) {
            // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(ActivityLifecycleManager.getContext(), WebViewAppActivity.class)
                    .putExtra("", 1)
                    .putExtra("key_ad_url", task.taskLink)
                    .putExtra("key_title", task.taskTitle)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Packages the web page is allowed to deep-link into, passed only when configured.
            if(task.extraConfig != null && !TextUtils.isEmpty(task.extraConfig.deeplinkWhitePackages)){
                intent.putExtra("key_ad_deeplinker_white", task.extraConfig.deeplinkWhitePackages);
            }
            ActivityLifecycleManager.getContext().startActivity(intent);
        }
        AppUtil.recordTaskClick(task.taskId);
        if (task.events != null && !TextUtils.isEmpty(task.events.click)) {
            StatisticReporter.reportEvent(task.events.click);
        }
    }

    /**
     * Nothing is reported for logged-in states.
     */
    private void reportLoginClick() {
        if (loginState == 2) {
            StatisticReporter.reportEvent("xq_taskpage_login");
        } else if (loginState == 1) {
            StatisticReporter.reportEvent("xq_taskpage_changelogin");
        }
    }

    /**
     * Routes a static task by id; ids with no case do nothing.
     */
    private void handleTaskClick(SingleTaskData task, View v) {
        if (task == null || v == null) {
            return;
        }

        switch (task.taskId) {
            case 2:
                // Once task 2 is finished or rewarded, the clean screen opens directly; before
                // that the user is sent to the home clean entry, through HomeNavigator in
                // single-activity mode or an EventBus ViewStateFlags post when embedded.
                if (AppUtil.isTaskFinished(2)
                        || AppUtil.isTaskRewarded(2)) {
                    Intent cleanIntent = new Intent(getActivity(), SilverActivity.class);
                    cleanIntent.putExtra("from", 3);
                    getActivity().startActivity(cleanIntent);
                } else {
                    if (singleActivity) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("notification", 26);
                        intent.putExtras(bundle);
                        HomeNavigator.openHome((Context) super.getActivity(), intent);
                    } else {
                        ViewStateFlags state = new ViewStateFlags();
                        state.lastPosition = 1;
                        state.mode = 1;
                        EventBus.getDefault().post(state);
                    }
                }
                StatisticReporter.reportEvent("xq_clean_start");
                break;
            case 6:
                openSearch(task);
                break;
            case 4:
                // The use-app screen is not opened again when it is already the top resumed
                // activity.
                int stackSize = ActivityLifecycleManager.getInstance().getResumedActivities().size();
                boolean shouldOpenUseApp = true;
                if (stackSize > 0) {
                    List<Activity> resumedActivities = ActivityLifecycleManager.getInstance().getResumedActivities();
                    if (resumedActivities.get(stackSize - 1) instanceof UseAppTaskActivity) {
                        shouldOpenUseApp = false;
                    }
                }
                if (shouldOpenUseApp) {
                    StatisticReporter.reportEvent("");
                    UseAppTaskActivity.start(getActivity(), task.taskTitle);
                    // Without usage access the next resume is skipped, so returning from the
                    // screen does not reload.
                    skipNextResume = !XingqiuUtils.hasUsageStatsPermission();
                    AppUtil.recordTaskClick(4);
                }
                break;
            case 22:
                FragmentActivity activity = getActivity();
                if (activity != null && DeepLinkUtil.canOpen(activity, task.deepLink)) {
                    DeepLinkUtil.open(activity, task.deepLink);
                    AppUtil.recordTaskClick(22);
                    // Reward-video mode 2 is set only when the deep link actually opened.
                    RewardVideoManager.getInstance().setMode(2);
                }
                StatisticReporter.reportEvent("");
                break;
            case -1:
            case 17:
                openGameTask(task);
                if (task.taskId == -1) {
                    StatisticReporter.reportEvent("xq_mobilegames_click");
                } else {
                    StatisticReporter.reportEvent("xq_smallgames_click");
                }
                break;
            case 11:
                Intent intent = new Intent(ActivityLifecycleManager.getContext(), WebViewAppActivity.class);
                intent.putExtra("", 1);
                intent.putExtra("key_ad_url", task.taskLink);
                intent.putExtra("key_title", "");
                intent.putExtra("key_ad_url_source", 2);
                startActivity(intent);

                AppUtil.recordTaskClick(11);
                StatisticReporter.reportEvent("xq_answer_click");
                break;
            case 1:
                // With access already granted, the button is disabled while the task finishes;
                // otherwise permission changes are watched before the request, so a grant in
                // settings is caught.
                if (XingqiuUtils.hasUsageStatsPermission()) {//已经打开了权限
                    if (v instanceof CapsuleButton) {
                        CapsuleButton button = (CapsuleButton) v;
                        button.setText(R.string.doing_task);
                        button.setEnabled(false);
                    }
                    completeUsagePermissionTask();
                } else {
                    watchUsageStats();
                    XingqiuUtils.requestUsageStatsPermission(this);
                }
                AppUtil.recordTaskClick(1);
                StatisticReporter.reportEvent("xq_usagepermission_start");
                break;
            case 7:
                SignTopicItem topic = task.topic;
                // A finished sign-in with a topic button redirects to the topic instead of signing
                // in again.
                if (task.hasFinished() && topic != null && !TextUtils.isEmpty(topic.btnDesc)) {
                    IntentRedirector r = new IntentRedirector(getContext());
                    r.redirect(topic);
                    StatisticReporter.reportEvent("xq_signin_finish_click");
                    if (DeepLinkUtil.canOpen(ActivityLifecycleManager.getContext(), topic.deepLinkUrl)) {
                        StatisticReporter.reportEvent(String.format("xq_signin_finish_click_[%1$s]", topic.deepLinkUrl));
                    }
                } else {
                    // Disabling the button and its row blocks a second sign-in request while one
                    // is running.
                    if (v instanceof CapsuleButton) {
                        CapsuleButton button = (CapsuleButton) v;
                        button.setText("");
                        button.setEnabled(false);
                        View parentView = (View) button.getParent();
                        if (parentView != null) {
                            parentView.setEnabled(false);
                        }
                    }
                    // 点击位置在父布局中的相对比例，取不到时为 -1
                    float x = -1, y = -1;
                    // Turns the touch point stored on the row into fractions of its size. Example:
                    // a 200×100 row touched at (50, 25) gives x 0.25 and y 0.25; a zero size or a
                    // missing or wrong tag leaves -1.
                    try {
                        ViewGroup parent = (ViewGroup) v.getParent();
                        if (parent != null && parent.getTag() != null) {
                            PointF p = (PointF) parent.getTag();
                            y = parent.getHeight() == 0 ? -1 : p.y / parent.getHeight();
                            x = parent.getWidth() == 0 ? -1 : p.x / parent.getWidth();
                        }
                    } catch (Exception e) {
                    }
                    completeSignInTask(y, x);
                    StatisticReporter.reportEvent("xq_signin_click");
                }
                break;
            case 0:
                NetworkUtils2.openLink(task.deepLink);
                break;
            case 14:
                if (task.softId > 0) {
                    startActivity(new Intent(getActivity(), GameTaskDetailActivity.class)
                            .putExtra("key_soft_title", task.taskTitle).putExtra("key_soft_id", task.softId));
                    AppUtil.recordTaskClick(14);
                }
                StatisticReporter.reportEvent("xq_specialgame_click");
                break;
            case 15:
                if (SystemUtils.supportsNotificationClean()) {
                    NotificationCleanManager.openCleanPage(getActivity(), 0);
                }
                StatisticReporter.reportEvent("xq_notificationclean_click");
                break;
            case 21:
                // the news planet task opens the news SDK's channels
                startActivity(new Intent(getActivity(), StarNewsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Needs a tab config; task -1 opens show type 2, task 17 show type 1, and other ids return
     * before anything starts.
     */
    private void openGameTask(SingleTaskData task) {
        if (task == null || task.tabConfig == null) {
            return;
        }

        int showType;
        if (task.taskId == -1) {
            showType = 2;
        } else if (task.taskId == 17) {
            showType = 1;
        } else {
            return;
        }

        Intent intent = new Intent(getActivity(), GameTaskActivity.class);
        intent.putExtra("key_tab_config", task.tabConfig);
        intent.putExtra("key_show_type", showType);
        intent.putExtra("key_title", task.taskTitle);
        startActivity(intent);

        AppUtil.recordTaskClick(task.taskId);
    }

    /**
     * The listener ignores other packages and ops and handles only the first grant. When the op
     * reads allowed, the class of the top resumed activity is relaunched with NEW_TASK and
     * CLEAR_TOP to bring the app back from settings, and watching stops even when no activity is
     * resumed.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initUsageStatsListener() {
        if (XingqiuUtils.hasUsageStatsPermission() || opChangedListener != null) {
            return;
        }

        opChangedListener = new AppOpsManager.OnOpChangedListener() {
            @Override
            public void onOpChanged(String op, String packageName) {
                String curPackage = ActivityLifecycleManager.getContext().getPackageName();
                if (TextUtils.equals(curPackage, packageName) && AppOpsManager.OPSTR_GET_USAGE_STATS.equals(op)) {
                    if (usageStatsGrantedFlag) {
                        return;
                    }

                    Object ss = ActivityLifecycleManager.getContext().getSystemService(Context.APP_OPS_SERVICE);
                    if (!(ss instanceof AppOpsManager)) {
                        return;
                    }
                    AppOpsManager appOpsMgr = (AppOpsManager) ss;
                    try {
                        int mode = appOpsMgr.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), curPackage);
                        if (mode == AppOpsManager.MODE_ALLOWED) {
                            int stackSize = ActivityLifecycleManager.getInstance().getResumedActivities().size();
                            if (stackSize > 0) {
                                // Set before the relaunch so another callback during the launch
                                // returns early.
                                usageStatsGrantedFlag = true;
                                Intent intent = new Intent(ActivityLifecycleManager.getContext(),
                                        ActivityLifecycleManager.getInstance().getResumedActivities().get(stackSize - 1).getClass());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ActivityLifecycleManager.getContext().startActivity(intent);
                            }
                            appOpsMgr.stopWatchingMode(this);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Builds the listener on first use; a second watch reuses it and clears the handled flag so
     * the next grant is acted on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void watchUsageStats() {
        if (!XingqiuUtils.canWatchUsageStats()) {
            return;
        }
        if (opChangedListener == null) {
            initUsageStatsListener();
            if (opChangedListener == null) {
                return;
            }
        } else {
            this.usageStatsGrantedFlag = false;
        }
        Object ss = ActivityLifecycleManager.getContext().getSystemService(Context.APP_OPS_SERVICE);
        if (!(ss instanceof AppOpsManager)) {
            return;
        }
        AppOpsManager appOpsMgr = (AppOpsManager) ss;
        try {
            appOpsMgr.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    ActivityLifecycleManager.getContext().getPackageName(),
                    opChangedListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onDestroy so the system stops calling a listener that belongs to a destroyed
     * fragment.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void stopWatchingUsage() {
        if (opChangedListener != null) {
            Object ss = ActivityLifecycleManager.getContext().getSystemService(Context.APP_OPS_SERVICE);
            if (!(ss instanceof AppOpsManager)) {
                return;
            }
            AppOpsManager appOpsMgr = (AppOpsManager) ss;
            try {
                appOpsMgr.stopWatchingMode(opChangedListener);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only on count 1 while the page is resumed and visible: enabled marks task 1 updated,
     * disabled refreshes the finger state.
     */
    public void onEventMainThread(ToggleState toggleState) {
        if (toggleState == null) {
            return;
        }

        if (!isAdded() || !isResumed() || !isPageVisible()){
            return;
        }

        if (toggleState.count == 1) {
            if (toggleState.enabled) {
                updateTaskState(toggleState.count, 1);
            } else {
                refreshAdapterIfLoaded();
            }
        }
    }

    /**
     * Finishes task 1. The reward animation and custom event need a positive cost and an active,
     * visible page, after which loadOnResume refreshes; the finish event is reported either way.
     */
    private void completeUsagePermissionTask() {
        XingQiuTaskManager.getInstance().finishTaskBySearchWord(1, "", new XQTaskCallBack() {
            @Override
            public void taskStart() {
            }

            @Override
            public void taskDone(int taskId, int cost, String popupToast, XQTaskGoldEntity.AdConf adsToast, List<String> multiplToast, int isfrozen) {
                FragmentActivity activity = getActivity();
                if (activity != null && isAdded() && isResumed() && isPageVisible()) {
                    if (cost > 0) {
                        GoldCoinUtils.showGoldReward(activity, cost);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("trigger_time", System.currentTimeMillis() / 1000);
                            jsonObject.put("task_name", "shouquan");
                            jsonObject.put("", "trigger");
                        } catch (Exception e) {
                        }
                        IWlbClient wlbClient = WlbStatistic.getAppClient(ActivityLifecycleManager.getContext());
                        if (wlbClient != null) {
                            wlbClient.onSelfDefinedEvent(jsonObject);
                        }
                    }
                    loadOnResume();
                }
                StatisticReporter.reportEvent("xq_usagepermission_finish");
            }

            @Override
            public void doFailure(int taskId, int code, String popToast) {
                if (!TextUtils.isEmpty(popToast)) {
                    ToastUtil.show(popToast);
                }
                if (isAdded()) {
                    refreshAdapterIfLoaded();
                }
            }
        });
    }

    /**
     * Refreshes only after both the adapter and a task list exist.
     */
    private void refreshAdapterIfLoaded() {
        if (taskAdapter == null || dailyTasks == null) {
            return;
        }
        taskAdapter.refreshFingerState();
    }

    /**
     * Finishes task 18 after a reward-video event; unlike the permission task, the custom event is
     * sent whenever the page is active, even with no coins.
     */
    private void completeIncentiveVideoTask() {
        XingQiuTaskManager.getInstance().finishTaskBySearchWord(18, "", new XQTaskCallBack() {
            @Override
            public void taskStart() {
            }

            @Override
            public void taskDone(int taskId, int cost, String popupToast, XQTaskGoldEntity.AdConf adsToast, List<String> multiplToast, int isfrozen) {
                FragmentActivity activity = getActivity();
                if (activity != null && isAdded() && isResumed() && isPageVisible()) {
                    if (cost > 0) {
                        GoldCoinUtils.showGoldReward(activity, cost);
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("trigger_time", System.currentTimeMillis() / 1000);
                        jsonObject.put("task_name", "incentiveVideo");
                        jsonObject.put("", "trigger");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    IWlbClient wlbClient = WlbStatistic.getAppClient(ActivityLifecycleManager.getContext());
                    if (wlbClient != null) {
                        wlbClient.onSelfDefinedEvent(jsonObject);
                    }
                    loadOnResume();
                }
                StatisticReporter.reportEvent("xq_signin_double_finish");
            }

            @Override
            public void doFailure(int taskId, int code, String popToast) {
                if (!TextUtils.isEmpty(popToast)) {
                    ToastUtil.show(popToast);
                }
            }
        });
    }

    /**
     * Finishes task 7, passing the click fractions. After a success with coins on an active page,
     * one of three rewards is shown and the click position is sent as "y*x".
     */
    private void completeSignInTask(final float y, final float x) {
        XingQiuTaskManager.getInstance().finishTaskBySearchWord(7, "", new XQTaskCallBack() {
            @Override
            public void taskStart() {
            }

            @Override
            public void taskDone(int taskId, int cost, String popupToast, XQTaskGoldEntity.AdConf adsToast, List<String> multiplToast, int isfrozen) {
                FragmentActivity activity = getActivity();
                if (activity != null && isAdded() && isResumed() && isPageVisible()) {
                    if (cost > 0) {
                        //加入签到广告弹窗
                        XQTaskGoldEntity.AdConfDetail oneDay = null;
                        XQTaskGoldEntity.AdConfDetail threeSevenDays = null;
                        int adType = 0;
                        if (adsToast != null) {
                            oneDay = adsToast.top;
                            threeSevenDays = adsToast.bottom;
                            adType = adsToast.adType;
                        }
                        // Ad type 1 opens the video dialog; if neither ad slot is complete the
                        // plain coin animation runs; otherwise the ad dialog opens with its type.
                        if (adType == 1) {
                            SignAdDoneDialogFragment.newInstance(cost, popupToast, oneDay, threeSevenDays, adType, 0)
                                    .show(activity.getSupportFragmentManager(), "xq_signin_dialog_show");
                            AppUtil.saveSignAdType(1);
                            StatisticReporter.reportEvent("xq_signin_video_show");
                        } else if ((oneDay == null || oneDay.topicItem == null || TextUtils.isEmpty(oneDay.img) || TextUtils.isEmpty(oneDay.content) || TextUtils.isEmpty(oneDay.bottonText))
                                && (threeSevenDays == null || threeSevenDays.topicItem == null || TextUtils.isEmpty(threeSevenDays.img))) {
                            GoldCoinUtils.showGoldReward(activity, cost);
                        } else {
                            SignAdDoneDialogFragment.newInstance(cost, popupToast, oneDay, threeSevenDays, adType, 0)
                                    .show(activity.getSupportFragmentManager(), "xq_signin_dialog_show");
                            AppUtil.saveSignAdType(adType);
                            StatisticReporter.reportEvent("xq_signin_dialog_show");
                        }

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("trigger_time", System.currentTimeMillis() / 1000);
                            jsonObject.put("task_name", "");
                            jsonObject.put("", "trigger");
                            jsonObject.put("click_pos", "" + y + "*" + x);
                            jsonObject.put("button", "");
                        } catch (Exception e) {
                        }
                        IWlbClient wlbClient = WlbStatistic.getAppClient(ActivityLifecycleManager.getContext());
                        if (wlbClient != null) {
                            wlbClient.onSelfDefinedEvent(jsonObject);
                        }
                    }
                    loadOnResume();
                }
                StatisticReporter.reportEvent("xq_signin_finish");
                if (taskAdapter != null) {
                    // Reports the day count from the adapter. Example: currentGold 2 gives
                    // "xq_signin_finish_3day"; Locale.CHINA keeps the digits in one format.
                    if (taskAdapter.currentGold < 6) {
                        StatisticReporter.reportEvent(String.format(Locale.CHINA,
                                "xq_signin_finish_%dday", taskAdapter.currentGold + 1));
                    } else {
                        StatisticReporter.reportEvent("");
                    }
                }
            }

            @Override
            public void doFailure(int taskId, int code, String popToast) {
                if (!TextUtils.isEmpty(popToast)) {
                    ToastUtil.show(popToast);
                }
                // On failure only the finger state is refreshed; the disabled button stays as it
                // is until the list is rebound.
                if (isAdded()) {
                    if (taskAdapter != null && dailyTasks != null) {
                        taskAdapter.refreshFingerState();
                    }
                }
            }
        });
    }

    /**
     * Once task 6 is finished or rewarded, the search screen opens directly; before that home
     * opens with the hot word, and CLEAR_TOP is added when the host is already HomeTabActivity.
     */
    private void openSearch(SingleTaskData task) {
        if (task == null) {
            return;
        }

        if (AppUtil.isTaskFinished(6)
                || AppUtil.isTaskRewarded(6)) {
            startActivity(new Intent(getActivity(), CleanSearchActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), HomeTabActivity.class);
            intent.putExtra("notification", 25);
            intent.putExtra(KEY_SEARCH_WORD, task.hotWord);
            if (getActivity() instanceof HomeTabActivity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
        }
    }


    /**
     * Tries the deep-link map first; if no app is installed for it, opens the plain-tag URL in a
     * web view and, for the get-coin button, passes the available amount.
     */
    private void onGetCoinClick(View v) {
        if(v == null){
            return;
        }
        int id = v.getId();
        if (openFirstAvailableLink(v.getTag(id))) {
            if (id == R.id.tv_get_coin) {
                StatisticReporter.reportEvent("xq_taskpage_cash_deeplink");
            }
            return;
        }
        Object tag = v.getTag();
        if (!(tag instanceof String)) {
            return;
        }

        Intent intent = new Intent(ActivityLifecycleManager.getContext(), WebViewAppActivity.class);
        intent.putExtra("", 1);
        intent.putExtra("key_ad_url", tag.toString());
        if(id == R.id.tv_get_coin){
            intent.putExtra("key_available_amount", availableAmount);
        }
        super.startActivity(intent);

        if(id == R.id.tv_get_coin){
            StatisticReporter.reportEvent("xq_taskpage_cash_h5");
        }
    }

    /**
     * A null tag, a non-string tag or bad JSON gives false; otherwise the link of the first entry
     * whose key is an installed package opens.
     */
    private boolean openFirstAvailableLink(Object obj) {
        Map<String, String> map = null;
        try {
            map = new Gson().fromJson((String) obj, new TypeToken<Map<String, String>>() {}.getType());
        } catch (Exception e) {
            return false;
        }
        if (map == null || map.isEmpty()) {
            return false;
        }

        for (Map.Entry<String, String> e : map.entrySet()) {
            if (e != null && DataCenter.getInstance().isInstalled(e.getKey())) {
                NetworkUtils2.openLink(e.getValue());
                return true;
            }
        }
        return false;
    }


    /**
     * Returning from the permission request, or with the static refresh flag set, finishes task 1
     * once access is granted. Request 666 with result 777 closes an XQTaskActivity host and opens
     * home with notification 27.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001 || XingqiuUtils.needRefresh) {
            if (XingqiuUtils.hasUsageStatsPermission()) {
                XingqiuUtils.needRefresh = false;
                completeUsagePermissionTask();
            }
        }
        if (requestCode == 666 && resultCode == 777) {
            if (getActivity() instanceof XQTaskActivity) {
                getActivity().finish();
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("notification", 27);
            intent.putExtras(bundle);
            HomeNavigator.openHome((Context) super.getActivity(), intent);
        }
    }

    /**
     * Runs the entry action once and then sets the type to -1; entry 1 only marks the sign-in
     * scroll for the next sync, and entry 2 reports only after the invite query succeeds.
     */
    private void openEntryPage() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (entryType == -1) {
            return;
        } else if (entryType == 0) {
            StatisticReporter.reportEvent(statisticsValue);
        } else if (entryType == 1) {
            xqLocation = true;
            StatisticReporter.reportEvent(statisticsValue);
        } else if (entryType == 2) {
            XingQiuTaskManager.getInstance().queryInviteFriends(activity, new XingQiuTaskManager.XqInviteFriendsCallback() {
                @Override
                public void onSuccess() {
                    StatisticReporter.reportEvent(statisticsValue);
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        } else if (entryType == 3) {
            TabConfig tabConfig = AppUtil.getGameTabConfig();
            if (tabConfig != null) {
                Intent intent = new Intent(activity, GameTaskActivity.class);
                intent.putExtra("key_tab_config", tabConfig);
                activity.startActivity(intent);
                StatisticReporter.reportEvent(statisticsValue);
            }
        }
        entryType = -1;
    }

    /**
     * Replaces the pending entry action, which openEntryPage runs after the next successful
     * sign-in.
     */
    public void setEntryType(int entryType, String statisticsValue) {
        this.entryType = entryType;
        this.statisticsValue = statisticsValue;
    }

    /**
     * Besides releasing the presenter and permission watch, removes the pending 60-second clear so
     * it cannot run after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        stopWatchingUsage();
        if (taskAdapter != null) {
            taskAdapter.refreshCallback();
        }
        if (deepLinkHandler != null) {
            deepLinkHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Type 6 finishes the incentive-video task, and only while the page is visible.
     */
    public void onEventMainThread(RewardVideoEvent event) {
        if (!isAdded() || event == null) {
            return;
        }
        if (event.type == 6 && isPageVisible()) {
            completeIncentiveVideoTask();
        }
    }

    /**
     * Tracks the union dialog until dismissal; cancelling drops the pending deep link, though its
     * highlight remains.
     */
    @Override
    public void onCreate(final UnionAccountDialog unionDialog) {
        if (unionDialog == null){
            return;
        }
        this.unionDialog = unionDialog;
        unionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                XQTaskFragment.this.unionDialog = null;
            }
        });
        unionDialog.setUnionUICallback(new UnionAccountDialog.UnionDialogUICallback() {
            @Override
            public void onLoginClick() {
            }

            @Override
            public void onCancelClick() {
                deepLinkTaskId = Integer.MIN_VALUE;
                deepLinkContent = "";
            }
        });
        unionDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                StatisticReporter.reportEvent("xq_taskpage_login_popupl_show_origin_automatic");
            }
        });
    }

    /**
     * Runs at most once: the lucky-money type needs the back-image config, other types need a
     * resumed page and the red-packet config. The image is loaded first, and a failure posts a
     * fail event.
     */
    private void showRedPacket(final int type) {
        if (!isAdded() || !isPageVisible() ) {
            return;
        }

        if (EssentialAppManager.fragmentFailed){
            return;
        }

        if (luckyMoneyShown) {
            return;
        } else if (type == TYPE_LUCKY_MONEY) {
            if (!XqConfigHelper.shouldShowBackImg()) {
                return;
            }
        } else if (!isResumed() || !XqConfigHelper.shouldShowRedPacket()) {
            return;
        }
        // Set before the async load, so a failed image is not retried.
        luckyMoneyShown = true;
        StatisticReporter.reportEvent("xq_luckymoney_toshow");
        DraweeImageLoader.loadBitmap(XqConfigHelper.getBackImg(), new BitmapSubscriber() {
            @Override
            protected void onLoadFailed(DataSource<CloseableReference<CloseableImage>> dataSource) {
                EventBus.getDefault().post(XqConfigHelper.createFailRedPacketEvent());
            }

            @Override
            protected void onBitmapLoaded(@Nullable Bitmap bitmap) {
                if (!isAdded() || !isPageVisible()) {
                    return;
                }
                if ( bitmap == null || bitmap.isRecycled()){
                    EventBus.getDefault().post(XqConfigHelper.createFailRedPacketEvent());
                    return;
                }

                // Height over width goes to the dialog. Example: 600×900 gives 1.5; a zero size
                // gives 0.
                float imgWHrate = 0;
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                if(w > 0 && h > 0){
                    imgWHrate = h / w;
                }

                // The second argument is true for every entry type except lucky money.
                redPacketDialog = RedPacketFragment.newInstance(imgWHrate, type != TYPE_LUCKY_MONEY);
                redPacketDialog
                        .show(getChildFragmentManager(), "xq_red_packet");
            }

        });
    }
}
