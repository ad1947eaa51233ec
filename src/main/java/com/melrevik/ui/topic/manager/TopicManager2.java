package com.melrevik.ui.topic.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.light2345.xbridge.H5UserInfo;
import com.light2345.xbridge.PublicHandler;
import com.melrevik.library.ui.widget.BridgeWebView2;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.download.dao.DownloadInfo;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.base.activity.bridge.BaseBridgeWebFragment;
import com.melrevik.ui.base.activity.bridge.IBridgeTrafficHandler;
import com.melrevik.ui.topic.view.PageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handler of the XBridge calls of a bridge web page (BaseBridgeWebFragment), and the events the
 * app pushes to that page.
 * <p>
 * A custom call sends {"method": name, ...}; the methods are those of PageView (closeWebview,
 * openNewWebview, setTitle, addHeaderReferer, setPlatformParams), interceptBack, and for the detail
 * page getCurrentAppInfo and receiverAppSuccess. Events go to window.name(json) of the page.
 */
public class TopicManager2 extends PublicHandler {

    /** 页面要求自己处理返回键 */
    public final AtomicBoolean interceptBack = new AtomicBoolean(false);

    private BridgeWebView2 webView;
    private PageView pageView;
    private IBridgeTrafficHandler trafficHandler;
    private final int pageSource;
    private boolean hasFocus;
    private boolean hasTitleBar = true;
    private boolean myCommentPage;
    private boolean switchToGiftTab;
    private boolean destroyed;

    public TopicManager2(BaseBridgeWebFragment fragment, BridgeWebView2 webView, int pageSource) {
        this.pageView = fragment;
        this.webView = webView;
        this.pageSource = pageSource;
    }

    public void attach(BaseBridgeWebFragment fragment) {
        this.pageView = fragment;
    }

    public void setTrafficHandler(IBridgeTrafficHandler trafficHandler) {
        this.trafficHandler = trafficHandler;
    }

    public void setHasFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;
        pushEvent("onFocusChanged", "hasFocus", hasFocus);
    }

    public void setHasTitleBar(boolean hasTitleBar) {
        this.hasTitleBar = hasTitleBar;
    }

    public void setMyCommentPage(boolean myCommentPage) {
        this.myCommentPage = myCommentPage;
    }

    public void setSwitchToGiftTab(boolean switchToGiftTab) {
        this.switchToGiftTab = switchToGiftTab;
    }

    /**
     * Tells the loaded page how it is shown: its source, title bar, tab and focus.
     */
    public void onPageFinished() {
        JSONObject json = new JSONObject();
        try {
            json.put("pageSource", pageSource);
            json.put("hasTitleBar", hasTitleBar);
            json.put("myCommentPage", myCommentPage);
            json.put("switchToGiftTab", switchToGiftTab);
            json.put("hasFocus", hasFocus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs("onPageState", json.toString());
    }

    public void onResume() {
        callJs("onResume", "{}");
    }

    public void onDataReady() {
        callJs("onDataReady", "{}");
    }

    public void onSignInSuccess() {
        callJs("onSignInSuccess", "{}");
    }

    public void refreshDownloadStatus() {
        callJs("refreshDownloadStatus", "{}");
    }

    public void onDownloadCompleted(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        pushEvent("onDownloadCompleted", "packageName", downloadInfo.getPackageName());
    }

    /**
     * The back key, while the page intercepts it: the page decides what going back means.
     */
    public void handleBack() {
        callJs("onBackPressed", "{}");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JSONObject json = new JSONObject();
        try {
            json.put("requestCode", requestCode);
            json.put("resultCode", resultCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs("onActivityResult", json.toString());
    }

    public void destroy() {
        destroyed = true;
        webView = null;
        pageView = null;
        trafficHandler = null;
    }

    @Override
    public boolean isLogin(Context context, JSONObject json) {
        return Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext());
    }

    @Override
    public H5UserInfo getPublicUserInfo(Context context, JSONObject json) {
        if (!isLogin(context, json)) {
            return null;
        }
        Account account = Account.getExistedInstance();
        H5UserInfo info = new H5UserInfo();
        info.passId = account.getUserInfo(5, ActivityLifecycleManager.getContext());
        info.nick = account.getUserInfo(1, ActivityLifecycleManager.getContext());
        info.profilePhoto = account.getUserInfo(6, ActivityLifecycleManager.getContext());
        return info;
    }

    @Override
    public void handlerCustom(Context context, String data, CallBackFunction function) {
        if (destroyed || TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            return;
        }
        String method = json.optString("method");
        if ("closeWebview".equals(method)) {
            if (pageView != null) {
                pageView.closeWebview();
            }
        } else if ("openNewWebview".equals(method)) {
            if (pageView != null) {
                pageView.openNewWebview(json.optString("url"), json.optString("title"), json.optString("extra"));
            }
        } else if ("setTitle".equals(method)) {
            if (pageView != null) {
                pageView.setTitleTxt(json.optString("title"), parseColor(json.optString("color")),
                        json.optBoolean("backgroundColor", true));
            }
        } else if ("addHeaderReferer".equals(method)) {
            if (pageView != null) {
                pageView.addHeaderReferer(json.optString("matchUrl"), json.optString("referer"));
            }
        } else if ("setPlatformParams".equals(method)) {
            if (pageView != null) {
                pageView.setPlatformParams(json.optString("params"));
            }
        } else if ("interceptBack".equals(method)) {
            interceptBack.set(json.optBoolean("intercept", false));
        } else if ("getCurrentAppInfo".equals(method)) {
            if (trafficHandler != null && function != null) {
                function.onCallBack(trafficHandler.getCurrentAppInfo());
            }
        } else if ("receiverAppSuccess".equals(method)) {
            if (trafficHandler != null) {
                trafficHandler.receiverAppSuccess(json.optString("event"), json.optBoolean("videoShow"),
                        json.optInt("indexItem"), json.optBoolean("videoSearch"), json.optBoolean("appSuccess"));
            }
        }
    }

    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    private void pushEvent(String function, String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs(function, json.toString());
    }

    private void callJs(final String function, final String json) {
        final BridgeWebView2 view = webView;
        if (destroyed || view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    view.loadUrl("javascript:window." + function + "&&window." + function + "("
                            + JSONObject.quote(json) + ");");
                }
            }
        });
    }
}
