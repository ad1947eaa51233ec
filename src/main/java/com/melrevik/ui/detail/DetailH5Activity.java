/*
 * Hosts an app detail page whose content comes from a detail fragment, and wraps it in a title bar
 * that fades and restyles as that content scrolls. onCreate reads the intent extras (the app,
 * source code, topic id, tab and click-event strings), records a browse entry and adds the
 * fragment once. The fragment and web layer report back through the callback methods: scroll
 * offsets drive title bar alpha and icon colours, page metadata sets the share URL and title bar
 * look, and custom-view calls switch to a landscape fullscreen video overlay. A weakly held
 * handler auto-hides and toggles that overlay's title bar.
 */
package com.melrevik.ui.detail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.userbehavior.dao.UserBehaviorDao;
import com.melrevik.data.userbehavior.dao.UserBehaviorEntity;
import com.melrevik.library.ui.widget.FullScreenListener;
import com.melrevik.library.ui.widget.OnScrollChangeCallback;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.os.download.activity.DownloadActivity;
import com.melrevik.os.share.ShareHelper;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.base.activity.bridge.IBridgeTrafficHandler;
import com.melrevik.ui.home.StatusBarUtil;
import com.melrevik.ui.search.view.activity.CleanSearchActivity;
import com.melrevik.ui.widget.PressedRippleLayout;
import com.melrevik.ui.widget.download.DownloadEntranceView;
import com.melrevik.util.ActivityUtils;
import com.melrevik.util.DownloadEntranceUtils;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.SharedPrefsUtils;
import com.melrevik.util.ToastUtil;
import com.app.cache.AndroidUtils;
import com.app.cache.VideoContainerView;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.lang.ref.WeakReference;

/**
 * The implemented interfaces are how the fragment, web content and data center talk to this
 * screen: scroll offsets, page metadata, fullscreen video, and download events all arrive as calls
 * to the overrides below.
 */
public class DetailH5Activity extends ImmersiveActivity implements View.OnClickListener, FullScreenListener, OnScrollChangeCallback, MarketObserver, IBridgeTrafficHandler {
    private static final String TAG = "DetailH5Activity";
    public static final String EXTRA_APP_PACKAGE_NAME = "app_packagename";
    public static final String EXTRA_MID_CLICK_EVENT = "mid_clicktodetail_event";
    public static final String EXTRA_STATISTIC_DOWNLOAD_INFO = "com.melrevik.extra.statistic_download_info";

    public static final String EVENT_PUSH_APP_DOWNLOAD = "pushAppDownloadEvent";

    public static final String EXTRA_CLICK_TO_EVENT = "clicktoevent";

    /**
     * Message codes for ActivityHandler: TOGGLE flips the fullscreen title bar and, when it shows
     * it, reschedules HIDE, which hides it AUTO_HIDE_DELAY_MS (3 seconds) later.
     */
    public static final int MSG_TOGGLE_TITLE = 1;
    public static final int MSG_HIDE_TITLE = 2;
    public static final long AUTO_HIDE_DELAY_MS = 3000L;

    private App app;
    /**
     * Stays -1 when the intent gives no source; any other value is tagged with bit 30 in
     * loadIntentExtras before reaching the fragment.
     */
    private int fromWhere = -1;
    private int topicId;
    private String clickEvent;
    private String midClickEvent;
    private Intent intent;

    private PressedRippleLayout backButton;
    private LinearLayout backButtonLayout;
    private PressedRippleLayout shareButton;
    private PressedRippleLayout searchButton;
    private RelativeLayout downloadButton;
    private RelativeLayout titleBarLayout;
    private TextView titleText;
    private DownloadEntranceView downloadEntrance;

    private ImageView titleBackIcon;
    private ImageView titleSearchIcon;
    private ImageView titleShareIcon;

    private RelativeLayout rootLayout;
    private VideoContainerView videoContainer;
    private RelativeLayout fullScreenTitleBar;
    private ImageView fullScreenBackIcon;

    /**
     * Title bar look from the page metadata in receiverAppSuccess; until it arrives an enabled,
     * dark-titled, non-transparent bar is assumed.
     */
    private boolean titleBarEnabled = true;
    private boolean titleBarTransparent = false;
    private boolean titleDark = true;
    private boolean switchToGiftTab = false;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Last clamped scroll position from onScroll, at most 300 in magnitude when content scrolls
     * down.
     */
    float scrollOffset;

    private ShareHelper shareHelper;
    private String shareUrl;

    private View loadingView;
    private View loadingProgress;
    private View loadFailedView;
    private View retryButton;

    /**
     * Holds the activity only weakly, so delayed auto-hide messages still queued after the screen
     * closes cannot keep it in memory.
     */
    private Handler handler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate, so anything in the base class's onCreate that reads
        // this field already sees false.
        mImmersiveMode = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_details_h5);
        initViews();

        setupStatusBar();
        StatusBarUtil.setTranslucentStatusBar(this, false);
        StatusBarUtil.applyStatusBarPadding(titleBarLayout);
        // mutate() gives this bar its own drawable state, so the alpha change does not leak to
        // other views sharing the same background resource. With an app the bar starts fully
        // transparent over the page; without one it starts opaque.
        if (app != null) {
            titleBarLayout.getBackground().mutate().setAlpha(0);
        } else {
            titleBarLayout.getBackground().mutate().setAlpha(255);
        }
        // On recreation the fragment manager restores the existing fragment itself; adding it
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            DetailH5Fragment fragment = DetailH5Fragment.newInstance(app, fromWhere, topicId, switchToGiftTab, true, clickEvent, midClickEvent, false);
            getSupportFragmentManager().beginTransaction().add(R.id.detail_fragment_container, fragment).commit();
        }
    }

    private void initViews() {
        backButtonLayout = (LinearLayout) findViewById(R.id.btn_top_back);
        shareButton = (PressedRippleLayout) findViewById(R.id.ib_top_share);
        searchButton = (PressedRippleLayout) findViewById(R.id.ib_top_search);
        downloadButton = (RelativeLayout) findViewById(R.id.ib_top_download);
        downloadEntrance = (DownloadEntranceView)findViewById(R.id.download_count);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_top_layout);
        backButton = (PressedRippleLayout) findViewById(R.id.ib_top_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        titleBackIcon = (ImageView) findViewById(R.id.iv_titlebar_back);
        titleSearchIcon = (ImageView) findViewById(R.id.iv_titlebar_search);
        titleShareIcon = (ImageView) findViewById(R.id.iv_titlebar_share);
        // The share button starts hidden; its click case in onClick only runs if it is made
        // visible.
        shareButton.setVisibility(View.GONE);

        // Loading views are looked up before listeners are set so retryButton is already resolved,
        // and extras load last because they call hideLoading and set titleText.
        initLoadingViews();
        setClickListeners();
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        intent = getIntent();
        if (null != intent) {
            // The app object is keyed by the simple class name, i.e. "App", and may be null.
            app = (App) intent.getSerializableExtra(App.class.getSimpleName());
            switchToGiftTab = intent.getBooleanExtra("switch_to_gift_tab", false);
            clickEvent = intent.getStringExtra(EXTRA_CLICK_TO_EVENT);
            midClickEvent = intent.getStringExtra(EXTRA_MID_CLICK_EVENT);
            fromWhere = intent.getIntExtra("from_where", -1);
            topicId = intent.getIntExtra("topicId", 0);
            // Sets bit 30 on a given source code, e.g. 5 becomes 0x40000005; the -1 default is
            // left unchanged.
            if (fromWhere != -1) {
                fromWhere = fromWhere | 0x40000000;
            }

            // Shows the current download count badge without the new-download highlight.
            updateDownloadEntrance(false);
            recordBrowseHistory(app);
        }
        // Runs whether or not an intent was present, so the loading overlay is always cleared on
        // start.
        hideLoading();
        if (app != null && !TextUtils.isEmpty(app.title)) {
            titleText.setText(app.title);
        }
    }

    /**
     * 记录浏览记录
     */
    private void recordBrowseHistory(App app) {
        // Nothing is stored without a package name; each visit otherwise inserts one entry with
        // count 1 and the current time.
        if (app == null || TextUtils.isEmpty(app.packageName)) return;
        UserBehaviorEntity entity = new UserBehaviorEntity();
        entity.setPackageName(app.packageName);
        entity.setCount(1L);
        entity.setTime(System.currentTimeMillis());
        UserBehaviorDao.getInstance().insert(entity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The helper exists only after the first share click, and the share SDK needs this result
        // to finish its flow.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        DataCenter.getInstance(getApplicationContext()).removeObserver(this);
        EventBus.getDefault().unregister(this);

        // ShareHelper.release() is static, and is only called when this screen created a helper.
        if (shareHelper != null) {
            ShareHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_top_search:
                startActivity(new Intent(DetailH5Activity.this, CleanSearchActivity.class));
                StatisticReporter.reportEvent("appdetail_search");
                break;

            case R.id.ib_top_download:
                startActivity(new Intent(DetailH5Activity.this, DownloadActivity.class));
                StatisticReporter.reportEvent("appdetail_dcenter");
                break;

            case R.id.btn_top_back:
            case R.id.ib_top_back:
                StatisticReporter.reportEvent("appdetail_back");
                // Hides the soft keyboard before closing so it does not linger over the previous
                // screen.
                AndroidUtils.hideKeyboard(this);
                finish();
                break;

            case R.id.ib_top_share:
                StatisticReporter.reportEvent("appdetail_share");

                if (app != null) {
                    new UMImage(this, app.icon);
                    String shareTitle = String.format(getString(R.string.qq_share_title), app.title);
                    String shareContent = String.format(getString(R.string.share_text), app.title);
                    // Opening the share panel on a destroyed fragment manager would fail, so the
                    // click is dropped then.
                    boolean isActivityDestroyed = getSupportFragmentManager().isDestroyed();
                    if (isActivityDestroyed) return;

                    // The helper is built once per screen, and its content is set only then, so
                    // later clicks reuse the first title, text and URL.
                    if (shareHelper == null) {
                        shareHelper = new ShareHelper(this);
                        shareHelper.init();
                        shareHelper.setShareContent(shareTitle, shareContent, buildShareUrl(), app.icon);
                    }
                    if (!shareHelper.isShowing()) {
                        shareHelper.show();
                    }
                }
                break;

            // Only the offline case is handled here: it shows a network toast and returns.
            case R.id.btn_retry:
                if (!NetworkUtils2.isNetworkAvailable(ActivityLifecycleManager.getContext())) {
                    ToastUtil.showToast(R.string.detail_network_abnormal);
                    return;
                }
                break;

            default:
                break;
        }
    }
    /**
     * A share URL received from the page wins. Otherwise type 17 maps to "soft" and 18 to "game",
     * formatted into the target_url template with app.sid; any other type falls back to app.url.
     * Callers must ensure app is non-null.
     */
    private String buildShareUrl() {
        if(!TextUtils.isEmpty(shareUrl))
            return shareUrl;
        String urlType= null;
        if(app.type_id== 17){
            urlType="soft";
        }else if(app.type_id==18){
            urlType="game";
        }else{
            return app.url;
        }
        return String.format(getString(R.string.target_url),urlType,app.sid);
    }

    @Override
    public void update(DataCenterEvent event, Object target) {
        if (app == null) {
            return;
        }

        // Download-state events arrive either as a Pair keyed by name or as a bare key string;
        // only a new download lights the highlight.
        if (target instanceof Pair) {
            Pair<String, ?> pair = (Pair<String, ?>) target;
            if (pair.first.equals("pref.download.status.change")) {
                updateDownloadEntrance(false);
            }
        } else if (target instanceof String) {
            String key = (String) target;
            if ("pref.add.new.download".equals(key)) {
                updateDownloadEntrance(true);
            } else if ("pref.download.load.completed".equals(key)) {
                updateDownloadEntrance(false);
            }
        }
    }

    @DebugLog
    private void setupStatusBar() {
        // From API 23 the status bar is drawn transparent with dark icons; older versions only get
        // the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    private void setClickListeners() {
        backButtonLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The retry view is optional in the layout, so it is wired only when found.
        if (retryButton != null){
            retryButton.setOnClickListener(this);
        }
    }

    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        // With a downward scroll t, the offset is -t clamped to -300; the check below only
        // excludes an overscroll past 300 the other way.
        scrollOffset = Math.max(-t, -300);
        if (Math.abs(scrollOffset) <= 300) {
            // The style threshold divides by 310 while the background alpha divides by 300. At t =
            // 219, 219*255/310 = 180, above 179.2, so icons switch to the opaque style; at t = 218
            // it gives 179 and they stay white.
            int alpha = (int) (Math.abs(scrollOffset) * 255 / 310);
            if (alpha > 179.2) {
                updateTitleBarStyle(true);
            } else {
                updateTitleBarStyle(false);
            }
            if (titleBarLayout == null || titleBarLayout.getBackground() == null) return;
            // A transparent title bar from page metadata keeps alpha 0 at every offset; otherwise
            // e.g. t = 150 gives 150*255/300 = 127.
            if (titleBarTransparent) {
                titleBarLayout.getBackground().mutate().setAlpha(0);
            } else {
                titleBarLayout.getBackground().mutate().setAlpha((int) (Math.abs(scrollOffset) * 255 / 300));
            }
        }
    }

    private void updateTitleBarStyle(boolean opaque){
        boolean isDestroyed = ActivityUtils.isActivityDestroyed(this);
        if (isDestroyed) return;

        // With the bar enabled, the faded state always shows white icons and a hidden title
        // whatever titleDark says; only the opaque state follows titleDark. White icons are always
        // paired with setTranslucentStatusBar(true) and setDartTitle(true).
        if(titleBarEnabled){
            if (opaque) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setTextColor(titleDark ? Color.BLACK : Color.WHITE);
                if(titleDark){
                    titleBackIcon.setImageResource(R.drawable.titlebar_back);
                    titleSearchIcon.setImageResource(R.drawable.titlebar_search_black);
                    titleShareIcon.setImageResource(R.drawable.titlebar_share);
                    StatusBarUtil.setTranslucentStatusBar(this, false);
                    downloadEntrance.setDartTitle(false);
                } else {
                    titleBackIcon.setImageResource(R.drawable.titlebar_back_white);
                    titleSearchIcon.setImageResource(R.drawable.titlebar_search_white);
                    titleShareIcon.setImageResource(R.drawable.titlebar_share_white);
                    StatusBarUtil.setTranslucentStatusBar(this, true);
                    downloadEntrance.setDartTitle(true);
                }
            } else {
                titleText.setVisibility(View.INVISIBLE);
                titleText.setTextColor(Color.BLACK);
                titleBackIcon.setImageResource(R.drawable.titlebar_back_white);
                titleSearchIcon.setImageResource(R.drawable.titlebar_search_white);
                titleShareIcon.setImageResource(R.drawable.titlebar_share_white);
                StatusBarUtil.setTranslucentStatusBar(this, true);
                downloadEntrance.setDartTitle(true);
            }
        } else {
            // With the bar disabled, icon colours follow titleDark at all times and scrolling only
            // shows or hides the title text.
            titleText.setVisibility(opaque ? View.VISIBLE : View.INVISIBLE);
            titleText.setTextColor(titleDark ? Color.BLACK : Color.WHITE);
            if(titleDark){
                titleBackIcon.setImageResource(R.drawable.titlebar_back);
                titleSearchIcon.setImageResource(R.drawable.titlebar_search_black);
                titleShareIcon.setImageResource(R.drawable.titlebar_share);
                StatusBarUtil.setTranslucentStatusBar(this, false);
                downloadEntrance.setDartTitle(false);
            } else {
                titleBackIcon.setImageResource(R.drawable.titlebar_back_white);
                titleSearchIcon.setImageResource(R.drawable.titlebar_search_white);
                titleShareIcon.setImageResource(R.drawable.titlebar_share_white);
                StatusBarUtil.setTranslucentStatusBar(this, true);
                downloadEntrance.setDartTitle(true);
            }
        }
    }

    /**
     * hasNewDownload is true only for the add-new-download event.
     */
    private void updateDownloadEntrance(final boolean hasNewDownload) {
        DownloadEntranceUtils.updateEntranceView(downloadEntrance, hasNewDownload);
    }

    private void initLoadingViews() {
        loadingView = findViewById(R.id.fl_loading);
        loadingProgress = findViewById(R.id.pb_loading);
        loadFailedView = findViewById(R.id.ll_loaded_fail);
        retryButton = findViewById(R.id.btn_retry);
    }

    /**
     * The three loading methods first run checkLoadingViews; if any view is missing they log and
     * return without touching the others.
     */
    protected void showLoading() {
        try {
            checkLoadingViews();
        } catch (Exception e) {
            Log.e(TAG, "checkView is exception");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        loadFailedView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    protected void showLoadFailed() {
        try {
            checkLoadingViews();
        } catch (Exception e) {
            Log.e(TAG, "checkView is exception");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        loadFailedView.setVisibility(View.VISIBLE);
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
        loadingProgress.setVisibility(View.GONE);
        loadFailedView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * Throws when any of the four loading views was not found in the layout.
     */
    private void checkLoadingViews() throws Exception {
        if (loadingView == null || loadingProgress == null
                || loadFailedView == null || retryButton == null) {
            throw new IllegalArgumentException(
                    "loading view has null");
        }
    }

    /**
     * Called with the loaded page's metadata. The style is reset to the faded state right away,
     * while the transparency flag only takes effect on the next onScroll.
     */
    @Override
    public void receiverAppSuccess(final String shareUrl, final boolean titleBarEnabled, int color, final boolean titleBarTransparent, final boolean titleDark) {
        boolean isDestroyed = ActivityUtils.isActivityDestroyed(this);
        if (isDestroyed) return;

        this.shareUrl = shareUrl;
        this.titleBarEnabled = titleBarEnabled;
        this.titleDark = titleDark;
        updateTitleBarStyle(false);
        this.titleBarTransparent = titleBarTransparent;

        // A color of 0 keeps the existing background. setBackgroundColor installs a new fully
        // opaque drawable, so the current scroll alpha is read first and reapplied; e.g. a bar
        // faded to 127 stays at 127 in the new colour.
        if (color != 0 && titleBarLayout != null) {
            int alpha = 0;
            if (titleBarLayout.getBackground() != null) {
                alpha = titleBarLayout.getBackground().getAlpha();
            }
            titleBarLayout.setBackgroundColor(color);
            if (titleBarLayout.getBackground() != null) {
                titleBarLayout.getBackground().mutate().setAlpha(alpha);
            }
        }
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        boolean isDestroyed = ActivityUtils.isActivityDestroyed(this);
        if (isDestroyed) return;

        // Passing false sets the fullscreen window flag.
        setFullScreenFlag(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The video view fills a container that is laid over the whole root layout, and a 48 dp
        // overlay bar with a 50x48 dp back button is added on top of it.
        videoContainer = new VideoContainerView(this, handler);
        videoContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.addView(videoContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        fullScreenTitleBar = new RelativeLayout(this);
        fullScreenTitleBar.setBackgroundResource(R.drawable.bg_video_fullscreen_title);
        fullScreenBackIcon = new ImageView(this);
        fullScreenBackIcon.setImageResource(R.drawable.titlebar_back_white);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil2.dpToPx(50F), DensityUtil2.dpToPx(48F));
        fullScreenBackIcon.setScaleType(ImageView.ScaleType.CENTER);
        fullScreenTitleBar.addView(fullScreenBackIcon, params);
        rootLayout.addView(fullScreenTitleBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(48F)));
        fullScreenBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCustomView();
            }
        });

        this.customViewCallback = callback;
        // The overlay bar starts visible and hides itself after 3 seconds unless MSG_TOGGLE_TITLE
        // reschedules it.
        handler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, AUTO_HIDE_DELAY_MS);
    }

    @Override
    public void hideCustomView() {
        boolean isDestroyed = ActivityUtils.isActivityDestroyed(this);
        if (isDestroyed) return;

        // The web layer is told first that the custom view is gone, then the orientation and
        // window flags are restored.
        if (this.customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setFullScreenFlag(true);

        // Orientation and fullscreen are restored even when no overlay was built; only view
        // removal needs the container.
        if (videoContainer == null) return;

        videoContainer.removeAllViews();
        rootLayout.removeView(videoContainer);
        videoContainer = null;

        rootLayout.removeView(fullScreenTitleBar);
        fullScreenTitleBar = null;
    }

    /**
     * 设置全屏，取消全屏
     * @param enable true 取消全屏, false 全屏
     */
    private void setFullScreenFlag(boolean enable) {
        // The mask limits the change to FLAG_FULLSCREEN: true writes 0 into that bit, false sets
        // it, and other window flags stay as they are.
        int fullScreenFlag = enable ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(fullScreenFlag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void finish() {
        // Leaving the page clears the write-comment pop flag once. The my-comment pop flag is
        // cleared only while pref_is_first_info_comment_detail is also still true.
        if(SharedPrefsUtils.getDefaultValue("key_write_comment_pop_flag", true))
            SharedPrefsUtils.commitDefaultValue("key_write_comment_pop_flag", false);

        if(SharedPrefsUtils.getDefaultValue("pref_is_first_info_comment_detail", true) &&
                SharedPrefsUtils.getDefaultValue("key_my_comment_pop_flag", true)){
            SharedPrefsUtils.commitDefaultValue("key_my_comment_pop_flag", false);
        }

        super.finish();
    }

    /**
     * Always returns an empty string.
     */
    @Override
    public String getCurrentAppInfo() {
        return "";
    }

    /**
     * Runs the fullscreen overlay bar's timing on the main thread, and does nothing once the
     * activity has been collected.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<DetailH5Activity> activityRef;

        public ActivityHandler(DetailH5Activity activity) {
            this.activityRef = new WeakReference<DetailH5Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final DetailH5Activity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                // The bar may be null after hideCustomView, so both cases check it first. Any
                // pending hide is cancelled before toggling, so a tap that shows the bar again
                // gets a fresh full 3 seconds.
                case MSG_TOGGLE_TITLE:
                    if (activity.fullScreenTitleBar != null) {
                        activity.handler.removeMessages(MSG_HIDE_TITLE);
                        if (activity.fullScreenTitleBar.getVisibility() == View.VISIBLE) {
                            activity.fullScreenTitleBar.setVisibility(View.GONE);
                        } else {
                            activity.fullScreenTitleBar.setVisibility(View.VISIBLE);
                            activity.handler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, AUTO_HIDE_DELAY_MS);
                        }
                    }
                    break;

                // Fires from the delay set in showCustomView or from a toggle that showed the bar.
                case MSG_HIDE_TITLE:
                    if (activity.fullScreenTitleBar != null) {
                        activity.fullScreenTitleBar.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
