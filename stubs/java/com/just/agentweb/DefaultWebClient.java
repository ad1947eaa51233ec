// Stand-in for com.just.agentweb.DefaultWebClient (AgentWeb): the WebViewClient AgentWeb puts in
// front of the app's own. It runs the progress indicator, shows the error layout when the main
// page fails (its click view reloads), and keeps non-http links (tel:, market:, app schemes) out
// of the WebView, opening them with the system as OpenOtherPageWays says. Every other event goes
// on to the app's client.
package com.just.agentweb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebClient extends WebViewClient {

    public enum OpenOtherPageWays {
        /** Open other apps' links directly. */
        DERECT,
        /** Ask first; the stand-in has no dialog and opens nothing. */
        ASK,
        /** Never open them. */
        DISALLOW
    }

    private final AgentWeb agentWeb;
    private final WebViewClient delegate;

    DefaultWebClient(AgentWeb agentWeb, WebViewClient delegate) {
        this.agentWeb = agentWeb;
        this.delegate = delegate != null ? delegate : new WebViewClient();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (handleOtherScheme(url)) {
            return true;
        }
        return delegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (handleOtherScheme(request.getUrl().toString())) {
            return true;
        }
        return delegate.shouldOverrideUrlLoading(view, request);
    }

    private boolean handleOtherScheme(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("javascript:") || url.startsWith("about:") || url.startsWith("file:")
                || url.startsWith("data:")) {
            return false;
        }
        if (!agentWeb.interceptUnknownUrl) {
            return false;
        }
        if (agentWeb.openOtherPageWays == OpenOtherPageWays.DERECT) {
            Activity activity = agentWeb.activity;
            try {
                Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (activity != null && intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        agentWeb.onPageStarted();
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        agentWeb.onPageFinished();
        delegate.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (failingUrl != null && failingUrl.equals(view.getUrl())) {
            agentWeb.onMainFrameError();
        }
        delegate.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            agentWeb.onMainFrameError();
        }
        delegate.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        delegate.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        delegate.onReceivedSslError(view, handler, error);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return delegate.shouldInterceptRequest(view, request);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        delegate.onLoadResource(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        delegate.doUpdateVisitedHistory(view, url, isReload);
    }
}
