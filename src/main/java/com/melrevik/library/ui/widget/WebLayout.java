package com.melrevik.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.melrevik.library.util.WebViewUtil;

/**
 * A WebView with a thin loading progress bar over its top edge.
 */
public class WebLayout extends FrameLayout {
    protected WebView webView;
    protected ProgressBar progressBar;
    private boolean progressHidden;

    public WebLayout(Context context) {
        this(context, null);
    }

    public WebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = createWebView(context);
        WebViewUtil.setupWebView(webView);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                updateProgress(newProgress);
            }
        });
    }

    protected WebView createWebView(Context context) {
        return new WebView(context);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Hides the progress bar for good.
     */
    public void hideProgress() {
        progressHidden = true;
        progressBar.setVisibility(View.GONE);
    }

    protected void updateProgress(int progress) {
        if (progressHidden) {
            return;
        }
        progressBar.setProgress(progress);
        progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    /**
     * Goes back in the page history; false when there is no page to go back to.
     */
    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Releases the WebView; the layout is unusable afterwards.
     */
    public void destroy() {
        if (webView != null) {
            WebViewUtil.releaseWebView(webView);
            webView = null;
        }
    }
}
