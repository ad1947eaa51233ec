package com.teltetec.news.detailpage.contract;

import android.view.View;

/**
 * What a detail page's WebView presenter reports to the page. The web, native and hot word pages
 * each take the events under their own names, so every method has an empty default and a page
 * overrides those its presenter sends.
 */
public interface DetailPageListener {

    /* DetailPresenter (web page) */

    default void onLoadStart() {
    }

    /**
     * progress 0 to 100; state 1 when the page has finished loading.
     */
    default void onProgressChanged(int progress, int state) {
    }

    default void onReceivedError(String error) {
    }

    default void onReceiveTitle(String title, String url) {
    }

    default void onShowCustomView(View view) {
    }

    default void onHideCustomView() {
    }

    default void refreshBookmarkState() {
    }

    /* DetailWebPresenter (native page) and RelatedPresenter (hot word page) */

    /**
     * Load progress as current of size.
     */
    default void onSizeChanged(int current, int size) {
    }

    /**
     * A full screen (video) view is to be shown.
     */
    default void onViewAttached(View view) {
    }

    /**
     * The full screen view is to be closed.
     */
    default void onRetry() {
    }

    default void onPageLoadSuccess() {
    }

    default void onTitleLoaded(String title, String url) {
    }

    /**
     * Loading failed; reason says why.
     */
    default void onPageExit(String reason) {
    }

    default void adjustWebViewHeight() {
    }

    /* RelatedPresenter (hot word page) */

    /**
     * Loading started.
     */
    default void onRefresh2() {
    }

    /**
     * Loading failed for the given URL.
     */
    default void onUrlLoaded(String url) {
    }

    default void onPageInfo(String title, String url) {
    }

    /**
     * Loading finished.
     */
    default void onPageAction() {
    }
}
