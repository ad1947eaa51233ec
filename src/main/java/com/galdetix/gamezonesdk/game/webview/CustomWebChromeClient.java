package com.galdetix.gamezonesdk.game.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the game page's title to the page that shows it.
 */
public class CustomWebChromeClient extends WebChromeClient {
    private final WebTitleReceiveCallback callback;

    /** Told the title of each page loaded. */
    public interface WebTitleReceiveCallback {
        void onReceiveTitle(String title);
    }

    public CustomWebChromeClient(WebTitleReceiveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (callback != null) {
            callback.onReceiveTitle(title);
        }
    }
}
