package com.teltetec.news.detailpage.related;

import android.app.Activity;
import android.view.View;

import com.teltetec.news.detailpage.contract.DetailPageListener;
import com.teltetec.news.detailpage.presenter.DetailPresenter;
import com.teltetec.utils.EventTracker;

/**
 * WebView presenter of the native detail page, which shows the article above its related list.
 */
public class DetailWebPresenter extends DetailPresenter {

    public DetailWebPresenter(Activity activity, DetailPageListener listener, int newsType, String mediaId,
                              String source, String newsId) {
        super(activity, listener, newsType, mediaId, source, newsId);
    }

    /**
     * First load of the article, once the page knows the news type and where it was opened from.
     */
    public void setNewsInfo(String url, int newsType, int taskPageFrom) {
        loadUrl(url, newsType, taskPageFrom);
    }

    /**
     * Loads the article again, counting the reload.
     */
    public void loadUrlWithStats(String url, int newsType, int taskPageFrom) {
        EventTracker.track("detail_reload", String.valueOf(newsType));
        loadUrl(url, newsType, taskPageFrom);
    }

    @Override
    protected void notifyLoadStart() {
        listener.onSizeChanged(0, 100);
    }

    @Override
    protected void notifyProgress(int progress, boolean finished) {
        listener.onSizeChanged(progress, 100);
    }

    @Override
    protected void notifyPageFinished(String url) {
        listener.onPageLoadSuccess();
        listener.adjustWebViewHeight();
    }

    @Override
    protected void notifyError(String error) {
        listener.onPageExit(error);
    }

    @Override
    protected void notifyTitle(String title, String url) {
        listener.onTitleLoaded(title, url);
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
