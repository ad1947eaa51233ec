package com.teltetec.news.detailpage.related;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.teltetec.news.detailpage.contract.DetailPageListener;
import com.teltetec.news.detailpage.fragment.BaseNewsDetailFragment;
import com.teltetec.news.detailpage.presenter.DetailPresenter;
import com.teltetec.news.list.data.NewsItem;

/**
 * WebView presenter of the hot word page, which shows the search page of one hot word.
 */
public class RelatedPresenter extends DetailPresenter {

    public RelatedPresenter(Activity activity, DetailPageListener listener, NewsItem newsItem) {
        super(activity, listener, newsItem == null ? 0 : newsItem.iGetNewsType(), null,
                newsItem == null ? null : newsItem.iGetThirdSource(), newsItem == null ? null : newsItem.iGetNewsId());
    }

    public void attachWebView(WebView webView) {
        bindWebView(webView, null);
    }

    /**
     * Loads a page of the hot word; no read task runs here.
     */
    public void loadUrl(String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            currentUrl = url;
            webView.loadUrl(url);
        }
    }

    /**
     * Goes back within the page's own history; without history the page is closed.
     */
    public void handleBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (listener instanceof BaseNewsDetailFragment) {
            ((BaseNewsDetailFragment) listener).onBackBtn();
        }
    }

    /**
     * Links of the hot word page open within the page, so back goes through its history.
     */
    @Override
    protected boolean openLink(String url) {
        return false;
    }

    @Override
    protected void notifyLoadStart() {
        listener.onRefresh2();
    }

    @Override
    protected void notifyProgress(int progress, boolean finished) {
        listener.onSizeChanged(progress, 100);
    }

    @Override
    protected void notifyPageFinished(String url) {
        listener.onPageAction();
    }

    @Override
    protected void notifyError(String error) {
        listener.onUrlLoaded(currentUrl);
    }

    @Override
    protected void notifyTitle(String title, String url) {
        listener.onPageInfo(title, url);
    }

    @Override
    protected void notifyShowCustomView(View view) {
        listener.onViewAttached(view);
    }

    @Override
    protected void notifyHideCustomView() {
        listener.onRetry();
    }
}
