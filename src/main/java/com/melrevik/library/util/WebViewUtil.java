package com.melrevik.library.util;

import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.cache.ChannelHelper;

/**
 * WebView settings shared by the app's web pages, and the WebView user agent (also sent with the
 * app's own http requests).
 */
public class WebViewUtil {
    private static String userAgent;

    /**
     * The system WebView user agent, read once; falls back to the VM's http agent.
     */
    public static synchronized String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(ChannelHelper.getContext());
            } catch (Throwable t) {
                userAgent = System.getProperty("http.agent");
            }
        }
        return userAgent;
    }

    public static void setupWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public static void setup(WebView webView) {
        setupWebView(webView);
    }

    public static void release(WebView webView) {
        releaseWebView(webView);
    }

    /**
     * Detaches the WebView from its parent and destroys it; it must not be used afterwards.
     */
    public static void releaseWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
