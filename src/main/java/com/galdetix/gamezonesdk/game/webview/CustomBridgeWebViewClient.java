/*
 * Extends the jsbridge WebView client in two ways. Each finished page load is forwarded to an
 * optional callback after the bridge's own handling runs. A load that hits an SSL error is
 * cancelled rather than continued.
 */
package com.galdetix.gamezonesdk.game.webview;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class CustomBridgeWebViewClient extends BridgeWebViewClient {
    private WebViewClientCallBack callBack;

    public CustomBridgeWebViewClient(BridgeWebView webView, WebViewClientCallBack callBack) {
        super(webView);
        this.callBack = callBack;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Super runs first, so the base client's handling completes before the callback fires.
        super.onPageFinished(view, url);
        if (callBack != null) {
            callBack.onPageFinished();
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
        if (handler != null) {
            handler.cancel();
        }
    }

    public interface WebViewClientCallBack {
        void onPageFinished();
    }
}
