package com.teltetec.news.detailpage.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltetec.news.detailpage.config.NewsSourceConfigManager;
import com.teltetec.news.detailpage.contract.DetailPageListener;
import com.teltetec.news.detailpage.fragment.BaseNewsDetailFragment;
import com.teltetec.task.manager.TaskDispatcher;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.ViewStyleUtils;

/**
 * Drives the WebView of a web detail page: loads the news, reports start, progress, title, errors
 * and full screen video to the page, opens links as new detail pages, runs the news source's
 * script and the night mode script when a page has loaded, and starts the read task of the news.
 * The constructor's newsType and newsId are not kept: the read task gets the type with loadUrl.
 */
public class DetailPresenter {

    protected final Activity activity;
    protected final DetailPageListener listener;
    protected final String mediaId;
    protected final String source;
    protected WebView webView;
    protected String currentUrl;
    private boolean nightMode;
    private boolean loadFailed;
    /**
     * Set once the news has loaded; URLs loaded before that are redirects of the news itself.
     */
    private boolean pageLoaded;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public DetailPresenter(Activity activity, DetailPageListener listener, int newsType, String mediaId,
                           String source, String newsId) {
        this.activity = activity;
        this.listener = listener;
        this.mediaId = mediaId;
        this.source = source;
    }

    public void bindWebView(WebView webView, String url) {
        this.webView = webView;
        this.currentUrl = url;
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new DetailChromeClient());
    }

    /**
     * Loads the news and starts its read task, the same way the page restarts it when shown again.
     */
    public void loadUrl(String url, int newsType, int taskPageFrom) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        currentUrl = url;
        loadFailed = false;
        pageLoaded = false;
        webView.loadUrl(url);
        TaskDispatcher.getInstance().startNewsTask(url, newsType, taskPageFrom, mediaId);
    }

    public void reload(String url, int newsType, int taskPageFrom) {
        loadUrl(url, newsType, taskPageFrom);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        ViewStyleUtils.injectWebViewScript(nightMode, webView);
    }

    public void destroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView = null;
        }
    }

    /* What the page is told; subclasses pass the events to their page under its names. */

    protected void notifyLoadStart() {
        listener.onLoadStart();
    }

    protected void notifyProgress(int progress, boolean finished) {
        listener.onProgressChanged(progress, finished ? 1 : 0);
    }

    protected void notifyPageFinished(String url) {
        listener.refreshBookmarkState();
    }

    protected void notifyError(String error) {
        listener.onReceivedError(error);
    }

    protected void notifyTitle(String title, String url) {
        listener.onReceiveTitle(title, url);
    }

    protected void notifyShowCustomView(View view) {
        listener.onShowCustomView(view);
    }

    protected void notifyHideCustomView() {
        listener.onHideCustomView();
    }

    /**
     * Opens a link of the loaded page as a new detail page; false lets the WebView load it.
     */
    protected boolean openLink(String url) {
        if (listener instanceof BaseNewsDetailFragment) {
            ((BaseNewsDetailFragment) listener).createNewsPageFragment(url);
            return true;
        }
        return false;
    }

    private void onLoadFinished(WebView view, String url) {
        pageLoaded = true;
        String sourceJs = NewsSourceConfigManager.getInstance().getSourceJs(source);
        if (!TextUtils.isEmpty(sourceJs)) {
            view.evaluateJavascript(sourceJs, null);
        }
        ViewStyleUtils.injectWebViewScript(nightMode, view);
        notifyPageFinished(url);
    }

    /**
     * Links within the article open as a new detail page on top; other schemes go to the app that
     * handles them.
     */
    private boolean handleUrl(WebView view, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.equals(url, currentUrl)) {
            return false;
        }
        if (!pageLoaded && URLUtil.isNetworkUrl(url)) {
            return false;
        }
        if (URLUtil.isNetworkUrl(url)) {
            return openLink(url);
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            EventTracker.track("detail_scheme_fail", url);
        }
        return true;
    }

    private class DetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadFailed = false;
            notifyLoadStart();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!loadFailed) {
                onLoadFinished(view, url);
            }
        }

        // Called for the main frame only.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadFailed = true;
            notifyError(description);
        }
    }

    private class DetailChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            notifyProgress(newProgress, newProgress >= 100);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            notifyTitle(title, view.getUrl());
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            customViewCallback = callback;
            notifyShowCustomView(view);
        }

        @Override
        public void onHideCustomView() {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            notifyHideCustomView();
        }
    }
}
