package com.melrevik.library.ui.listener;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Map;

/**
 * Told by {@link com.melrevik.library.ui.widget.BridgeWebLayout} how its page loads.
 */
public interface OnPageLoadListener {

    void onPageStarted(String url);

    void onReceivedTitle(WebView webView, String title);

    void onPageFinished(String url);

    /**
     * The page navigated away from its first page; a close button may be shown.
     */
    void showCloseView();

    /**
     * The page asked to close its window.
     */
    void finishActivity();

    /**
     * Whether the app the deep link opens may be started.
     */
    boolean isDeeplinkWhite(Intent intent);

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    /**
     * The main page failed to load.
     */
    void onReceivedError();

    /**
     * A deep link of the page was opened.
     */
    void onPageDeepLinkJump(String url);

    /**
     * Extra headers for loading url, or null.
     */
    Map<String, String> getHeaderMap(String url);

    /**
     * A deep link of the page names an app that is not installed.
     */
    void onDeepLinkAppUninstall(String url);
}
