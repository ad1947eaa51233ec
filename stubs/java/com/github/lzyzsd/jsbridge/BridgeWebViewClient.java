// Stand-in for com.github.lzyzsd.jsbridge.BridgeWebViewClient (JsBridge by lzyzsd): when a page
// has loaded, puts the bridge's JavaScript side into it and hands over the calls made before.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webView != null) {
            webView.onBridgeLoaded();
        }
    }
}
