/*
 * Shows news pages in a web view and adds three features: a floating activity entry fed by
 * FloatActPresenter, full-screen video with an auto-hiding back toolbar, and a browse-news task
 * event. The task event is queued through ActivityHandler 5 seconds after a page finishes loading
 * while the activity is resumed. A pause or a new page load cancels it. VisitedUrls stops the same
 * encoded URL from being counted twice. Touches on the video container send handler messages that
 * toggle the toolbar.
 */
package com.melrevik.ui.infostream;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.http.model.XQEntranceEntity;
import com.melrevik.data.model.ActItem;
import com.melrevik.library.ui.widget.FullScreenListener;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.hotpatch.MarketApplicationLike;
import com.melrevik.os.washpackage.WashPackageManager;
import com.melrevik.ui.applist.mvpview.FloatActView;
import com.melrevik.ui.base.activity.WebViewActivity;
import com.melrevik.ui.home.presenter.FloatActPresenter;
import com.melrevik.ui.settings.SettingUtils;
import com.melrevik.ui.topic.TopicNavigator;
import com.melrevik.ui.usercenter.manager.TaskType;
import com.melrevik.util.ActivityUtils;
import com.melrevik.util.AppUtil;
import com.melrevik.util.di.components.ApplicationComponent;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class NewsActivity extends WebViewActivity
        implements View.OnClickListener, FullScreenListener, FloatActView {

    /**
     * What-codes for ActivityHandler: toggle the video toolbar, hide it, and record the current
     * page URL as a browse-news task.
     */
    private static final int MSG_TOGGLE_ENTRY = 1;
    private static final int MSG_HIDE_ENTRY   = 2;
    private static final int MSG_RECORD_URL   = 3;

    /**
     * Holds the WebView's custom video view while full-screen playback is active; it is null
     * otherwise.
     */
    private FullScreenContainer            videoContainer;
    /**
     * Returned by the WebView in showCustomView and called back in hideCustomView to end custom
     * view mode.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private RelativeLayout                 rootLayout;
    private ImageView                      backIcon;
    /**
     * Back-button bar drawn over the video. The handler shows and hides it, and it is null outside
     * full-screen mode.
     */
    private RelativeLayout                 customViewToolbar;

    private RelativeLayout actEnterLayout;
    private SimpleDraweeView actImage;
    private ActItem actItem;
    private FloatActPresenter floatActPresenter;

    /**
     * started turns true once any page has finished loading. resumed tracks onResume and onPause.
     * Recording is scheduled only when both are true.
     */
    private boolean started  = false;
    private boolean resumed  = false;
    /**
     * Set when a page load fails and cleared when the next load starts; while it is set,
     * scheduleNewsRecord does nothing.
     */
    private boolean inBackground = false;

    /**
     * The handler holds the activity only weakly, so delayed messages do not keep a finished
     * activity alive.
     */
    private Handler handler = new ActivityHandler(this);

    /**
     * How long the video toolbar stays visible after it is shown or toggled on.
     */
    private static final long HIDE_DELAY_MS = 3_000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check ensures the presenter is created and asked for the floating activity only once
        // per instance.
        if (floatActPresenter == null) {
            floatActPresenter = new FloatActPresenter(16);
            floatActPresenter.setView(this);
            floatActPresenter.showForPosition();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (started) {
            // Handles the case where the page finished loading before the activity came to the
            // foreground.
            scheduleNewsRecord();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Leaving the screen before the 5 second delay ends cancels the pending record, so time
        // spent in the background does not count.
        handler.removeMessages(MSG_RECORD_URL);
    }

    @Override
    protected void onPageLoadStarted() {
        super.onPageLoadStarted();
        inBackground = false;
        // A new navigation drops any record still pending for the previous page.
        handler.removeMessages(MSG_RECORD_URL);
    }

    @Override
    protected void onPageLoadFinished() {
        super.onPageLoadFinished();
        started = true;
        if (resumed) {
            // Handles the case where the activity is already in the foreground when the page
            // finishes loading.
            scheduleNewsRecord();
        }
    }

    @Override
    protected void onPageLoadFailed() {
        super.onPageLoadFailed();
        inBackground = true;
    }

    /**
     * Queues one MSG_RECORD_URL message with a 5 second delay. It skips failed loads, pages that
     * have back history (only the first page in history counts), empty URLs, URLs already
     * recorded, and cases where a message is already pending. For example, a page loads, the user
     * stays 5 seconds, and the handler records it; a second pass for the same URL returns early
     * because isVisited is true.
     */
    private void scheduleNewsRecord() {
        if (inBackground || webView.canGoBack()) {
            return;
        }
        String url = webView.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // The encoded form is the key in VisitedUrls, and the handler checks against the same
            // form. If encoding throws, the raw URL is used instead.
            url = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (VisitedUrls.isVisited(url) || handler.hasMessages(MSG_RECORD_URL)) {
            return;
        }
        Message msg = handler.obtainMessage(MSG_RECORD_URL, url);
        handler.sendMessageDelayed(msg, 5000L);
    }

    @Override
    protected void initViews() {
        super.initViews();

        actEnterLayout = (RelativeLayout) findViewById(R.id.act_enter);
        actImage = (SimpleDraweeView) findViewById(R.id.img_act_enter);
        ImageView actCloseIcon = (ImageView) findViewById(R.id.icon_close);
        actEnterLayout.setOnClickListener(this);
        actCloseIcon.setOnClickListener(this);

        // Lets the web view call showCustomView and hideCustomView when video enters or leaves
        // full screen.
        fullScreenWebView.setFullScreenListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview_news;
    }

    /**
     * Downloads started in the page are sent to WashPackageManager with the app's own user agent;
     * the user agent the WebView passes in is ignored.
     */
    @Override
    protected void setupDownloadListener() {
        if (webView == null) {
            return;
        }
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                WashPackageManager.getInstance().startDownload(url, AppUtil.getUserAgent(), false);
            }
        });
    }

    /**
     * Prefers the animated gifIcon, which plays automatically, over the static icon. The entry
     * layout is made visible even when both icons are empty.
     */
    private void showActEntry() {
        if (!TextUtils.isEmpty(actItem.gifIcon)) {
            AbstractDraweeController controller =
                    Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(UriUtil.parseUriOrNull(actItem.gifIcon))
                            .build();
            actImage.setController(controller);
        } else if (!TextUtils.isEmpty(actItem.icon)) {
            actImage.setImageURI(UriUtil.parseUriOrNull(actItem.icon));
        }
        actEnterLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFloatActView(ActItem actItem) {
        // Skips the entry when the activity is finishing, the item is null, or initViews has not
        // yet found the layout.
        if (isFinishing() || actItem == null || actEnterLayout == null) {
            return;
        }
        this.actItem = actItem;
        actItem.source = 106;
        // The entry appears only when the START_ACTIVITY_ENTER setting is on, which is the default
        // when it is unset, and the show event is reported only then.
        if (SettingUtils.isSettingEnabled(ActivityLifecycleManager.getContext(),
                                          SettingUtils.SETTING.START_ACTIVITY_ENTER, true)) {
            showActEntry();
            StatisticReporter.reportEvent("hotspot_news_float_show");
        }
    }

    /**
     * This screen only shows the floating entry, so the other FloatActView callbacks do nothing.
     */
    @Override
    public void showBannerXQView(XQEntranceEntity xqEntranceEntity) {
    }

    @Override
    public void showFloatActXQ(XQEntranceEntity xqEntranceEntity) {

    }

    @Override
    public void showBannerActView(ActItem actItem) {
    }

    @Override
    public void showFullAdView(ActItem actItem) {
    }

    @Override
    public void hideBannerActView() {
    }

    @Override
    public void showFloatActBusiness() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_enter:
                // actItem was set by showFloatActView; the click listener is on a layout that
                // becomes visible only after that call.
                TopicNavigator.navigate(this, actItem, "floatact");
                StatisticReporter.reportEvent("hotspot_news_float_click");
                break;
            case R.id.icon_close:
                actEnterLayout.setVisibility(View.GONE);
                // Clearing the item means a later showFloatActView call is needed before the entry
                // can show again.
                actItem = null;
                StatisticReporter.reportEvent("hotspot_news_float_close");
                break;
            default:
                break;
        }
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (ActivityUtils.isActivityDestroyed(this)) {
            return;
        }
        // Passing false sets FLAG_FULLSCREEN. The video then fills a black container in landscape,
        // with a toolbar added after it so the toolbar draws on top.
        setFullScreenFlag(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        videoContainer = new FullScreenContainer(this);
        videoContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                                                                        .MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));
        rootLayout.addView(videoContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                                                                              .MATCH_PARENT,
                                                                      ViewGroup.LayoutParams
                                                                              .MATCH_PARENT));
        customViewToolbar = new RelativeLayout(this);
        customViewToolbar.setBackgroundResource(R.drawable.bg_video_fullscreen_title);
        backIcon = new ImageView(this);
        backIcon.setImageResource(R.drawable.titlebar_back_white);
        // The back icon is 50 by 48 dp and sits inside a full-width toolbar 48 dp tall.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil2
                                                                                           .dpToPx
                                                                                                   (50.0F),
                                                                                   DensityUtil2
                                                                                           .dpToPx
                                                                                                   (48.0F));
        backIcon.setScaleType(ImageView.ScaleType.CENTER);
        customViewToolbar.addView(backIcon, layoutParams);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                       DensityUtil2.dpToPx(48.0F));
        rootLayout.addView(customViewToolbar, layoutParams);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideCustomView();
            }
        });
        customViewCallback = callback;
        // The toolbar starts visible and hides itself after HIDE_DELAY_MS unless a touch toggles
        // it first.
        handler.sendEmptyMessageDelayed(MSG_HIDE_ENTRY, HIDE_DELAY_MS);
    }

    @Override
    public void hideCustomView() {
        if (ActivityUtils.isActivityDestroyed(this)) {
            return;
        }
        if (customViewCallback != null) {
            // The WebView is told the custom view is gone before any views are removed. This also
            // happens when videoContainer is already null.
            customViewCallback.onCustomViewHidden();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setFullScreenFlag(true);
        // Orientation and the window flag are restored before this check, so a second call still
        // leaves the window in portrait and not full screen.
        if (videoContainer == null) {
            return;
        }
        videoContainer.removeAllViews();
        rootLayout.removeView(videoContainer);
        videoContainer = null;
        rootLayout.removeView(customViewToolbar);
        customViewToolbar = null;
    }


    /**
     * true clears FLAG_FULLSCREEN and false sets it. The mask limits the change to that single
     * flag.
     */
    private void setFullScreenFlag(boolean on) {
        int flag = on ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Black frame for the video that turns each finger lift into a toolbar toggle message while
     * still passing touches on to the video.
     */
    class FullScreenContainer extends FrameLayout {

        public FullScreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(R.color.black));
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                handler.sendEmptyMessage(MSG_TOGGLE_ENTRY);
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    private static class ActivityHandler extends Handler {
        private final WeakReference<NewsActivity> activityRef;

        public ActivityHandler(NewsActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NewsActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_TOGGLE_ENTRY:
                    // Any pending auto-hide is cancelled first. Hiding stays final, while showing
                    // starts a new 3 second hide timer, so every touch gives a fresh 3 seconds.
                    if (activity.customViewToolbar != null) {
                        activity.handler.removeMessages(MSG_HIDE_ENTRY);
                        if (activity.customViewToolbar.getVisibility() == View.VISIBLE) {
                            activity.customViewToolbar.setVisibility(View.GONE);
                        } else {
                            activity.customViewToolbar.setVisibility(View.VISIBLE);
                            activity.handler.sendEmptyMessageDelayed(MSG_HIDE_ENTRY,
                                                                     HIDE_DELAY_MS);
                        }
                    }
                    break;

                case MSG_HIDE_ENTRY:
                    if (activity.customViewToolbar != null) {
                        activity.customViewToolbar.setVisibility(View.GONE);
                    }
                    break;

                case MSG_RECORD_URL:
                    // The URL is checked again because another message may have marked it visited
                    // after this one was queued.
                    String url = msg.obj instanceof String ? (String) msg.obj : "";
                    if (TextUtils.isEmpty(url) || VisitedUrls.isVisited(url)) {
                        return;
                    }
                    ApplicationComponent component =
                            MarketApplicationLike.getInstance().getAppComponent();
                    // The URL is marked visited only after the task event is posted. With no
                    // application component, it stays unmarked and can be recorded later.
                    if (component != null) {
                        component.taskManager()
                                 .putTaskEvent(TaskType.TYPE_BROWSE_NEWS, null);
                        VisitedUrls.markVisited(url);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
