/*
 * Shows one app's detail page. It takes an App object or an sid from the launching Intent and asks
 * a DetailPresenter to load the full data. When showApp arrives, it fills a collapsing header, a
 * tab pager of detail, comment, related and optionally gift fragments, and a bottom download
 * button. The button is wired to DownloadManager2 through view tags and relabeled from DataCenter
 * install and update state, DataCenter change notifications and the selected tab. Tab fragments
 * report their scroll through the ScrollTabHolder callbacks, which move the header and fade the
 * top bar. EventBus comment events rewrite the comment tab title, and barrage info can drive a
 * rotating subtitle banner.
 */
package com.melrevik.ui.detail;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;
import com.melrevik.R;
import com.melrevik.data.http.model.BarrageInfoEntity;
import com.melrevik.data.model.App;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.data.userbehavior.dao.UserBehaviorDao;
import com.melrevik.data.userbehavior.dao.UserBehaviorEntity;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.activity.DownloadActivity;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.os.download.interfaces.IProgressCallback;
import com.melrevik.os.share.ShareHelper;
import com.melrevik.os.xlog.AdExposureLog;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.detail.view.DetailView;
import com.melrevik.ui.home.StatusBarUtil;
import com.melrevik.ui.home.SubtitleDialogFragment;
import com.melrevik.ui.home.SubtitleHandler;
import com.melrevik.ui.search.view.activity.CleanSearchActivity;
import com.melrevik.ui.shortcut.ShortcutActivity;
import com.melrevik.ui.widget.DownloadWithIconProgressBar;
import com.melrevik.ui.widget.PagerSlidingTabStripNative;
import com.melrevik.ui.widget.PressedRippleLayout;
import com.melrevik.ui.widget.SafeViewPager;
import com.melrevik.ui.widget.download.DownloadEntranceView;
import com.melrevik.util.AppUtil;
import com.melrevik.util.DownloadEntranceUtils;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.ToastUtil;
import com.melrevik.util.ViewTagger;
import com.melrevik.util.log.ExposureLog;
import com.galdetix.magician.tinker.Tinker;
import com.app.cache.AndroidUtils;
import com.app.cache.CommentAddedEvent;
import com.app.cache.CommentCountEvent;
import com.app.cache.DetailPresenter;
import com.app.cache.DownloadCountFormatter;
import com.app.cache.ImageLoadHelper;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * As the presenter's DetailView it receives showApp or showErrorView, as a MarketObserver it gets
 * download and install changes through update, and as a ScrollTabHolder it receives scroll
 * positions from the tab fragments.
 */
public class DetailActivity extends ImmersiveActivity implements View.OnClickListener,
        MarketObserver, ScrollTabHolder, DetailView, SubtitleHandler.VisibilityCallback {

    private static final String TAG = DetailActivity.class.getSimpleName();

    protected LinearLayout header;
    protected SafeViewPager viewPager;
    public RelativeLayout topLayout;
    /**
     * Measured once in initViews without size limits. It is passed to each tab fragment as
     * "HeaderHeight", and getListScrollY adds it once the first list row has scrolled off.
     */
    protected int headerHeight;
    /**
     * topViewHeight and innerTopHeight are filled by a one-shot layout listener, or lazily by
     * onHeaderScroll while still 0. Their difference is the farthest the header may move up.
     */
    protected int topViewHeight;
    protected int innerTopHeight;
    /**
     * Current header offset, written by onHeaderScroll and handed to the fragment that becomes
     * visible, so every tab starts aligned with the header.
     */
    float headerTranslationY;

    private PagerSlidingTabStripNative tabStrip;

    public static final int DEFAULT_TAB_LIMIT = 5;
    private TextView titleView;
    private TextView appNameView;
    private ImageView appIconView;
    private PressedRippleLayout shareButton;
    private DownloadEntranceView downloadEntrance;
    private TextView sizeView;
    private TextView downloadCountView;
    private DownloadWithIconProgressBar downloadButton;
    private DownloadCallback downloadCallback;
    private MyPagerAdapter pagerAdapter;
    private PressedRippleLayout backButton;
    /**
     * Set each time the pager adapter creates the comment tab. The comment button in
     * showCommentButton forwards to it and does nothing while it is null.
     */
    private SubCommentsFragment commentsFragment = null;
    private String pushDownloadEvent;
    /**
     * Built by setupTabs with 3 or 4 titles; index 1 is rewritten with the comment count by
     * onEventMainThread.
     */
    private String[] tabTitles = null;
    private int commentCount;
    private ShareHelper shareHelper;
    private DetailPresenter detailPresenter;
    private LinearLayout backLayout;
    private RelativeLayout downloadLayout;
    private View bottomBar;
    private Intent intent;
    private int sid;
    private int sourceFrom;
    private String packageName;
    private String clickEvent;
    private String midClickEvent;
    private App app;
    private DownloadManager2 downloadManager;
    /**
     * -1 means the intent carried no "from_where" value. bindDownloadButton may OR a flag bit into
     * any other value before tagging the button with it.
     */
    private int fromWhereValue = -1;
    private int subtitleMaxWidth;
    private int subtitleSpace;
    private View subtitleContainer;
    private SubtitleHandler subtitleHandler;
    private BarrageInfoEntity barrageInfo;
    /**
     * Index of the next barrage entry to try. setSubtitleVisibility advances it and wraps it back
     * to 0 after the last entry.
     */
    private int barrageIndex;
    private View loadingView;
    private View progressBar;
    private View loadFailView;
    private View retryButton;
    /**
     * Becomes true on the first successful showApp; onDestroy reports the detail close to the app
     * manager only then.
     */
    private boolean appLoaded = false;
    private String statisticDownloadInfo;
    private String zhuantiType;
    private int topicId;
    /**
     * downloadNow starts a download on every showApp, and autoDownload simulates one button click
     * and is then cleared. autoDownloadFlag keeps the raw intent value and only stops
     * bindDownloadButton from adding the flag bit to fromWhereValue.
     */
    private boolean downloadNow = false;
    private boolean autoDownload = false;
    private boolean autoDownloadFlag = false;

    public static final String EXTRA_APP_PACKAGE_NAME="app_packagename";
    public static final String EXTRA_CLICK_TO_EVENT="clicktoevent";
    public static final String EXTRA_SID = "sid";
    public static final String EXTRA_PUSH_APP_DOWNLOAD_EVENT = "pushAppDownloadEvent";
    public static final String EXTRA_CLICK_TO_DETAIL_EVENT = "mid_clicktodetail_event";
    /**
     * Static, so the tab index from the last created detail page is shared by all instances;
     * setupTabs selects it when the pager is built.
     */
    public static int initialTabIndex;

    public static final String DETAIL_TYPE_RECOMMEND = "detail_type_recomment";
    public static final String EXTRA_STATISTIC_DOWNLOAD_INFO = "com.melrevik.extra.statistic_download_info";
    /** 初始选中的tab*/
    public static final String EXTRA_TAB_ITEM="tabItem";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base class setup already sees this value.
        mImmersiveMode = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_details);
        // Balanced by unregister in onDestroy; onEventMainThread receives the comment events.
        EventBus.getDefault().register(this);
        downloadManager = DownloadManager2.getInstance(getApplicationContext());
        detailPresenter = new DetailPresenter();
        detailPresenter.setDetailView(this);
        // needSwipeback turns swipe-back off while a Tinker patch is loaded.
        if (needSwipeback()) {
            setupSwipeBack();
        }
        // Must run before the checks below: it reads the App and sid from the intent, which this
        // branch and loadAppData depend on.
        initViews();
        setupStatusBar();
        bindListeners();
        // With an App in the intent, the header shows at once and the top bar starts fully
        // transparent so onHeaderScroll can fade it in. Without one, the header stays hidden
        // behind an opaque bar until showApp arrives.
        if (app != null) {
            header.setVisibility(View.VISIBLE);
            topLayout.getBackground().mutate().setAlpha(0);
            bindAppInfo();
            bindDownloadButton();
        } else {
            header.setVisibility(View.GONE);
            topLayout.getBackground().mutate().setAlpha(255);
        }
        // Starts the presenter load, or shows a toast and finishes when neither an App nor a
        // positive sid is known.
        loadAppData();
        // showApp later uses downloadNow and autoDownload, and the download callback uses the
        // click and push event names read here.
        Intent intent = getIntent();
        if(intent != null){
            clickEvent = intent.getStringExtra("clicktoevent");
            pushDownloadEvent = intent.getStringExtra("pushAppDownloadEvent");
            downloadNow = intent.getBooleanExtra("downloadNow", false);
            autoDownload = intent.getBooleanExtra("key_jpush_auto_download",false);
            autoDownloadFlag = autoDownload;
            midClickEvent = intent.getStringExtra(EXTRA_CLICK_TO_DETAIL_EVENT);
        }
        DataCenter.getInstance(getApplicationContext()).addObserver(this);
        subtitleHandler = new SubtitleHandler(this);
        final BarrageInfoEntity info = AppUtil.getBarrageInfo();
        // The banner exists only when barrage info with a list is available. Otherwise
        // subtitleContainer stays null, which setSubtitleVisibility, onResume and onStop treat as
        // "no banner".
        if (info != null && info.barrageList != null) {
            subtitleContainer = findViewById(R.id.subtitle_container);
            subtitleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubtitleDialogFragment
                            .newInstance(info.popupsTitle, info.popupsContent)
                            .show(getSupportFragmentManager(), "SubtitleDialogFragment");
                    StatisticReporter.reportEvent("xq_appdetail_danmu_click");
                }
            });
            barrageInfo = info;
            // The width limit is computed once here, before any subtitle text is set.
            computeSubtitleWidth();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share helper can finish a share that returns through an activity
        // result.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the banner while the page is not visible; onResume shows it again.
        if (subtitleContainer != null) {
            subtitleHandler.setSubtitleShown(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Skipped when no load ever succeeded, so the app manager only gets a close for an app
        // that was shown.
        if (appLoaded) {
            DataCenter.getInstance(ActivityLifecycleManager.getContext()).getAppManager()
                    .onDetailClosed(app);
        }
        DataCenter.getInstance(getApplicationContext()).removeObserver(this);
        EventBus.getDefault().unregister(this);
        // release is static, so it is only called when this page created a share helper.
        if (shareHelper != null) {
            ShareHelper.release();
        }
        if (detailPresenter != null) {
            detailPresenter.destroy();
        }
        super.onDestroy();
    }

    private void setupSwipeBack() {
        // The edge area is set to half the screen, and the previous page follows with an offset of
        // 300. Releasing past 20 percent closes the page, and only that close is reported.
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)
                .setSwipeEdgePercent(0.5f)
                .setSwipeRelateEnable(true)
                .setSwipeRelateOffset(300)
                .setSwipeSensitivity(0.5f)
                .setClosePercent(0.2f)
                .addListener(new SwipeListener() {
                    @Override
                    public void onScrollToClose() {
                        StatisticReporter.reportEvent("appdetail_back_slide");
                    }

                    @Override
                    public void onEdgeTouch() {
                    }

                    @Override
                    public void onScroll(float percent, int scrollToX) {

                    }
                });
    }

    @Override
    protected boolean needSwipeback() {
        // Swipe-back is disabled whenever a Tinker patch is loaded.
        return !Tinker.getInstance().isTinkerLoaded();
    }

    @Override
    public void onClick(View v) {
        // One listener serves every top-bar button and the retry button, dispatched by view id.
        switch (v.getId()) {
            case R.id.ib_top_search: {
                startActivity(new Intent(this, CleanSearchActivity.class));
                StatisticReporter.reportEvent("appdetail_search");
                break;
            }
            case R.id.ib_top_download: {
                startActivity(new Intent(this, DownloadActivity.class));
                StatisticReporter.reportEvent("appdetail_dcenter");
                break;
            }
            case R.id.ib_top_share:
                StatisticReporter.reportEvent("appdetail_share");
                // Sharing needs app data, so the button does nothing before an App is known.
                if(app!=null) {
                    UMImage umImage = new UMImage(this, app.icon);
                    String title = String.format(getString(R.string.qq_share_title), app.title);
                    String content = String.format(getString(R.string.share_text), app.title);
                    // Stops the share panel from being shown once the fragment manager is
                    // destroyed.
                    if (getSupportFragmentManager().isDestroyed()) {
                        return;
                    }
                    // The helper is built once and keeps the first title, text and URL; later
                    // clicks only reshow it.
                    if (shareHelper == null) {
                        shareHelper = new ShareHelper(this);
                        shareHelper.init();
                        shareHelper.setShareContent(title, content, buildShareUrl(), app.icon);
                    }
                    if (!shareHelper.isShowing()) {
                        shareHelper.show();
                    }
                }
                break;
            case R.id.btn_top_back:
            case R.id.ib_top_back:
                StatisticReporter.reportEvent("appdetail_back");
                // Runs the shared back handling before this page finishes.
                AndroidUtils.handleBack(this);
                finish();
                break;

            case R.id.btn_retry:
                // Without a network, the retry only shows a toast and leaves the failure view in
                // place.
                if (!NetworkUtils2.isNetworkAvailable(this)) {
                    ToastUtil.show(R.string.detail_network_abnormal);
                    return;
                }
                // Hides the bottom bar and shows the spinner; showApp or showErrorView ends this
                // state.
                bottomBar.setVisibility(View.GONE);
                showLoading();
                loadAppData();
                break;
        }
    }

    /**
     * type_id 17 maps to "soft" and 18 to "game", and that type plus the sid fill the target_url
     * string. For example, type_id 18 and sid 42 format with ("game", 42). Any other type shares
     * app.url as it is.
     */
    private String buildShareUrl() {
        String type;
        if (app.type_id == 17) {
            type = "soft";
        } else if (app.type_id == 18) {
            type = "game";
        } else {
            return app.url;
        }
        return String.format(getString(R.string.target_url), type, app.sid);
    }

    /**
     * Ignores events until an App is known. A Pair payload carries a string key in first: an
     * install key refreshes the button, and a status change refreshes the download entrance. A
     * plain string payload is matched the same way; a new download refreshes both and marks the
     * entrance as having a new task.
     */
    @Override
    public void update(DataCenterEvent event, Object data) {
        if(app == null){
            return;
        }
        if (data instanceof Pair) {
            Pair pair = (Pair) data;
            if (((String) pair.first).equals("pref.app.install")) {
                updateDownloadButton(app);
            } else if(((String) pair.first).equals("pref.download.status.change")){
                updateDownloadEntrance(false);
            }
        } else if (data instanceof String) {
            if ("pref.add.new.download".equals(data)) {
                updateDownloadButton(app);
                updateDownloadEntrance(true);
            } else if ("update_status_change".equals(data)) {
                updateDownloadButton(app);
            } else if ("pref.download.load.completed".equals(data)) {
                updateDownloadEntrance(false);
            }
        }
    }

    /**
     * Finds the views, then reads every intent extra that onCreate and loadAppData need, so it
     * must run before them.
     */
    private void initViews() {
        viewPager = (SafeViewPager) findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStripNative) findViewById(R.id.fl_tab);
        backLayout = (LinearLayout) findViewById(R.id.btn_top_back);
        shareButton = (PressedRippleLayout) findViewById(R.id.ib_top_share);
        searchButton = (PressedRippleLayout) findViewById(R.id.ib_top_search);

        downloadLayout = (RelativeLayout) findViewById(R.id.ib_top_download);
        downloadEntrance = (DownloadEntranceView) findViewById(R.id.download_count);
        titleView = (TextView) findViewById(R.id.tv_title);
        downloadButton = (DownloadWithIconProgressBar) findViewById(R.id.downloaded_app_instal_btn);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top_layout);
        backButton = (PressedRippleLayout) findViewById(R.id.ib_top_back);
        findLoadingViews();
        shareButton.setVisibility(View.GONE);
        sizeView = (TextView) findViewById(R.id.size);
        downloadCountView = (TextView) findViewById(R.id.tv_download_count);
        appNameView = (TextView) findViewById(R.id.app_detail_name);
        appIconView = (ImageView) findViewById(R.id.app_icon);
        header = (LinearLayout) findViewById(R.id.header);
        // Measured with UNSPECIFIED specs before the first layout, so this is the header's natural
        // height.
        headerHeight = measureViewHeight(header);
        try {
            // Real heights are known only after layout. The listener copies them once and removes
            // itself, so later layouts do not overwrite them.
            header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    topViewHeight = DetailActivity.this.findViewById(R.id.id_stickynavlayout_topview).getHeight();
                    innerTopHeight = DetailActivity.this.findViewById(R.id.rl_top_layout_inner).getHeight();
                    DetailActivity.this.header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        bottomBar = findViewById(R.id.app_detail_bottom_rl_012);
        intent = getIntent();
        // The App is optional; a caller may pass only an sid and a package name.
        app = (App) intent.getSerializableExtra(App.class.getSimpleName());
        if(app != null && !TextUtils.isEmpty(app.extraInfo)) {
            // Reports exposure for an App passed in. showApp reports again, through the presenter,
            // for loaded data that has extraInfo.
            ExposureLog.getInstance().report(app.extraInfo, AdExposureLog.REPORT_TYPE_ONE, this);
        }
        sid = intent.getIntExtra("sid", -1);
        sourceFrom = intent.getIntExtra("sourceFrom", 0);
        packageName = intent.getStringExtra("app_packagename");
        // Written to the static field, so it also changes the start tab of any other instance that
        // has not built its tabs yet.
        initialTabIndex = intent.getIntExtra("tabItem", 0);
        fromWhereValue = intent.getIntExtra("from_where", -1);
        autoDownloadFlag = intent.getBooleanExtra("key_jpush_auto_download", false);
        zhuantiType = intent.getStringExtra("zhuantiSingleappDetailType");
        topicId = intent.getIntExtra("topicId", 0);
        statisticDownloadInfo = intent.getStringExtra(EXTRA_STATISTIC_DOWNLOAD_INFO);
        // An sid passed directly marks the button, through its tag, as a shortcut download.
        if (sid != -1) {
            downloadButton.setTag(R.id.download_from_shortcut, ShortcutActivity.DOWNLOAD_FROM_SHORTCUT);
        }
        updateDownloadEntrance(false);
        // Records a browse only when the intent App has a package name.
        recordBrowseHistory(app);
    }

    @TargetApi(19)
    private void setupStatusBar() {
        // Below KitKat the default status bar is kept. With a known height, the bar becomes
        // translucent and a placeholder view is sized to that height so content does not slide
        // under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int height = StatusBarUtil.getStatusBarHeight();
            // A height of 0 or less is not usable, so the status bar is left untouched.
            if (height <= 0) {
                return;
            }
            StatusBarUtil.setTranslucentStatusBar(this, false);
            final View fakeStatusBar = super.findViewById(R.id.fake_status_bar);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fakeStatusBar.getLayoutParams();
            lp.height = height;
            fakeStatusBar.setVisibility(View.VISIBLE);
            fakeStatusBar.setLayoutParams(lp);
        }
    }

    private void recordBrowseHistory(App app) {
        if (app == null || TextUtils.isEmpty(app.packageName)) {
            return;
        }
        UserBehaviorEntity entity = new UserBehaviorEntity();
        entity.setPackageName(app.packageName);
        entity.setCount(1L);
        entity.setTime(System.currentTimeMillis());
        // Each call inserts one entity with count 1 and the current time.
        UserBehaviorDao.getInstance().insert(entity);
    }

    /*bind view 监听*/
    private void bindListeners() {
        backLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // retryButton may be missing from the layout, so it is only bound when found.
        if (retryButton != null) {
            retryButton.setOnClickListener(this);
        }
        // Tagged onto the download button in bindDownloadButton; clickCallback receives the label
        // the button had when it was clicked.
        downloadCallback = new DownloadCallback() {
            @Override
            public void clickCallback(View v, int type, String clickTitle) {
                if (TextUtils.isEmpty(clickTitle)) {
                    return;
                }
                // Only clicks whose label is one of these two download texts are counted. Other
                // labels, such as open or update, return without reporting.
                if ("下载".equals(clickTitle)
                        || "下载安装后评论".equals(clickTitle)) {
                    if (!TextUtils.isEmpty(statisticDownloadInfo)) {
                        StatisticReporter.reportEventWithClient(statisticDownloadInfo);
                    }

                    if ("zhuantiSingleappDetailType".equals(zhuantiType)) {
                        StatisticReporter.reportEvent("zhuanti_singleapp_click_detaildownload_" + topicId);
                    }

                    // A positive topicId reports a topic download even without the single-app
                    // topic type, so both topic events can fire on one click.
                    if (topicId > 0) {
                        StatisticReporter.reportEvent("zhuanti_download_" + topicId);
                    }

                    if (!TextUtils.isEmpty(clickEvent)) {
                        StatisticReporter.reportEvent(clickEvent);
                    }
                    if (!TextUtils.isEmpty(pushDownloadEvent)) {
                        StatisticReporter.reportEventWithClient(pushDownloadEvent);
                    }
                    StatisticReporter.reportEvent("appdetail_download");
                    if (!TextUtils.isEmpty(midClickEvent)) {
                        StatisticReporter.reportEvent(midClickEvent);
                    }
                    // After counting, the pager jumps to tab 2 without animation.
                    if (viewPager != null) {
                        viewPager.setCurrentItem(2, false);
                    }
                }
            }

            @Override
            public void downloadCallback() {
            }
        };
    }

    /**
     * newTaskFlag true marks the entrance as showing a newly added download task.
     */
    private void updateDownloadEntrance(boolean newTaskFlag) {
        DownloadEntranceUtils.updateEntranceView(downloadEntrance, newTaskFlag);
    }

    /*加载应用数据，没有应用且没有sid时提示并关闭页面*/
    private void loadAppData() {
        // An App from the intent takes precedence over the sid. Its own sid, package name, source
        // and extra info are sent to the presenter.
        if (app == null) {
            if (sid <= 0) {
                // A down page of 200 or 201 picks the "game unavailable" message and anything else
                // the "software missing" one; the page then closes.
                int titleRes =getDownPageFromIntent() == 200 ||
                        getDownPageFromIntent() == 201
                        ?R.string.game_un_sale: R.string.software_not_exit;
                ToastUtil.show(titleRes);
                finish();
            } else {
                detailPresenter.loadApp(sid,packageName,sourceFrom,"");
            }
        } else {
            sid = app.sid;
            detailPresenter.loadApp(sid, app.packageName, app.sourceFrom, app.extraInfo);
        }
    }

    /**
     * 展示app资源,更新ui
     */
    private void showAppContent() {
        // Runs on every showApp, so tabs and a new pager adapter are built again on each load,
        // including reloads after retry.
        setupTabs();

        checkUpdate(app);
        updateDownloadButton(app);

        bindAppInfo();

        StatisticReporter.reportEvent("appdetail_show");
        bottomBar.setVisibility(View.VISIBLE);
    }



    /**
     * Needs app to be non-null; onCreate and showApp call it only after app is set.
     */
    private void bindAppInfo() {
        titleView.setText(app.title);
        appNameView.setText(app.title);
        ImageLoadHelper.loadImage(this, appIconView, app.icon, "");
        sizeView.setText(app.fileLength);
        downloadCountView.setText(DownloadCountFormatter.format(app.totalDowns, app.type_id));
    }

    /**
     * The download manager reads the App, URL, click callback, source and holding activity from
     * the button's tags, so all tags are set before bindClickListener.
     */
    private void bindDownloadButton() {
        downloadButton.setTag(R.id.download_item, app);
        ViewTagger.setTag(downloadButton, R.id.hold_activty, this);
        downloadButton.setTag(R.id.download_url, app.url);
        downloadButton.setTag(R.id.download_result_click, downloadCallback);
        // For example, from_where 5 without auto download becomes 0x40000005, while -1 stays -1.
        // With auto download the value passes unchanged, and repeating the OR leaves it the same.
        if ((this.fromWhereValue != -1) && !autoDownloadFlag) {
            this.fromWhereValue |= 0x40000000;
        }
        downloadButton.setTag(R.id.download_source, this.fromWhereValue);
        downloadManager.bindClickListener(downloadButton);
    }

    /**
     * With giftTotal above 0 there are four tabs, otherwise three. The adapter gets the same
     * count, so getPageTitle never reads past tabTitles.
     */
    private void setupTabs() {
        if (app.giftTotal > 0) {
            tabTitles = new String[]{
                    getString(R.string.detail),
                    getString(R.string.comment),
                    getString(R.string.related),
                    getString(R.string.gift)
            };
        } else {
            tabTitles = new String[]{
                    getString(R.string.detail),
                    getString(R.string.comment),
                    getString(R.string.related)
            };
        }
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), tabTitles.length);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new PageChangeListener());
        // initialTabIndex comes from the "tabItem" extra.
        viewPager.setCurrentItem(initialTabIndex, false);
        // A limit of 3 keeps every tab alive. With at most 4 tabs, no tab is more than 3 pages
        // from the current one, so each keeps its scroll holder.
        viewPager.setOffscreenPageLimit(3);
    }

    //检测更新app的状态
    private void checkUpdate(App app) {
        // Does nothing for a null app.
        if (app == null)
            return;
        //获取已安装的app
        InstalledApp installedApp = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getInstalledApp(app.packageName);
        //达到更新条件：1.应用已安装 2.下载的app版本比安装的高 3.尚未标记为可更新
        if (installedApp != null && app.versionCode > installedApp.versionCode
                && !(DataCenter.getInstance(getApplicationContext()).getAppManager().hasUpdate(app.packageName))) {
            //设置为可更新状态
            DataCenter.getInstance(getApplicationContext()).getAppManager()
                    .addUpdateApp(app);
        }
    }

    //更新下载状态
    private void updateDownloadButton(App app) {
        if (EmptyChecker.isEmpty(app)) {
            return;
        }

        // The task is looked up by download URL. A running task drives the button's progress
        // itself, so no label is set here.
        DownloadTask task = downloadManager.getTask(app.url);
        if (task != null) {
            //绑定正在下载的
            task.bindViews(new IProgressCallback[]{downloadButton});
            task.bindActivity(this);
        } else {
            // Label order: a pending update shows "update", an installed app shows "open", and
            // anything else shows "download" with the button's progress reset.
            downloadButton.setEnabled(true);
            //检查更新状态，安装按钮
            if (DataCenter.getInstance(getApplicationContext()).getAppManager()
                    .hasUpdate(app.packageName)) {
                downloadButton.updateButton(true, getString(R.string.detail_update),
                        R.color.detail_before_download, R.drawable.bg_shape_solid_blue,
                        0, true);
            } else if (DataCenter.getInstance(getApplicationContext()).getAppManager()
                    .isInstalled(app.packageName)) {
                //已安装
                InstalledApp installedApp = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getInstalledApp(app.packageName);
                // When DataCenter reports the app as installed but returns no InstalledApp, the
                // button keeps its current label.
                if (installedApp != null) {
                    if (DataCenter.getInstance(ActivityLifecycleManager.getContext()).getAppManager()
                            .hasUpdate(installedApp.packageName)) {
                        downloadButton.updateButton(true, getString(R.string.detail_update),
                                R.color.detail_before_download, R.drawable.bg_shape_solid_blue,
                                0, true);
                    } else {
                        downloadButton.updateButton(true, getString(R.string.detail_open),
                                R.color.main_blue, R.drawable.bg_detail_shape_blue,
                                0, true);
                    }
                }
            } else {
                downloadButton.updateButton(true, getString(R.string.detail_download),
                        R.color.detail_before_download, R.drawable.bg_shape_solid_blue,
                        0, false);
                downloadButton.reset();
            }
        }
    }

    /**
     * Shows the failure view with its retry button and hides the bottom bar, without touching the
     * header.
     */
    public void onRetry() {
        bottomBar.setVisibility(View.GONE);
        showLoadFailed();
    }

    @Override
    public void showApp(App app) {
        // Results that arrive after finish, or without an App, are dropped.
        if ((isFinishing())) {
            return;
        } else if (app == null) {
            return;
        } else if (this.app != null) {
            if (TextUtils.isEmpty(app.extraInfo)) {
                app.sourceFrom = this.app.sourceFrom;
                app.extraInfo = this.app.extraInfo;
                app.adUrl=this.app.adUrl;
            }
            //更新下载地址
            if (!TextUtils.isEmpty(this.app.url)) {
                app.url = this.app.url;
            }
        }
        if(!TextUtils.isEmpty(app.extraInfo)) {
            ExposureLog.getInstance().report(app.extraInfo, detailPresenter);
        }
        hideLoading();
        appLoaded = true;
        //第一次加载
        if (this.app == null) {
            // The first load wires the button and reveals the header, the same setup onCreate does
            // for an intent App. Later loads only swap the App in the button tag.
            this.app = app;

            bindDownloadButton();
            header.setVisibility(View.VISIBLE);
            topLayout.getBackground().mutate().setAlpha(0);
        } else {
            this.app = app;
            downloadButton.setTag(R.id.download_item, this.app);
        }
        //加载显示app信息
        showAppContent();

        //判断是否进入本页就要下载本产品
        if (downloadNow) {
            // Starts the download directly through the manager, skipping the button's click
            // handling.
            DownloadManager2.getInstance(ActivityLifecycleManager.getContext()).startDownloads(new App[]{this.app});
        } else if (autoDownload && downloadButton!=null) {
            // Cleared before the click, so a later showApp does not click again.
            autoDownload = false;
            downloadButton.performClick();
        }
    }

    @Override
    public void showErrorView() {
        if (isFinishing())
            return;
        // The top bar is made opaque and the bottom bar hidden while the failure view shows.
        topLayout.getBackground().mutate().setAlpha(255);
        bottomBar.setVisibility(View.GONE);
        showLoadFailed();
    }

    /**
     * The page count is fixed by setupTabs, and tabTitles supplies the titles.
     */
    public class MyPagerAdapter extends DetailFragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm, int count) {
            super(fm, count);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int index) {
            // Each page gets the App, the header height and its own position. Positions 0 to 3
            // match the order of tabTitles: detail, comment, related, gift.
            switch (index) {
                case 0:
                    //详情tab
                    SubDetailFragment f1 = SubDetailFragment.newInstance();
                    Bundle args1 = new Bundle();
                    // Without an App, the detail and related pages get no arguments at all.
                    if (app != null) {
                        args1.putSerializable("app", app);
                        args1.putInt("HeaderHeight", headerHeight);
                        args1.putInt("position", index);
                        f1.setArguments(args1);
                    }
                    return f1;
                case 1:
                    //评论tab
                    commentsFragment = SubCommentsFragment.newInstance();
                    Bundle args2 = new Bundle();
                    if (app != null) {
                        args2.putSerializable("app", app);
                        args2.putInt("HeaderHeight", headerHeight);
                        args2.putInt("position", index);
                    }
                    commentsFragment.setArguments(args2);
                    return commentsFragment;
                case 2:
                    //相关tab
                    SubRelatedAppFragment f2 = new SubRelatedAppFragment();
                    Bundle args3 = new Bundle();
                    if (app != null) {
                        args3.putSerializable("app", app);
                        args3.putInt("HeaderHeight", headerHeight);
                        args3.putInt("position", index);
                        f2.setArguments(args3);
                    }
                    return f2;
                case 3:
                    SubGiftFragment gf = SubGiftFragment.newInstance();
                    Bundle args4 = new Bundle();
                    args4.putInt("HeaderHeight", headerHeight);
                    args4.putInt("position", index);
                    // The gift page gets only the sid, as a string, instead of the App.
                    args4.putString("key.soft.id", app.sid + "");
                    gf.setArguments(args4);
                    return gf;
            }

            // Positions outside 0 to 3 return null.
            return null;
        }
    }


    /**
     * Called by SubtitleHandler. Showing starts at barrageIndex and uses the first entry whose
     * HTML renders to non-empty text; entries that throw are skipped. The search does not wrap, so
     * if all remaining entries are empty the banner stays hidden this time.
     */
    @Override
    public void setSubtitleVisibility(boolean isVisible) {
        if (subtitleContainer == null) {
            return;
        }
        if (isVisible) {
            // When already visible, the current subtitle stays instead of advancing.
            if (subtitleContainer.getVisibility() != View.VISIBLE) {
                int size = barrageInfo.barrageList.size();
                for (int i = barrageIndex; i < size; i++) {
                    try {
                        String html = barrageInfo.barrageList.get(i);
                        CharSequence sp = Html.fromHtml(html);
                        if (sp.length() > 0) {
                            TextView subtitle = (TextView) subtitleContainer.findViewById(R.id.subtitle);
                            subtitle.setText(sp);
                            fitSubtitleWidth(subtitle);
                            // Moves to the entry after the one shown, wrapping around: with 3
                            // entries, showing index 2 sets barrageIndex to 0.
                            barrageIndex = ++i % size;
                            subtitleContainer.setVisibility(View.VISIBLE);
                            return;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            subtitleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread for every EventBus post. A count event for this sid replaces
     * commentCount, and an added event increments it. Either way, a positive count is shown in the
     * comment tab title.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof CommentCountEvent) {
            if (app.sid == ((CommentCountEvent) event).getSid()){
                commentCount = ((CommentCountEvent) event).getCount();
                if (commentCount > 0) {
                    // Below 10000 the plain count is appended; for example, 523 gives "(523)".
                    if (commentCount < 10000) {
                        tabTitles[1] = getString(R.string.comment) + "(" + commentCount + ")";
                    } else {
                        // From 10000 on, the count is shown in units of 10000. For example, 12345
                        // gives 1.2345, formatted to "1.23", then rounded half up to one place as
                        // 1.2, so the title ends in "(1.2万)".
                        DecimalFormat df = new DecimalFormat("0.00");
                        double divResult =commentCount / 10000.00;
                        double result = new BigDecimal(df.format(divResult))
                                .setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tabTitles[1] = getString(R.string.comment) + "(" + result + "万)";
                    }
                }
                if (tabStrip != null) {
                    tabStrip.notifyDataSetChanged();
                }
            }
        } else if (event instanceof CommentAddedEvent) {
            // Adds one to the stored count without a sid check.
            commentCount++;
            if (commentCount > 0) {
                if (commentCount < 10000) {
                    tabTitles[1] = getString(R.string.comment) + "(" + commentCount + ")";
                } else {
                    DecimalFormat df = new DecimalFormat("0.00");
                    double divResult =commentCount / 10000.00;
                    double result = new BigDecimal(df.format(divResult))
                            .setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    tabTitles[1] = getString(R.string.comment) + "(" + result + "万)";
                }
            }
            tabStrip.notifyDataSetChanged();
        }
    }

    /**
     * y is the scroll offset of the visible tab's content. The header follows it up but stops
     * after moving topViewHeight minus innerTopHeight. For example, with 600 and 100, y 300 gives
     * -300 and y 800 gives -500.
     */
    public void onHeaderScroll(int y) {
        if (topViewHeight == 0) {
            topViewHeight = findViewById(R.id.id_stickynavlayout_topview).getHeight();
            innerTopHeight = findViewById(R.id.rl_top_layout_inner).getHeight();
        }

        headerTranslationY = Math.max(-y, -topViewHeight + innerTopHeight);
        header.setTranslationY(headerTranslationY);

        // Fades the top bar with the offset: in the example, -300 gives alpha 255*300/500 = 153
        // and -500 gives 255.
        if (Math.abs(headerTranslationY) <= topViewHeight - innerTopHeight) {
            // The title appears once this ratio, which has 10 extra pixels in its divisor, passes
            // 179.2 of 255. An offset of 300 gives 150 and keeps the title hidden; 500 gives 250
            // and shows it.
            if ((int) ((255 * Math.abs(headerTranslationY)) / (topViewHeight - innerTopHeight + 10)) > 179.2) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }
            topLayout.getBackground().mutate().setAlpha((int) (255 * Math.abs(headerTranslationY) / (topViewHeight - innerTopHeight)));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the share helper restore its open panel after the page returns.
        if (shareHelper != null && shareHelper.isShowing()) {
            shareHelper.onHostResume();
        }

        // Resumes the banner that onStop hid.
        if (subtitleContainer != null) {
            subtitleHandler.setSubtitleShown(true);
        }
    }

    /**
     * This page owns the header, so aligning to the header is a no-op here.
     */
    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {

    }

    /**
     * Keeps each fragment's scroll aligned with the header when the user moves between tabs.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
            if (viewPager == null) {
                return;
            }
            int current = viewPager.getCurrentItem();
            // While a neighbouring page slides in, one holder is aligned to the current header
            // offset. When i is before the current item the holder at i is used, otherwise the one
            // at i + 1.
            if (i2 > 0) {
                SparseArrayCompat<ScrollTabHolder> scrollTabHolders = pagerAdapter.getScrollTabHolders();
                ScrollTabHolder currentHolder;
                if (i < current) {
                    currentHolder = scrollTabHolders.valueAt(i);
                } else {
                    currentHolder = scrollTabHolders.valueAt(i + 1);
                }
                currentHolder.adjustScroll((int) headerTranslationY, header.getHeight());
            }
        }

        @Override
        public void onPageSelected(int i) {
            SparseArrayCompat<ScrollTabHolder> scrollTabHolders = pagerAdapter.getScrollTabHolders();
            // Skipped until every tab has registered its holder, because valueAt is indexed by tab
            // position.
            if (scrollTabHolders == null || scrollTabHolders.size() != tabTitles.length) {
                return;
            }
            ScrollTabHolder currentHolder = scrollTabHolders.valueAt(i);
            currentHolder.adjustScroll((int) headerTranslationY, header.getHeight());

            switch (i) {
                case 1:
                    StatisticReporter.reportEvent("appdetail_comment");
                    break;
                case 2:
                    StatisticReporter.reportEvent("appdetail_related");
                    break;
                case 3:
                    StatisticReporter.reportEvent("appdetail_gift");
                    break;
            }
            // Relabels the bottom button for the newly selected tab.
            updateButtonByState(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    //按当前tab更新底部按钮
    private void updateButtonByState(int i) {
        // On the comment tab, the button becomes a comment button when the app has an update, is
        // installed, or its task status is 602. Otherwise it keeps its download role, labeled
        // "download then comment" when there is no task.
        if (i == 1) {
            DownloadTask downloadTask = downloadManager.getTask(app.url);
            if (downloadTask != null) {
                //绑定正在下载的
                if (downloadTask.status == 602) {
                    showCommentButton();
                } else {
                    downloadTask.bindViews(new IProgressCallback[]{downloadButton});
                    downloadTask.bindActivity(this);
                    // Rebinding the download click listener replaces the comment listener set by
                    // showCommentButton.
                    downloadManager.bindClickListener(downloadButton);
                }
            } else {
                downloadButton.setEnabled(true);
                if (DataCenter.getInstance(getApplicationContext()).getAppManager()
                        .hasUpdate(app.packageName)) {
                    showCommentButton();
                } else if (DataCenter.getInstance(getApplicationContext()).getAppManager()
                        .isInstalled(app.packageName)) {
                    showCommentButton();
                } else {
                    downloadButton.updateButton(true,
                            getResources().getString(R.string.detail_bottom_btn_download_comment),
                            R.color.detail_before_download, R.drawable.bg_shape_solid_blue,
                            0, false);
                    downloadManager.bindClickListener(downloadButton);
                }
            }
        } else {
            // Leaving the comment tab restores the normal label and the download manager's
            // listener.
            updateDownloadButton(app);
            downloadManager.bindClickListener(downloadButton);
        }
    }


    /**
     * 展示评论
     */
    private void showCommentButton() {
        downloadButton.updateButton(true,
                getResources().getString(R.string.detail_bottom_btn_comment),
                R.color.detail_before_download, R.drawable.bg_shape_solid_blue,
                0, true);
        // Replaces the button's click handling. updateButtonByState rebinds the download listener
        // when another tab is selected.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentsFragment != null) {
                    commentsFragment.gotoComment();
                }
            }
        });
    }

    private PressedRippleLayout searchButton;

    /**
     * Both specs are UNSPECIFIED, so the result is the view's wanted height with no parent limit;
     * a null view gives 0.
     */
    private int measureViewHeight(View view) {
        if (view == null) {
            return 0;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Estimates the scroll offset from the first visible row, using that row's height for all rows
     * above it. For example, first visible 2, row height 100, top -30 and headerHeight 400 give 30
     * + 200 + 400 = 630. A list with no children gives 0.
     */
    protected int getListScrollY(AbsListView mListView) {
        if(EmptyChecker.isEmpty(mListView)){
            return 0;
        }
        View c = mListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();
        int value = firstVisiblePosition >= 1 ? headerHeight : 0;
        return -top + firstVisiblePosition * c.getHeight() + value;
    }

    /**
     * Only the tab that is on screen moves the header; scroll events from other tabs are ignored.
     */
    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
        if (viewPager == null) {
            return;
        }
        if (viewPager.getCurrentItem() == pagePosition) {
            onHeaderScroll(getListScrollY(view));
        }
    }

    @Override
    public void onScrollViewScroll(ScrollView view, int l, int t, int oldl, int oldt, int pagePosition) {
        // Same rule for scroll-view tabs, using the view's own scroll offset.
        if(EmptyChecker.isEmpty(view)){
            return;
        }
        if (viewPager.getCurrentItem() == pagePosition) {
            onHeaderScroll(view.getScrollY());
        }
    }

    @Override
    public void onRecyclerViewScroll(RecyclerView recyclerView, int l, int t, int oldl, int oldt) {
        if (viewPager.getCurrentItem() == oldt) {
            onHeaderScroll(oldl);
        }
    }

    private void findLoadingViews() {
        loadingView = findViewById(R.id.fl_loading);
        progressBar = findViewById(R.id.pb_loading);
        loadFailView = findViewById(R.id.ll_loaded_fail);
        retryButton = findViewById(R.id.btn_retry);
    }

    protected void showLoading() {
        try {
            // If any loading view is missing, the state change is skipped after a log line; the
            // same holds for the two methods below.
            checkLoadingViews();
        } catch (Exception e) {
            Log.e(TAG, "checkView is exception");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * The failure state keeps the loading overlay but swaps the spinner for the failure message
     * and the retry button.
     */
    protected void showLoadFailed() {
        try {
            checkLoadingViews();
        } catch (Exception e) {
            Log.e(TAG, "checkView is exception");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loadFailView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        try {
            checkLoadingViews();
        } catch (Exception e) {
            Log.e(TAG, "checkView is exception");
            return;
        }
        loadingView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadFailView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * Thrown only to be caught by the three loading-state methods above.
     */
    private void checkLoadingViews() throws Exception {
        if (loadingView == null || progressBar == null || loadFailView == null || retryButton == null) {
            throw new IllegalArgumentException("loading view has null");
        }
    }

    /**
     * Max subtitle width is the screen width minus the decoration space and a 10dp margin; for
     * example, 1080 - 40 - 30 gives 1010. A failure leaves it at 0, which turns off fitting.
     */
    private void computeSubtitleWidth() {
        try {
            WindowManager wm = (WindowManager) ActivityLifecycleManager.getContext().getSystemService("window");
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            Resources res = super.getResources();
            subtitleSpace = res.getDimensionPixelSize(R.dimen.subtitle_decoration_space);
            int maxMargin = res.getDimensionPixelSize(R.dimen.dimen_10dp);
            subtitleMaxWidth = metrics.widthPixels - subtitleSpace - maxMargin;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Text wider than subtitleMaxWidth is capped at that width. Shorter text sizes the container
     * to the text width plus the decoration space; for example, 300 + 40 gives 340.
     */
    private void fitSubtitleWidth(TextView subtitle) {
        if (subtitleMaxWidth <= 0 || subtitleContainer == null || subtitle == null
                || TextUtils.isEmpty(subtitle.getText())) {
            return;
        }
        TextPaint paint = subtitle.getPaint();
        int textCount = (int) paint.measureText(subtitle.getText().toString());
        if (textCount > subtitleMaxWidth) {
            subtitle.setWidth(subtitleMaxWidth);
        } else {
            ViewGroup.LayoutParams params = subtitleContainer.getLayoutParams();
            params.width = textCount + subtitleSpace;
            subtitleContainer.setLayoutParams(params);
        }
    }

}
