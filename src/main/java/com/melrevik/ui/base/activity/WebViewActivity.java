package com.melrevik.ui.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.melrevik.R;
import com.melrevik.library.ui.listener.OnPageLoadListener;
import com.melrevik.library.ui.widget.BridgeWebLayout;
import com.melrevik.ui.widget.TitleBar;

import java.util.Map;

/**
 * Shows a web page (extra "url") under a title bar (extra "keytitle", else the page's title).
 * Subclasses may use their own layout (getLayoutResId) holding title_bar and web_layout, and hear
 * when the page starts, finishes or fails to load.
 */
public class WebViewActivity extends ImmersiveActivity {

    protected TitleBar titleBar;
    protected BridgeWebLayout fullScreenWebView;
    protected WebView webView;
    protected String url;
    private String fixedTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        url = getIntent().getStringExtra("url");
        fixedTitle = getIntent().getStringExtra("keytitle");
        initViews();
        setupDownloadListener();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    protected int getLayoutResId() {
        return R.layout.activity_webview;
    }

    protected void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        fullScreenWebView = (BridgeWebLayout) findViewById(R.id.web_layout);
        webView = fullScreenWebView.getWebView();
        if (titleBar != null && !TextUtils.isEmpty(fixedTitle)) {
            titleBar.setTitle(fixedTitle);
        }
        fullScreenWebView.setOnPageLoadListener(new OnPageLoadListener() {
            @Override
            public void onPageStarted(String url) {
                onPageLoadStarted();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleBar != null && TextUtils.isEmpty(fixedTitle) && !TextUtils.isEmpty(title)) {
                    titleBar.setTitle(title);
                }
            }

            @Override
            public void onPageFinished(String url) {
                onPageLoadFinished();
            }

            @Override
            public void showCloseView() {
            }

            @Override
            public void finishActivity() {
                finish();
            }

            @Override
            public boolean isDeeplinkWhite(Intent intent) {
                return false;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            }

            @Override
            public void onReceivedError() {
                onPageLoadFailed();
            }

            @Override
            public void onPageDeepLinkJump(String url) {
            }

            @Override
            public Map<String, String> getHeaderMap(String url) {
                return null;
            }

            @Override
            public void onDeepLinkAppUninstall(String url) {
            }
        });
    }

    protected void onPageLoadStarted() {
    }

    protected void onPageLoadFinished() {
    }

    protected void onPageLoadFailed() {
    }

    /**
     * Files the page offers for download open in the browser.
     */
    protected void setupDownloadListener() {
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (fullScreenWebView != null && fullScreenWebView.goBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fullScreenWebView != null) {
            fullScreenWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fullScreenWebView != null) {
            fullScreenWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (fullScreenWebView != null) {
            fullScreenWebView.destroy();
        }
        super.onDestroy();
    }
}
