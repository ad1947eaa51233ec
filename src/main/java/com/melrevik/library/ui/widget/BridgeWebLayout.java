package com.melrevik.library.ui.widget;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrevik.library.ui.listener.OnPageLoadListener;

import java.net.URISyntaxException;
import java.util.Map;

/**
 * The layout of the app's H5 pages: a {@link BridgeWebView2} that reports its loading to an
 * {@link OnPageLoadListener}, opens deep links of white-listed apps and hands full screen views
 * to a {@link FullScreenListener}.
 */
public class BridgeWebLayout extends WebLayout {
    private OnPageLoadListener pageLoadListener;
    private FullScreenListener fullScreenListener;
    private String postUrl;
    private byte[] postData;

    public BridgeWebLayout(Context context) {
        this(context, null);
    }

    public BridgeWebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
    }

    @Override
    protected WebView createWebView(Context context) {
        return new BridgeWebView2(context);
    }

    public void setOnPageLoadListener(OnPageLoadListener listener) {
        pageLoadListener = listener;
    }

    public void setFullScreenListener(FullScreenListener listener) {
        fullScreenListener = listener;
    }

    /**
     * The URL and body the page was posted with; a reload of that URL posts it again.
     */
    public void setPostData(String postUrl, byte[] postData) {
        this.postUrl = postUrl;
        this.postData = postData;
    }

    /**
     * Reloads the page, posting the saved body again when the page is the posted one.
     */
    public void reload() {
        if (webView == null) {
            return;
        }
        if (postData != null && postUrl != null && postUrl.equals(webView.getUrl())) {
            webView.postUrl(postUrl, postData);
        } else {
            webView.reload();
        }
    }

    private boolean handleUrl(WebView view, String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Map<String, String> headers = pageLoadListener != null ? pageLoadListener.getHeaderMap(url) : null;
            if (headers != null && !headers.isEmpty()) {
                view.loadUrl(url, headers);
                return true;
            }
            return false;
        }
        // any other scheme is a deep link into an app
        Intent intent;
        try {
            intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return true;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        Intent selector = intent.getSelector();
        if (selector != null) {
            selector.addCategory(Intent.CATEGORY_BROWSABLE);
            selector.setComponent(null);
        }
        Context context = getContext();
        PackageManager pm = context.getPackageManager();
        if (intent.resolveActivity(pm) == null) {
            if (pageLoadListener != null) {
                pageLoadListener.onDeepLinkAppUninstall(url);
            }
            return true;
        }
        if (pageLoadListener == null || pageLoadListener.isDeeplinkWhite(intent)) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (pageLoadListener != null) {
                    pageLoadListener.onPageDeepLinkJump(url);
                }
            } catch (ActivityNotFoundException e) {
                if (pageLoadListener != null) {
                    pageLoadListener.onDeepLinkAppUninstall(url);
                }
            }
        }
        return true;
    }

    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (pageLoadListener != null) {
                pageLoadListener.onPageStarted(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (pageLoadListener != null) {
                pageLoadListener.onPageFinished(url);
                if (view.canGoBack()) {
                    pageLoadListener.showCloseView();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (pageLoadListener != null && failingUrl != null && failingUrl.equals(view.getUrl())) {
                pageLoadListener.onReceivedError();
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (pageLoadListener != null && request.isForMainFrame()) {
                pageLoadListener.onReceivedError();
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (pageLoadListener != null) {
                pageLoadListener.onReceivedHttpError(view, request, errorResponse);
            }
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            updateProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (pageLoadListener != null) {
                pageLoadListener.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onCloseWindow(WebView window) {
            if (pageLoadListener != null) {
                pageLoadListener.finishActivity();
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (fullScreenListener != null) {
                fullScreenListener.showCustomView(view, callback);
            } else {
                callback.onCustomViewHidden();
            }
        }

        @Override
        public void onHideCustomView() {
            if (fullScreenListener != null) {
                fullScreenListener.hideCustomView();
            }
        }
    }
}
