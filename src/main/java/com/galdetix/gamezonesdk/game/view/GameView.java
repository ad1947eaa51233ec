/*
 * Pull-to-refresh container that owns one GameWebView and one XBridge, both created in the
 * constructor through initView. load hands the web view to an AgentWeb builder with custom
 * clients, an error layout and settings, and first registers the JavaScript bridge handler when an
 * action is given. Pulling down reloads the web view, and the page-finished callback from the web
 * view client ends the refresh animation. release drops both references, after which refresh and
 * bridge visibility calls do nothing.
 */
package com.galdetix.gamezonesdk.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.PermissionInterceptor;
import com.light2345.xbridge.XBridge;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.R;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.bean.UIConfig;
import com.galdetix.gamezonesdk.game.js.GameJsBridgeHandler;
import com.galdetix.gamezonesdk.game.js.JSCallJavaAction;
import com.galdetix.gamezonesdk.game.json.GameJsonProcessor;
import com.galdetix.gamezonesdk.game.webview.CustomBridgeWebViewClient;
import com.galdetix.gamezonesdk.game.webview.CustomWebChromeClient;
import com.galdetix.gamezonesdk.game.webview.GameWebSettings;
import com.app.cache.StatisticHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.widget2345.ui.refreshlayout.UIRefreshHeader;
import com.widget2345.ui.refreshlayout.UIRefreshLayout;

public class GameView extends UIRefreshLayout {

    private static final int DEFAULT_PRIMARY_COLOR = 0xFFFF5140;
    /**
     * Created in initView, handed to AgentWeb in load, and set to null by release.
     */
    private GameWebView webView;
    private XBridge bridge;

    public GameView(Context context) {
        super(context);
        initView();
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        // The header's success text, indicator and text all use the same color from
        // getPrimaryColor.
        final int primaryColor = getPrimaryColor();
        UIRefreshHeader header = new UIRefreshHeader(getContext());
        header.setSuccessText(getResources().getString(R.string.game_sdk_refresh_success), primaryColor);
        header.setIndicatorColor(primaryColor);
        header.setTextColor(primaryColor);
        setRefreshHeader(header);

        // Only pull-down refresh is used; loading more at the bottom is disabled.
        setEnableLoadMore(false);
        setEnableAutoLoadMore(false);

        bridge = new XBridge();
        // The refresh indicator keeps spinning until the reloaded page reports onPageFinished,
        // which calls finishRefresh through the client built in load.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                StatisticHelper.onEvent("pulldown_refresh");
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        webView = new GameWebView(getContext());
        webView.addJavascriptInterface(new Object(), "Game2345Series");
    }

    /**
     * Returns null and loads nothing when url is empty or agentBuilder is null; otherwise it
     * returns the AgentWeb after it starts loading url. The bridge is set up before the builder
     * runs, so the handler is registered on webView before the first page load.
     */
    public AgentWeb load(AgentWeb.AgentBuilder agentBuilder, String url, JSCallJavaAction action, CustomWebChromeClient.WebTitleReceiveCallback callback) {
        if (!TextUtils.isEmpty(url) && agentBuilder != null) {
            setupBridge(action);
            // The AgentWeb view is attached to this layout and fills it, using the existing
            // webView rather than a new one.
            return agentBuilder.setAgentWebParent(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)).useDefaultIndicator(getPrimaryColor())
                    .setWebViewClient(new CustomBridgeWebViewClient(webView, new CustomBridgeWebViewClient.WebViewClientCallBack() {
                        @Override
                        public void onPageFinished() {
                            finishRefresh();
                        }
                    })).setWebChromeClient(new CustomWebChromeClient(callback))
                    .setWebView(webView)
                    .interceptUnkownUrl()
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
                    .setAgentWebWebSettings(new GameWebSettings())
                    .setMainFrameErrorView(R.layout.game_sdk_main_frame_error, R.id.game_sdk_root_view)
                    .setPermissionInterceptor(new PermissionInterceptor() {
                        @Override
                        public boolean intercept(String s, String[] strings, String s1) {
                            return true;
                        }
                    }).createAgentWeb().ready().go(url);
        }
        return null;
    }

    /**
     * Unlike the title bar colors in GameActivity, a UIConfig primary color of 0 is returned as
     * is; the default applies only when there is no UIConfig.
     */
    private int getPrimaryColor() {
        UIConfig uiConfig = GameSDKConfig.getUiConfig();
        if (uiConfig != null) {
            return uiConfig.getPrimaryColor();
        } else {
            return DEFAULT_PRIMARY_COLOR;
        }
    }

    public GameWebView getWebView() {
        return webView;
    }

    private void setupBridge(JSCallJavaAction action) {
        // A null action skips the whole setup, including the third-party cookie setting below.
        if (action == null || this.bridge == null) {
            return;
        }
        // GameJsonProcessor forwards serialization to the processor registered with GameZoneSdk.
        bridge.setJsonProcessor(new GameJsonProcessor());
        bridge.enableDebug(GameZoneSdk.isDebugEnabled());
        bridge.registerHandler(webView, new GameJsBridgeHandler(action));
        // setAcceptThirdPartyCookies exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    /**
     * Forwards visibility changes to the bridge; does nothing after release.
     */
    public void setBridgeVisible(boolean visible) {
        if (bridge != null) {
            bridge.onVisibleChanged(visible);
        }
    }

    /**
     * Only clears references; the web view itself is not destroyed here.
     */
    public void release() {
        webView = null;
        bridge = null;
    }
}
