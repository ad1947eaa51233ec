package com.melrevik.ui.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.library.ui.fragment.LoadingFragment;
import com.melrevik.library.ui.listener.OnPageLoadListener;
import com.melrevik.library.ui.widget.BridgeWebLayout;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.ui.topic.manager.TopicHandlerFactory;
import com.melrevik.ui.topic.manager.TopicManager;
import com.melrevik.ui.widget.TitleBarWithClose;
import com.melrevik.ui.widget.download.DownloadStatusView;
import com.melrevik.util.ViewTagger;
import com.app.cache.ImageLoadHelper;

import java.util.HashSet;
import java.util.Map;

/**
 * Base of the H5 pages of topics and ads: a title bar, the web page and, when the page belongs to
 * an app, an app bar with its download button at the bottom. Subclasses read their arguments
 * (loadArguments), load the page (initData) and fill the app bar (onAppLoaded).
 */
public abstract class WebViewAppFragment extends LoadingFragment {

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_HIDE_PROGRESS = "key_hide_progress";

    protected TitleBarWithClose titleBar;
    protected BridgeWebLayout webLayout;
    protected WebView webView;
    protected View appStatusItem;
    protected View loadFailView;
    protected TopicManager topicManager;

    protected App app;
    protected App currentApp;
    /**
     * 0: the page has no app; 1: the app bar shows the page's app.
     */
    protected int downloadMode;
    protected int sourceFrom;
    protected int statsId;
    protected boolean pageStarted;
    protected boolean pageFinished;
    protected String clickToEvent = "";
    protected String itemClickEvent = "";
    protected HashSet<String> deeplinkWhitelist;

    @Override
    protected void onCreateContent(LayoutInflater inflater, View body, Bundle savedInstanceState) {
        super.onCreateContent(inflater, body, savedInstanceState);
        View content = inflateContent(inflater, R.layout.fragment_bridge_webview_topic, (ViewGroup) body);
        bindViews(content);
        loadArguments();
        initData();
    }

    /**
     * Whether the page shows the loading view at start.
     */
    protected boolean isEnabledByDefault() {
        return true;
    }

    @Override
    protected boolean isAutoLoadEnabled() {
        return isEnabledByDefault();
    }

    protected void bindViews(View rootView) {
        titleBar = (TitleBarWithClose) rootView.findViewById(R.id.title_bar);
        webLayout = (BridgeWebLayout) rootView.findViewById(R.id.web_layout);
        webView = webLayout.getWebView();
        appStatusItem = rootView.findViewById(R.id.app_status_item);
        loadFailView = loadFailLayout;
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!webLayout.goBack()) {
                    finishPage();
                }
            }
        });
        webLayout.setOnPageLoadListener(new PageListener());
    }

    /**
     * Reads the shared arguments: title, source and events.
     */
    protected void loadArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        sourceFrom = args.getInt("sourceFrom", 0);
        clickToEvent = args.getString("clicktoevent", "");
        itemClickEvent = args.getString("item_click_event", "");
        String title = args.getString(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
        if (args.getBoolean(KEY_HIDE_PROGRESS)) {
            webLayout.hideProgress();
        }
    }

    /**
     * The bridge between the page and the app, by the page's source (TopicHandlerFactory types).
     */
    protected void initManager(int from) {
        if (topicManager != null) {
            topicManager.destroy();
        }
        topicManager = TopicHandlerFactory.create(getActivity(), webView, getFromWhere(), from);
    }

    protected abstract void initData();

    /**
     * The "from_where" of downloads started on the page.
     */
    protected int getPageSourceId() {
        return getFromWhere();
    }

    protected int getFromPageId() {
        return getFromWhere();
    }

    protected abstract DownloadCallback createDownloadCallback();

    /**
     * Called when the app bar shows an app, to set what a tap on the bar does.
     */
    protected void onAppLoaded(App app) {
    }

    /**
     * The page tried to open an app that is not on its white list.
     */
    protected void onDeeplinkMismatch() {
    }

    protected void onPageFinished(String url) {
    }

    /**
     * Opens a further page of the same kind; pages that can do so override this.
     */
    public void openNewWebview(String url, String title, String openPageMethod) {
    }

    /**
     * Shows the app bar for the app.
     */
    protected void bindApp(App app) {
        if (app == null || appStatusItem == null || !isAdded()) {
            return;
        }
        this.app = app;
        appStatusItem.setVisibility(View.VISIBLE);
        ImageLoadHelper.loadImage(getActivity(), (ImageView) appStatusItem.findViewById(R.id.iv_app_icon), app.icon, app.gifLogo);
        ((TextView) appStatusItem.findViewById(R.id.tv_title)).setText(app.title);
        ((TextView) appStatusItem.findViewById(R.id.tv_introduce)).setText(app.oneword);
        DownloadStatusView status = (DownloadStatusView) appStatusItem.findViewById(R.id.tv_download);
        status.setTag(R.id.download_item, app);
        status.setTag(R.id.download_url, app.url);
        status.setTag(R.id.download_source, getFromPageId());
        status.setTag(R.id.download_result_click, createDownloadCallback());
        ViewTagger.setKeyedTag(status, R.id.hold_activty, getActivity());
        DownloadManager2.getInstance(ActivityLifecycleManager.getContext()).bindClickListener(status);
        onAppLoaded(app);
    }

    /**
     * Downloads the page starts go through the browser, or are cleaned ("washPackage") first.
     */
    protected void setupDownloadListener(final boolean washPackage) {
        if (webView == null) {
            return;
        }
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                StatisticReporter.reportEvent(washPackage ? "webview_download_wash" : "webview_download");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The packages (comma separated) whose deep links the page may open.
     */
    protected void parseWhitelist(String packageNames) {
        deeplinkWhitelist = new HashSet<>();
        if (TextUtils.isEmpty(packageNames)) {
            return;
        }
        for (String name : packageNames.split(",")) {
            if (!TextUtils.isEmpty(name.trim())) {
                deeplinkWhitelist.add(name.trim());
            }
        }
    }

    protected void reportDeeplinkSuccess(String urlSource) {
        if (!TextUtils.isEmpty(urlSource)) {
            StatisticReporter.reportEvent("deeplink_success_" + urlSource);
        }
    }

    protected void finishPage() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webLayout != null) {
            webLayout.onResume();
        }
        if (topicManager != null) {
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
            topicManager.onPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (topicManager != null) {
            topicManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (topicManager != null) {
            topicManager.destroy();
            topicManager = null;
        }
        if (webLayout != null) {
            webLayout.destroy();
        }
    }

    /**
     * Back in the page first; false when the page has nothing to go back to.
     */
    public boolean handleBackPressed() {
        return webLayout != null && webLayout.goBack();
    }

    private class PageListener implements OnPageLoadListener {
        @Override
        public void onPageStarted(String url) {
            pageStarted = true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onPageFinished(String url) {
            pageFinished = true;
            hideLoading();
            if (topicManager != null) {
                topicManager.notifyPageReady();
            }
            WebViewAppFragment.this.onPageFinished(url);
        }

        @Override
        public void showCloseView() {
            titleBar.showCloseButton();
        }

        @Override
        public void finishActivity() {
            finishPage();
        }

        @Override
        public boolean isDeeplinkWhite(Intent intent) {
            String pkg = intent == null ? null : intent.getPackage();
            boolean white = deeplinkWhitelist != null && pkg != null && deeplinkWhitelist.contains(pkg);
            if (!white) {
                onDeeplinkMismatch();
            }
            return white;
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        }

        @Override
        public void onReceivedError() {
            showRetry();
        }

        @Override
        public void onPageDeepLinkJump(String url) {
            reportDeeplinkSuccess(url);
        }

        @Override
        public Map<String, String> getHeaderMap(String url) {
            return null;
        }

        @Override
        public void onDeepLinkAppUninstall(String url) {
        }
    }
}
