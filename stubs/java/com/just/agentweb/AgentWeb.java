// Stand-in for com.just.agentweb.AgentWeb (AgentWeb, a WebView wrapper): the builder puts the
// WebView into the given parent inside a frame with a thin progress indicator and, when the main
// page fails, the given error layout; it applies the settings object, the clients (behind
// DefaultWebClient) and the downloader, then go(url) loads the page.
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Color;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    final Activity activity;
    private ViewGroup parent;
    private ViewGroup.LayoutParams layoutParams;
    private int indicatorColor = -1;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private WebView webView;
    boolean interceptUnknownUrl;
    DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
    private AbsAgentWebSettings settings;
    private int errorLayout = -1;
    private int errorClickViewId = -1;

    private FrameLayout frame;
    private ProgressBar indicator;
    private View errorView;
    private boolean mainFrameFailed;

    private AgentWeb(Activity activity) {
        this.activity = activity;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(new AgentWeb(activity));
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(new AgentWeb(fragment.getActivity()));
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
        return this;
    }

    private AgentWeb create() {
        if (webView == null) {
            webView = new WebView(activity);
        }
        frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (indicatorColor != -1) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setIndeterminate(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                indicator.setIndeterminateTintList(ColorStateList.valueOf(indicatorColor));
            }
            indicator.setVisibility(View.GONE);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        }
        if (parent != null) {
            parent.addView(frame, layoutParams != null ? layoutParams
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (settings == null) {
            settings = new AbsAgentWebSettings() {
                @Override
                protected void bindAgentWebSupport(AgentWeb agentWeb) {
                }
            };
        }
        settings.bindAgentWebSupport(this);
        settings.toSetting(webView);
        settings.setWebViewClient(webView, new DefaultWebClient(this, webViewClient));
        if (webChromeClient != null) {
            settings.setWebChromeClient(webView, webChromeClient);
        }
        settings.setDownloader(webView, null);
        return this;
    }

    void onPageStarted() {
        mainFrameFailed = false;
        if (indicator != null) {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    void onPageFinished() {
        if (indicator != null) {
            indicator.setVisibility(View.GONE);
        }
        if (!mainFrameFailed && errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    void onMainFrameError() {
        mainFrameFailed = true;
        if (errorLayout == -1 || frame == null) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayout, frame, false);
            if (errorView.getBackground() == null) {
                errorView.setBackgroundColor(Color.WHITE);
            }
            View click = errorClickViewId == -1 ? errorView : errorView.findViewById(errorClickViewId);
            if (click == null) {
                click = errorView;
            }
            click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView != null) {
                        webView.reload();
                    }
                }
            });
            frame.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    /** Collects the parts of an AgentWeb; createAgentWeb builds it. */
    public static class AgentBuilder {
        private final AgentWeb agentWeb;

        AgentBuilder(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            agentWeb.parent = parent;
            agentWeb.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator(int color) {
            agentWeb.indicatorColor = color;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            agentWeb.webViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            agentWeb.webChromeClient = client;
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            agentWeb.webView = webView;
            return this;
        }

        /** Links to other apps' schemes are kept out of the WebView. */
        public AgentBuilder interceptUnkownUrl() {
            agentWeb.interceptUnknownUrl = true;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            agentWeb.openOtherPageWays = ways;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(AbsAgentWebSettings settings) {
            agentWeb.settings = settings;
            return this;
        }

        /** The layout shown when the main page fails; a click on clickViewId reloads. */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            agentWeb.errorLayout = layoutRes;
            agentWeb.errorClickViewId = clickViewId;
            return this;
        }

        /** Kept for the callers; the stand-in's pages are granted no permissions, so it is never asked. */
        public AgentBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            return this;
        }

        public AgentWeb createAgentWeb() {
            return agentWeb.create();
        }
    }
}
