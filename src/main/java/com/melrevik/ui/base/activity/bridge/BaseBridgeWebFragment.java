/*
 * Abstract fragment that hosts a bridge WebView page, which page script can drive through a
 * TopicManager2 registered with XBridge, plus an optional app download card. onCreateContent binds
 * the views and builds the topic manager and bridge, reads the arguments, registers with
 * DataCenter, and then calls the subclass's loadData. Subclasses set contentMode, and that value
 * decides whether DataCenter download messages rebind the app card (MODE_APP) or refresh the
 * page's download status (MODE_TOPIC). Lifecycle calls are passed on to the web layout and the
 * topic manager. EventBus registration lasts from onCreate to onDestroy, and DataCenter
 * observation lasts from onCreateContent to onDestroyView. The shared page-load listener reports
 * load statistics once, adds a Referer header, and checks deep links against a package whitelist.
 */
package com.melrevik.ui.base.activity.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.light2345.xbridge.XBridge;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.library.ui.fragment.LoadingFragment;
import com.melrevik.library.ui.listener.OnPageLoadListener;
import com.melrevik.library.ui.widget.BridgeWebLayout;
import com.melrevik.library.ui.widget.BridgeWebView2;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.os.washpackage.WashPackageManager;
import com.melrevik.ui.account.model.event.SignInResultEvent;
import com.melrevik.ui.topic.manager.TopicManager2;
import com.melrevik.ui.topic.view.PageView;
import com.melrevik.ui.widget.TitleBarWithClose;
import com.melrevik.ui.widget.download.DownloadCountLayout;
import com.melrevik.ui.widget.download.DownloadProgressView;
import com.melrevik.ui.widget.download.DownloadSpeedLayout;
import com.melrevik.ui.widget.download.DownloadStatusView;
import com.melrevik.ui.widget.download.LeftTimeView;
import com.melrevik.ui.widget.download.SizeView;
import com.melrevik.ui.widget.download.SpeedView;
import com.melrevik.util.ToastUtil;
import com.melrevik.util.ViewTagger;
import com.melrevik.util.log.ExposureLog;
import com.app.cache.DownloadCountFormatter;
import com.app.cache.Logger3;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Description : 通过js调用app的专题webview基类
 */

public abstract class BaseBridgeWebFragment extends LoadingFragment implements MarketObserver, PageView {

    private static final String TAG = "BaseBridgeWebFragment";
    /**
     * Deep-link URLs with this prefix count as WeChat pay jumps, both for success statistics and
     * for the uninstall toast.
     */
    private static final String WECHAT_PAY_SCHEME = "weixin://wap/pay";
    /**
     * Any URL that starts with this text counts as an Alipay jump, so the scheme separator is not
     * required.
     */
    private static final String ALIPAY_SCHEME = "alipay";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_HIDE_TITLE = "key_hide_title";  // 隐藏标题栏
    public static final String KEY_HIDE_PROGRESS = "key_hide_progress"; // 隐藏进度条

    //判断当前是通过什么控件去加载的
    public static final int MODE_TOPIC = 0;
    /**
     * Values for contentMode that choose which refresh update() performs when DataCenter reports a
     * download change.
     */
    public static final int MODE_APP = 1;

    protected BridgeWebLayout webLayout;
    protected WebView webView;
    protected TitleBarWithClose titleBar;  //标题titlebar
    protected View appStatusItem; //下载框
    private View placeholderView; //下载框的占位view

    /**
     * -1 matches neither mode, so update() skips refreshes until a subclass picks a mode.
     */
    protected int contentMode = -1;

    protected TopicManager2 topicManager;
    private XBridge xBridge;

    private DownloadManager2 downloadManager;

    private DataCenter dataCenter;

    private String title;
    /**
     * Set from the page through setPlatformParams. While it is empty, deep-link success events and
     * the WeChat uninstall toast are both skipped.
     */
    private String platformParams; //微信支付或支付宝支付的参数

    protected App app; //应用下载需要

    //网页联网jsdk需要用到的参数
    private String refererMatchUrl;   //需要设置referer的url地址
    private String referer;

    protected String downloadEvent;  //应用下载统计
    protected String clickEvent; //进入详情页的事件
    protected String clickToEvent; //进入应用详情页面之后的事件

    protected int sourceFrom;
    /**
     * Integer.MIN_VALUE marks that no topic id is known, and in that case the load-start and
     * load-finish events are not reported.
     */
    protected int topicId = Integer.MIN_VALUE; // 专题ID

    /**
     * These flags limit the start and finish events to one each per fragment instance, even when
     * the page redirects or navigates again.
     */
    protected boolean startLoadReported = false;  //专题开始加载统计
    protected boolean finishLoadReported = false; //专题加载完成统计

    /**
     * The bridge exists from construction, but handlers are registered only in bindViews once a
     * BridgeWebView2 is found.
     */
    public BaseBridgeWebFragment() {
        xBridge = new XBridge();
    }

    public TopicManager2 getTopicManager() {
        return topicManager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEventMainThread to receive sign-in results. It is balanced by unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    //添加内容布局
    protected View inflateContentView(LayoutInflater inflater, View content) {
        if (inflater == null || content == null) {
            return null;
        }
        View mainView = null;
        try {
            mainView = inflateLayout(inflater, R.layout.fragment_bridge_webview_topic,
                    (ViewGroup) content);
        } catch (Throwable tr) {
            tr.printStackTrace();
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
        return mainView;
    }

    @Override
    protected void onCreateContent(LayoutInflater inflater, View container, Bundle savedInstanceState) {
        // bindViews must run before readArguments, because readArguments touches titleBar and
        // webLayout. loadData runs last so that subclasses see the arguments and the download
        // manager and data center fields.
        bindViews(inflateContentView(inflater, container));
        readArguments();
        // The observer is removed again in onDestroyView.
        DataCenter.getInstance(ActivityLifecycleManager.getContext()).addObserver(this);
        downloadManager = DownloadManager2.getInstance();
        dataCenter = DataCenter.getInstance(ActivityLifecycleManager.getContext());
        loadData();
    }

    /**
     * 拆分Arguments操作，子类可修改
     */
    protected void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            sourceFrom = args.getInt("sourceFrom", 0);
            title = args.getString(KEY_TITLE);
            if (!TextUtils.isEmpty(title) && titleBar != null) {
                titleBar.setTitle(title);
            }
            downloadEvent = args.getString("item_downlaod_event", "");
            clickEvent = args.getString("item_click_event", "");
            clickToEvent = args.getString("clicktoevent", "");
            boolean hideTitle = args.getBoolean(KEY_HIDE_TITLE);
            if (hideTitle && titleBar != null) {
                titleBar.setVisibility(View.GONE);
            }
            boolean hideProgress = args.getBoolean(KEY_HIDE_PROGRESS);
            if (hideProgress && webLayout != null) {
                webLayout.hideProgress();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (topicManager != null) {
            topicManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    //用来设置hasFocus的值
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The topic manager's focus is taken from isUserVisible() after the super call has
        // recorded the new hint.
        super.setUserVisibleHint(isVisibleToUser);
        if (topicManager != null) {
            topicManager.setHasFocus(isUserVisible());
        }
    }

    @Override
    public void onResume() {
        Logger3.d(TAG, "onResume");
        super.onResume();
        if (webLayout != null) {
            webLayout.onResume();
        }

        if (topicManager != null) {
            // Focus is checked again on every resume, and onPause always clears it, so the manager
            // never keeps focus while the fragment is paused.
            topicManager.setHasFocus(isUserVisible());
            topicManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webLayout != null) {
            webLayout.onPause();
        }
        if (topicManager != null) {
            topicManager.setHasFocus(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the addObserver in onCreateContent, so update() stops firing for a fragment
        // whose views are gone.
        DataCenter.getInstance(ActivityLifecycleManager.getContext()).removeObserver(this);
        if (topicManager != null) {
            topicManager.destroy();
        }
        if (webLayout != null) {
            webLayout.destroy();
            // webView is cleared after the layout is destroyed, so the null checks in
            // setupDownloadListener and subclass loading skip it from then on.
            webView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Assumes the content has a web_layout and a title_bar. The topic manager and the JS bridge
     * are created only when the WebView is a BridgeWebView2; otherwise topicManager stays null and
     * every forwarding call is skipped.
     */
    protected void bindViews(View contentView) {
        if (contentView == null) {
            return;
        }
        webLayout = (BridgeWebLayout) contentView.findViewById(R.id.web_layout);
        webView = webLayout.getWebView();
        if (webView instanceof BridgeWebView2) {
            topicManager = new TopicManager2(this, (BridgeWebView2) webView, getPageSource());
            //注册供webview使用的jsbridge
            xBridge.enableDebug(false);
            xBridge.registerHandler((BridgeWebView2) webView, topicManager);
            topicManager.attach(this);
        }
        titleBar = (TitleBarWithClose) contentView.findViewById(R.id.title_bar);
        appStatusItem = contentView.findViewById(R.id.app_status_item);
        placeholderView = contentView.findViewById(R.id.v_ph);
        webLayout.setOnPageLoadListener(webLoadListener);
        // Tapping the title bar acts like the back key, so page-level back interception also
        // applies to it.
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackPressed();
            }
        });
    }

    /**
     * Every download started inside the page goes to WashPackageManager with markWp and the fixed
     * flag true. It does nothing if the WebView is already gone.
     */
    protected void setupDownloadListener(final boolean markWp) {
        if (webView == null) {
            return;
        }
        WebView webView = this.webView;
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                WashPackageManager.getInstance().handleDownload(url, markWp, true);
            }
        });
    }

    /**
     * deeplink白名单列表
     */
    protected HashSet<String> deeplinkWhiteList;

    /**
     * Splits a comma-separated package list with no trimming, so "a,b" gives {a, b} but "a, b"
     * keeps " b" with a leading space. An empty input leaves the existing set, possibly null,
     * unchanged.
     */
    protected void setDeeplinkWhiteList(String packageNames) {
        if (!TextUtils.isEmpty(packageNames)) {
            String[] array = packageNames.split(",");
            deeplinkWhiteList = new HashSet<>();
            deeplinkWhiteList.addAll(Arrays.asList(array));
        }
    }

    /**
     * A null intent returns false without calling onAppForbidden. A missing or empty whitelist is
     * always forbidden. Otherwise the intent is resolved to activities, and it is allowed as soon
     * as any resolving package is in the set. Lookup errors are swallowed and treated as
     * forbidden.
     */
    protected boolean isWhiteListedApp(Intent intent) {
        if (null == intent) {
            return false;
        }
        if (null == deeplinkWhiteList || deeplinkWhiteList.isEmpty()) {
            onAppForbidden();
            return false;
        }
        try {
            PackageManager pm = ActivityLifecycleManager.getContext().getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
            if (null != activities && !activities.isEmpty()) {
                for (ResolveInfo info : activities) {
                    if (info.activityInfo != null) {
                        String pn = info.activityInfo.packageName;
                        if (!TextUtils.isEmpty(pn)) {
                            if (deeplinkWhiteList.contains(pn)) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
        onAppForbidden();
        return false;
    }

    /**
     * Called each time isWhiteListedApp rejects a deep link, except when the intent is null.
     */
    protected abstract void onAppForbidden();

    /**
     * Called at the end of onCreateContent, after the views, arguments and managers are ready.
     */
    protected abstract void loadData();

    /**
     * Called first in bindAppInfo, before the card's views are filled, so subclasses can attach
     * listeners to appStatusItem.
     */
    protected abstract void bindAppData(App app);

    /**
     * The returned callback is stored on the download button's tag each time the card is bound.
     */
    protected abstract DownloadCallback createDownloadCallback();

    /**
     * Script interception through interceptBack comes first, then web history. The activity
     * finishes only when the web layout exists and cannot go back, so with no layout and no
     * interception nothing happens.
     */
    public void handleBackPressed() {
        if (topicManager != null && topicManager.interceptBack.get()) {
            topicManager.handleBack();
        } else if (webLayout != null && !webLayout.goBack()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }


    /**
     * Fills the download card for the app. It needs appStatusItem, downloadManager and dataCenter,
     * so it is only valid after onCreateContent, and update() calls it again whenever download
     * state changes.
     */
    protected void bindAppInfo(App app) {
        if (app == null) {
            return;
        }
        bindAppData(app);
        if (!TextUtils.isEmpty(app.extraInfo)) {
            ExposureLog.getInstance().report(app.extraInfo, this);
        }
        ImageView img = (ImageView) appStatusItem.findViewById(R.id.iv_app_icon);
        TextView label = (TextView) appStatusItem.findViewById(R.id.tv_title);
        appStatusItem.findViewById(R.id.tv_label).setVisibility(View.GONE);
        appStatusItem.findViewById(R.id.tv_gift_label).setVisibility(View.GONE);
        appStatusItem.findViewById(R.id.tv_recommend_icon).setVisibility(View.GONE);
        TextView tvSize = (TextView) appStatusItem.findViewById(R.id.tv_size);
        TextView tvCount = (TextView) appStatusItem.findViewById(R.id.tv_download_count);
        TextView desc = (TextView) appStatusItem.findViewById(R.id.tv_introduce);
        DownloadProgressView progress = (DownloadProgressView) appStatusItem.findViewById(R.id.pb_progress);
        DownloadStatusView status = (DownloadStatusView) appStatusItem.findViewById(R.id.tv_download);

        final DownloadCountLayout rebound = (DownloadCountLayout) appStatusItem.findViewById(R.id.rl_size_download_count);
        final DownloadSpeedLayout downlaodcount = (DownloadSpeedLayout) appStatusItem.findViewById(R.id.ll_download_size_speed);
        SizeView size = (SizeView) appStatusItem.findViewById(R.id.tv_download_size);
        SpeedView speed = (SpeedView) appStatusItem.findViewById(R.id.tv_speed);
        TextView ifPreInstallTv = (TextView) appStatusItem.findViewById(R.id.tv_signature);
        LeftTimeView timeView = (LeftTimeView) appStatusItem.findViewById(R.id.tv_left_time);

        downloadManager.bindClickListener(status);
        // Keeps the host activity on the status button so that code reading this tag can reach it.
        ViewTagger.setTag(status, R.id.hold_activty, super.getActivity());

        img.setImageURI(UriUtil.parseUriOrNull(app.icon));
        label.setText(app.title);
        label.requestLayout();
        tvSize.setText(app.fileLength);
        tvCount.setText(DownloadCountFormatter.format(app.totalDowns, app.type_id));
        try {
            // Clamps the app's mark field in place: "12.5" becomes "10.0", while "8" is kept. A
            // null or non-numeric mark throws, the error is caught, and the value is left as it
            // was.
            double markd = Double.parseDouble(app.mark);
            if (markd > 10) {
                app.mark = "10.0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        desc.setText(app.oneword);

        // Every widget on the card is tagged with the same app URL, which ties the whole card to
        // that download.
        status.setTag(R.id.download_result_click, createDownloadCallback());
        status.setTag(R.id.download_item, app);
        status.setTag(R.id.download_url, app.url);
        // Uses the page source when it is known, and falls back to 84 when getPageSource() returns
        // -1.
        status.setTag(R.id.download_source, getPageSource() != -1 ? getPageSource() : 84);
        progress.setTag(R.id.download_url, app.url);
        desc.setTag(R.id.download_url, app.url);
        rebound.setTag(R.id.download_url, app.url);
        downlaodcount.setTag(R.id.download_url, app.url);
        size.setTag(R.id.download_url, app.url);
        speed.setTag(R.id.download_url, app.url);
        timeView.setTag(R.id.download_url, app.url);
        DownloadTask task = downloadManager.getTask(app.url);
        // If a download task already exists, the views are bound to it for live progress.
        // Otherwise a static state is drawn from the install and update status.
        if (task != null) {
            task.bindViews(progress, status, rebound, downlaodcount, size, speed, timeView);
            task.bindActivity(super.getActivity());

        } else {
            // The update check comes before the installed check, so an installed app with an
            // update shows 升级 rather than 打开. In the 打开 branch the signature label keeps whatever
            // visibility it had before.
            if (dataCenter.getAppManager().hasUpdate(app.packageName)) {
                status.setText("升级");
                //签名不同
                if (!TextUtils.isEmpty(app.certMd5)
                        && !dataCenter.getInstalledApp(app.packageName).signatures.contains(app.certMd5)) {
                    ifPreInstallTv.setVisibility(View.VISIBLE);
                } else {
                    ifPreInstallTv.setVisibility(View.GONE);
                }

            } else if (dataCenter.getAppManager().isInstalled(app.packageName)) {
                status.setText("打开");
            } else {
                status.setText("下载");
                ifPreInstallTv.setVisibility(View.GONE);
            }
            status.setStyle(101);
            status.setEnabled(true);
            status.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            progress.setVisibility(View.GONE);
            desc.setVisibility(View.VISIBLE);
            rebound.setVisibility(View.VISIBLE);
            downlaodcount.setVisibility(View.GONE);
        }
        // The card and its placeholder are made visible only when the card is not currently shown.
        // Rebinding never hides them.
        if (!appStatusItem.isShown()) {
            appStatusItem.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.VISIBLE);
        }

        Logger3.d(TAG, app.title + "");
    }

    /**
     * Only successful sign-ins are passed to the topic manager; failures are ignored.
     */
    public void onEventMainThread(SignInResultEvent signInResultEvent) {
        if (signInResultEvent.success) {
            if (topicManager != null) {
                topicManager.onSignInSuccess();
            }
        }
    }

    @Override
    public void update(DataCenterEvent event, Object message) {
        Logger3.d(TAG, "update");
        // Messages that arrive while the fragment is detached are dropped, because the rebinding
        // below needs the activity and the views.
        if (!isAdded()) {
            return;
        }

        if (message instanceof String) {
            // Either of these two string messages triggers a refresh, and contentMode decides
            // which kind.
            if ("pref.add.new.download".equals(message) || "update_status_change".equals(message)) {
                switch (contentMode) {
                    case MODE_APP:
                        if (app != null) {
                            bindAppInfo(app);
                        }
                        break;
                    case MODE_TOPIC:
                        if (topicManager != null) {
                            topicManager.refreshDownloadStatus();
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (message instanceof Pair) {
            try {
                Pair pair = (Pair) message;
                // Only status-change pairs whose Message has arg1 equal to 5 reach
                // onDownloadCompleted. Payloads of the wrong type throw on the cast and are caught
                // and logged.
                if (((String) pair.first).equals("pref.download.status.change")) {
                    if (topicManager != null && ((Message) pair.second).arg1 == 5) {
                        DownloadTask task = (DownloadTask) ((Message) pair.second).obj;
                        if (task != null) {
                            topicManager.onDownloadCompleted(task.downloadInfo);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void closeWebview() {
        if (!isAdded()) {
            return;
        }
        // Ignored when the fragment is detached, because getActivity() could then be null.
        getActivity().finish();
    }

    @Override
    public void addHeaderReferer(String refererMatchUrl, String referer) {
        if (!isAdded()) {
            return;
        }
        // Stored for getHeaderMap, and used for every later request whose URL matches.
        this.refererMatchUrl = refererMatchUrl;
        this.referer = referer;
    }

    @Override
    public void openNewWebview(String url, String title, String extra) {

    }

    @Override
    public void setPlatformParams(String params) {
        this.platformParams = params;
    }

    protected void trackDeepLinkSuccess(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(platformParams)) {
            return;
        }
        if (url.startsWith(WECHAT_PAY_SCHEME)) {
            StatisticReporter.reportEvent("wxpay_deeplink_success_" + platformParams);
        } else if (url.startsWith(ALIPAY_SCHEME)) {
            StatisticReporter.reportEvent("alipay_deeplink_success_" + platformParams);
        }
    }

    @Override
    public void setTitleTxt(String title, int color, boolean backgroundColor) {
        if (null == titleBar || null == title) {
            return;
        }
        titleBar.setTitle(title);
        // Titles longer than 16 characters get 15dp of right padding.
        if (title.length() > 16) {
            titleBar.setPadding(0, 0, DensityUtil2.dpToPx(15.0F), 0);
        }
        // When backgroundColor is true the title uses mode 0. Otherwise it uses mode 1, drops the
        // divider line, and also recolours the status bar when hosted in BridgeWebAppActivity. The
        // colour is applied to the bar in both cases.
        if (backgroundColor) {
            titleBar.setTitleMode(0);
        } else {
            titleBar.setTitleMode(1);
            titleBar.setBackgroundColor(color);
            titleBar.setLine(false);
            titleBar.postInvalidate();
            if (getActivity() instanceof BridgeWebAppActivity) {
                ((BridgeWebAppActivity) getActivity()).updateStatusBarColor(color, false);
            }
        }
        titleBar.setBackgroundColor(color);
    }

    /**
     * Set on the web layout in bindViews, and it shares this fragment's report flags, referer and
     * whitelist.
     */
    protected OnPageLoadListener webLoadListener = new OnPageLoadListener() {
        @Override
        public void onPageStarted(String url) {
            if (!startLoadReported) {
                startLoadReported = true;
                if (topicId != Integer.MIN_VALUE) {
                    StatisticReporter.reportEvent("zhuanti_web_startload_" + topicId);
                }
            }

        }

        @Override
        public void onReceivedTitle(WebView wv, String title) {


        }

        @Override
        public void onPageFinished(String url) {
            if (!finishLoadReported) {
                finishLoadReported = true;
                if (topicId != Integer.MIN_VALUE) {
                    StatisticReporter.reportEvent("zhuanti_web_completeload_" + topicId);
                }
            }

            if (topicManager != null) {
                topicManager.onPageFinished();
            }
        }

        @Override
        public void showCloseView() {
            // Assumes bindViews found a title bar.
            titleBar.showCloseButton();
        }

        @Override
        public void finishActivity() {
            getActivity().finish();
        }

        @Override
        public boolean isDeeplinkWhite(Intent intent) {
            return isWhiteListedApp(intent);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (!isAdded() || errorResponse == null || request == null) {
                return;
            }
            int statusCode = errorResponse.getStatusCode();
            // Only 404 and 500 responses on the main frame switch to the error view; failing
            // subresources and other status codes leave the page as it is.
            if (request.isForMainFrame() && (HttpURLConnection.HTTP_NOT_FOUND == statusCode || HttpURLConnection.HTTP_INTERNAL_ERROR == statusCode)) {
                showError();
            }
        }

        @Override
        public void onReceivedError() {

        }

        @Override
        public void onPageDeepLinkJump(String url) {
            trackDeepLinkSuccess(url);
        }

        @Override
        public Map<String, String> getHeaderMap(String url) {
            // For example, when the match substring appears anywhere in the requested URL, the
            // result is a one-entry map of Referer to the stored referer. In every other case it
            // returns null.
            if (!TextUtils.isEmpty(refererMatchUrl) && !TextUtils.isEmpty(referer)
                    && !TextUtils.isEmpty(url) && url.contains(refererMatchUrl)) {
                final Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", referer);
                return extraHeaders;
            }
            return null;
        }

        @Override
        public void onDeepLinkAppUninstall(String url) {
            // The toast is shown only for WeChat pay URLs, and only while platform params are set.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(platformParams)) {
                if (url.startsWith(WECHAT_PAY_SCHEME)) {
                    ToastUtil.show(R.string.wechat_pay_uninstall);
                }
            }
        }
    };

}
