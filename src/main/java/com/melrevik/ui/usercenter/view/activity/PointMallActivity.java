/*
 * Hosts a WebView points mall. The launching intent carries a "url" extra, and initWebView
 * replaces it with a signed credit-mall or goods-record URL when it matches one of the two base
 * addresses, then hands it to PointMallPresenter; PointMallView callbacks implemented here let the
 * WebView be loaded and loading, retry and page visibility be toggled. handleUrl intercepts
 * navigation and reads keywords in the URL to open another instance of this activity or to close
 * instances. Every instance shares a static stack, with the earliest still open at index 0, and
 * static reloadPending and lastLocalLogin flags, so back and resume behaviour depend on how many
 * are open. Page scripts reach the app through two JavaScript bridges, "pmall" and "duiba_app".
 */
package com.melrevik.ui.usercenter.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.melrevik.R;
import com.melrevik.library.http.ServerConfig;
import com.melrevik.library.security.SecJob;
import com.melrevik.library.util.WebViewUtil;
import com.melrevik.library.util.ViewUtils;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.AccountManager2;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.usercenter.view.PointMallView;
import com.melrevik.ui.widget.TitleBar;
import com.melrevik.util.Profile;
import com.melrevik.util.ToastUtil;
import com.melrevik.util.di.components.ApplicationComponent;
import com.app.cache.DownloadCountFormatter;
import com.app.cache.Logger3;
import com.app.cache.PointMallPresenter;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class PointMallActivity extends ImmersiveActivity implements PointMallView {
    private static final String LOG_TAG = "PointMallActivity";

    public static final int FROM_TASK_CENTER = 1;
    /**
     * When the root instance closes and its intent carries EXTRA_FROM equal to FROM_TASK_CENTER,
     * finishActivity reopens the task center.
     */
    public static final String EXTRA_FROM = "extra_from";

    /**
     * Both base URLs are built once, at class load, from ServerConfig's base URL at that moment.
     * initWebView also compares the incoming url extra against them as keys.
     */
    private static final String CREDIT_MALL_URL = ServerConfig.getBaseUrl() + "/index.php?c=goods&d=getCreditMall";
    private static final String GOODS_RECORD_URL = ServerConfig.getBaseUrl() + "/index.php?c=goods&d=goodsRecord";

    /**
     * Read in onResume. When it is set and the page URL contains "duiba", only the root instance
     * reloads and clears it; any other instance leaves it alone. reloadCurrentPage also clears it
     * on the root.
     */
    public static boolean reloadPending = false;

    @Bind(R.id.tv_btn_buy_log)
    TextView tvBuyLogButton;

    @Bind(R.id.web_layout)
    FrameLayout webLayout;

    private WebView webView;
    PointMallPresenter webController = new PointMallPresenter();

    /**
     * Holds the local-login state from the last buildUserInfoJson call. reloadCurrentPage compares
     * against it so that it reacts only to a change to logged-in.
     */
    private static boolean lastLocalLogin;

    /**
     * Comes from the intent or from a redirect result. When the page navigates to exactly this
     * URL, handleUrl loads it in place.
     */
    private String currentUrl;
    /**
     * Set by onReceivedError and reset before each new load or navigation. onPageFinished passes
     * it to the presenter.
     */
    private boolean loadError;
    /**
     * When true, the next onPageFinished clears the WebView history, so back cannot reach pages
     * from before a retry, login reload or forced home load.
     */
    private boolean clearHistoryPending = false;
    @Bind(R.id.rl_progress)
    RelativeLayout rl_progress;
    @Bind(R.id.cp_progress)
    View cp_progress;
    @Bind(R.id.rl_retry)
    RelativeLayout rl_retry;
    @Bind(R.id.btn_retry)
    View btn_retry;


    /**
     * Set on the root instance by a dbbackrootrefresh link, and the next onResume reloads and
     * clears it. onActivityResult clears it after loading a returned URL so the two loads don't
     * overlap.
     */
    protected boolean needReloadOnResume = false;

    @Bind(R.id.title_bar_layout)
    TitleBar mTitleBar;
    /**
     * Used both as the request code for dbnewopen children and as the result code that
     * dbbackrefresh returns. onActivityResult checks the result code.
     */
    private int redirectRequestCode = 101;
    /**
     * Skips the presenter's resume on the first onResume, because onCreate has already started the
     * load.
     */
    private boolean firstResume = true;

    // Open mall pages, the root page at index 0
    private static Stack<PointMallActivity> activityStack;

    /**
     * Carries the bare CREDIT_MALL_URL. initWebView recognises it and swaps in the signed URL, so
     * the user data is read when the page opens, not when the intent is built.
     */
    public static Intent createCreditMallIntent() {
        Intent intent = new Intent("com.melrevik.ui.usercenter.view.activity.PointMallActivity");
        intent.putExtra("url", CREDIT_MALL_URL);
        return intent;
    }

    /**
     * The signed mall URL is built here and the encoded target is appended as dbredirect. If
     * dbRedirect is null or empty, or encoding throws, param stays empty and the plain signed URL
     * is used. The result never equals CREDIT_MALL_URL, so initWebView loads it unchanged.
     */
    public static Intent createRedirectIntent(String dbRedirect) {
        String url = buildCreditMallUrl();
        String param = "";
        try {
            param = URLEncoder.encode(dbRedirect, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(param)) {
            url += "&dbredirect=" + param;
        }
        Intent intent = new Intent("com.melrevik.ui.usercenter.view.activity.PointMallActivity");
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_mall);
        ButterKnife.bind(this);

        // The stack is created lazily and this instance is pushed before initWebView. initWebView
        // may call finishActivity, which returns early when the stack is null and otherwise
        // removes this instance from it.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.push(this);

        // Must attach before initWebView, which calls webController.loadPage.
        webController.attachView(this);
        initWebView(savedInstanceState);
        // A click on the title bar acts the same as the back key.
        mTitleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pauseTimers and resumeTimers act on every WebView in the process, not only this one.
        if (webView != null) {
            webView.resumeTimers();
        }

        if (!firstResume) {
            webController.resume();
        }

        // Priority order: an explicit reload request comes first, then the shared reloadPending
        // flag, and otherwise the page is told it is visible again by calling its onDBNewOpenBack
        // function, if the page defines one.
        if (needReloadOnResume) {
            showLoading();
            webView.reload();
            needReloadOnResume = false;
        } else {
            // If the flag is set but this instance is not the root, or the page URL has no
            // "duiba", nothing happens and the flag stays set for the root.
            if (reloadPending) {
                if (isDuibaUrl(webView.getUrl())) {
                    if (isRootActivity()) {
                        showLoading();
                        webView.reload();
                        reloadPending = false;
                    }
                }
            } else {
                // evaluateJavascript needs API 19. Older releases run the same script through a
                // javascript: URL, and in both cases the result is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            onJsResult((String) value);
                        }

                        public void onJsResult(String result) {

                        }
                    });
                } else {
                    webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
                }

            }
        }

        firstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached and the WebView released before the views are unbound and the
        // instance leaves the shared stack.
        webController.destroy();
        WebViewUtil.release(webView);
        ButterKnife.unbind(this);
        if (activityStack != null) {
            activityStack.remove(this);
        }
    }

    /**
     * If the WebView is null, the URL is empty or the URL contains "duiba", the activity closes
     * with result code 99. Any other page goes back through the WebView history first and closes
     * only when no history is left.
     */
    private void handleBack() {
        if (webView == null || TextUtils.isEmpty(webView.getUrl()) || webView.getUrl().contains("duiba")) {
            setResult(99, new Intent());
            finishActivity(this);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishActivity(this);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // The back key is consumed here, so the default finish never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initWebView(final Bundle savedInstanceState) {
        if (getIntent() != null) {
            currentUrl = getIntent().getStringExtra("url");
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView = new WebView(this);
        webView.setLayoutParams(layoutParams);
        webLayout.addView(webView);

        WebViewUtil.setup(webView);
        // These names are exposed to page scripts as window.pmall and window.duiba_app.
        webView.addJavascriptInterface(new PmallJsBridge(), "pmall");
        webView.addJavascriptInterface(new DuibaJsBridge(), "duiba_app");
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        // Download requests are ignored, and handleUrl also drops .apk links.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            }
        });

        // A missing or empty url extra closes the activity at once. Otherwise the bare base URLs
        // gain signed parameters; for example, CREDIT_MALL_URL becomes
        // CREDIT_MALL_URL&zsVerCode=...&zsData=...&sysVerCode=..., and any other URL loads as
        // given.
        if (TextUtils.isEmpty(currentUrl)) {
            finishActivity(this);
        } else {
            String loadUrl;
            if (CREDIT_MALL_URL.equals(currentUrl)) {
                loadUrl = buildCreditMallUrl();
            } else if (GOODS_RECORD_URL.equals(currentUrl)) {
                loadUrl = buildGoodsRecordUrl();
            } else {
                loadUrl = currentUrl;
            }

            // The first load goes through the presenter, not straight to the WebView.
            webController.loadPage(loadUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child opened by dbnewopen that closes with dbbackrefresh returns redirectRequestCode
        // and a URL. This runs before onResume, so clearing needReloadOnResume stops onResume from
        // reloading over the new page.
        if (resultCode == redirectRequestCode) {
            if (data != null && data.getStringExtra("url") != null) {
                currentUrl = data.getStringExtra("url");
                webView.loadUrl(currentUrl);
                needReloadOnResume = false;
            }
        }
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each navigation starts with no error. URLs containing "autologin" show the spinner
            // while they redirect.
            loadError = false;
            if (!TextUtils.isEmpty(url) && url.contains("autologin")) {
                showLoading();
            }
            return handleUrl(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // History is cleared only once the new page has finished, so the page that triggered
            // the reload is dropped from back history.
            if (clearHistoryPending) {
                clearHistoryPending = false;
                view.clearHistory();
            }

            webController.onPageFinished(loadError);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadError = true;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the request instead of letting it proceed.
            if (handler != null) {
                handler.cancel();
            }
        }
    };

    /**
     * Returns true when the URL was handled here and the WebView must not load it. The only false
     * return is for a non-http scheme that no installed app can open, which leaves the WebView to
     * deal with it.
     */
    protected boolean handleUrl(WebView webView, String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return true;
        }

        Uri uri = Uri.parse(url);
        // currentUrl is the URL taken from the intent or redirect. Navigating to it loads it
        // explicitly in this WebView.
        if (currentUrl.equals(url)) {
            webView.loadUrl(url);
            return true;
        }

        if (url.startsWith("tel:")) {
            //startWithTel
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        }

        // Any scheme other than http or https goes to an external app only when at least one
        // activity resolves the intent.
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            try {
                //规避抛外异常
                PackageManager packageManager = this.getPackageManager(); // 获取 packageManager
                Intent intent;
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY); // 获取所有能够处理该 Intent 的 Activity
                if (list.size() > 0) // 有 Activity 可以处理该 Intent
                {
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
            }
            return false;
        }

        // Login is started natively and the page is not loaded.
        if ("/client/dblogin".equals(uri.getPath())) {
            launchLogin();
            return true;
        }

        // Order matters because of substring overlap: "dbbackrefresh", "dbbackroot" and
        // "dbbackrootrefresh" all contain "dbback", and "dbbackrootrefresh" contains "dbbackroot",
        // so the longer keywords must be tested before the shorter ones.
        if (url.contains("dbnewopen")) {
            Intent intent = new Intent();
            intent.setClass(this, this.getClass());
            // For example, ".../page?dbnewopen=1" becomes ".../page?none=1", so the URL passed to
            // the child no longer carries the keyword.
            url = url.replace("dbnewopen", "none");
            intent.putExtra("url", url);
            startActivityForResult(intent, redirectRequestCode);
        } else if (url.contains("dbbackrefresh")) {
            url = url.replace("dbbackrefresh", "none");
            Intent intent = new Intent();
            intent.putExtra("url", url);
            setResult(redirectRequestCode, intent);
            finishActivity(this);
        } else if (url.contains("dbbackrootrefresh")) {
            // With one instance there is no root to return to, so this one closes. Otherwise the
            // bottom instance is flagged to reload on resume and every instance above it finishes.
            if (activityStack.size() == 1) {
                finishActivity(this);
            } else {
                activityStack.get(0).needReloadOnResume = true;
                finishToRoot();
            }
        } else if (url.contains("dbbackroot")) {
            if (activityStack.size() == 1) {
                finishActivity(this);
            } else {
                finishToRoot();
            }
        } else if (url.contains("dbback")) {
            finishActivity(this);
        } else {
            // APK links are swallowed without loading or downloading.
            if (url.endsWith(".apk") || url.contains(".apk?")) {
                return true;
            }

            // Any other http or https link loads in this same WebView.
            webView.loadUrl(url);
        }
        return true;
    }

    @OnClick(R.id.tv_btn_buy_log)
    void onBuyLogButtonClicked() {
        // A second tap in quick succession is ignored.
        if (ViewUtils.isFastClick(tvBuyLogButton)) {
            return;
        }
        String loadUrl = buildGoodsRecordUrl();
        webController.showUrl(loadUrl);
    }

    @OnClick(R.id.btn_retry)
    void onButtonRetryClick() {
        if (ViewUtils.isFastClick(btn_retry)) {
            return;
        }
        if (webController != null) {
            // Reloads the page currently shown and clears history once it finishes, so back skips
            // the failed attempt.
            clearHistoryPending = true;
            webController.showUrl(webView.getUrl());
        }
    }

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // 地理位置
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // New-window requests are pointed at this same WebView, so window.open or
            // target=_blank links load in place and no second WebView is created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(webView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title replaces the title bar text only when the title is non-empty.
            if (!TextUtils.isEmpty(title) && mTitleBar != null) {
                mTitleBar.setTitle(title);
            }
        }
    };

    /**
     * Appends the app version code, encrypted user info and the OS API level. If encryption or
     * encoding throws, zsData stays empty and the URL is still built with an empty zsData. The
     * method is static so createRedirectIntent can use it without an instance, and it updates
     * lastLocalLogin as a side effect.
     */
    private static String buildCreditMallUrl() {
        String userInfoJson = buildUserInfoJson();
        String zsData = "";
        try {
            zsData = URLEncoder.encode(SecJob.encrypt(ActivityLifecycleManager.getContext(),
            		userInfoJson, 1), "utf-8");
        } catch (Exception e) {
        }
        String buildUrl = CREDIT_MALL_URL + "&zsVerCode=" + String.valueOf(Profile.VERSION_CODE) + "&zsData=" + zsData +
                "&sysVerCode=" + Build.VERSION.SDK_INT;
        return buildUrl;
    }

    /**
     * Same signing as buildCreditMallUrl but without sysVerCode.
     */
    private String buildGoodsRecordUrl() {
        String userInfoJson = buildUserInfoJson();
        String zsData = "";
        try {
            zsData = URLEncoder.encode(SecJob.encrypt(ActivityLifecycleManager.getContext(),
            		userInfoJson, 1), "utf-8");
        } catch (Exception e) {
        }
        String buildUrl = GOODS_RECORD_URL + "&zsVerCode=" + String.valueOf(Profile.VERSION_CODE) + "&zsData=" + zsData;
        return buildUrl;
    }

    /**
     * Serialises the account's uid, passid and token with the current time in milliseconds as ts,
     * so every call gives a different payload. It also records the local-login state into
     * lastLocalLogin, which reloadCurrentPage later compares against.
     */
    private static String buildUserInfoJson() {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<String, String>();

        String uid = Account.getExistedInstance().getUserInfo(2, ActivityLifecycleManager.getContext());
        String passport = Account.getExistedInstance().getUserInfo(5, ActivityLifecycleManager.getContext());
        String md5Token = Account.getExistedInstance().getUserInfo(12, ActivityLifecycleManager.getContext());
        lastLocalLogin = Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext());
        String ts = String.valueOf(System.currentTimeMillis());

        params.put("uid", uid);
        params.put("passid", passport);
        params.put("token", md5Token);
        params.put("ts", ts);

        String userInfoJson = gson.toJson(params);
        return userInfoJson;
    }

    @Override
    public void showWebViewPage() {
        Logger3.log(LOG_TAG, "showWebViewPage");
        // The web area is shown only once the WebView exists.
        if (webLayout != null && webView != null) {
            webLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideWebViewPage() {
        Logger3.log(LOG_TAG, "hideWebViewPage");
        if (webLayout != null) {
            webLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void loadUrl(String url) {
        // Resets loadError so a failure from the earlier page isn't reported for this load.
        loadError = false;
        webView.loadUrl(url);
    }

    @Override
    public void reloadCurrentPage() {
        Logger3.log(LOG_TAG, "reloadCurrentPage");
        if (webView != null) {
            boolean isLocalLogin = Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext());
            // Only a change from logged-out to logged-in since the last URL build triggers a
            // reload. A logout or an unchanged state does nothing.
            if (isLocalLogin && isLocalLogin != lastLocalLogin) {
                showLoading();
                // This local currentUrl shadows the field, which stays unchanged.
                String currentUrl = webView.getUrl();
                // Credit-mall pages are rebuilt with fresh signed data. In a child instance a
                // duiba page is wrapped as dbredirect on a fresh mall URL, while the root just
                // reloads the mall and uses up reloadPending. Any other page reloads its current
                // URL.
                if (currentUrl != null && currentUrl.startsWith(CREDIT_MALL_URL)) {
                    currentUrl = buildCreditMallUrl();
                } else if (isDuibaUrl(currentUrl)) {
                    if (!isRootActivity()) {
                        try {
                            // If encoding throws, currentUrl keeps the unwrapped duiba URL.
                            currentUrl = buildCreditMallUrl() + "&dbredirect=" + URLEncoder.encode(currentUrl, "utf-8");
                        } catch (Exception e) {
                        }
                    } else {
                        currentUrl = buildCreditMallUrl();
                        reloadPending = false;
                    }
                }
                clearHistoryPending = true;
                loadError = false;
                webView.loadUrl(currentUrl);
            }
        }
    }

    @Override
    public void forceToHomePage() {
        if (webView != null) {
            // Always loads a freshly signed mall URL and clears history once it finishes, so back
            // doesn't return to the previous page.
            String currentUrl = buildCreditMallUrl();
            loadError = false;
            clearHistoryPending = true;
            webView.loadUrl(currentUrl);
        }
    }

    @Override
    public void showLoading() {
        Logger3.log(LOG_TAG, "showLoading");
        if (rl_progress != null && cp_progress != null) {
            // isShown also checks the ancestors, so the early return happens only when both views
            // are actually visible on screen.
            if (rl_progress.isShown() && cp_progress.isShown()) {
                return;
            }
            rl_progress.setVisibility(View.VISIBLE);
            cp_progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        Logger3.log(LOG_TAG, "hideLoading");
        if (rl_progress != null && cp_progress != null) {
            if (!cp_progress.isShown() && !rl_progress.isShown()) {
                return;
            }
            cp_progress.setVisibility(View.GONE);
            rl_progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void showRetry() {
        Logger3.log(LOG_TAG, "showRetry");
        if (rl_retry != null) {
            rl_retry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRetry() {
        Logger3.log(LOG_TAG, "hideRetry");
        if (rl_retry != null) {
            rl_retry.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CONTEXT_LEAK")
    @Override
    public Context context() {
        // Returns the context held by ActivityLifecycleManager, not this activity.
        return ActivityLifecycleManager.getContext();
    }

    private void launchLogin() {
        // The bridges call this from the WebView's JavaScript thread, so starting login is posted
        // to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccountManager2.getInstance().startLogin();
            }
        });
    }

    /**
     * JavascriptInterface methods run on a background thread, so each UI change is posted through
     * runOnUiThread. For the show flags, 1 shows and 0 hides, and any other value is ignored.
     */
    class PmallJsBridge {
        @JavascriptInterface
        public void showBuyLogButton(final int show) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (show == 1) {
                        if (tvBuyLogButton != null) {
                            tvBuyLogButton.setVisibility(View.VISIBLE);
                        }
                    } else if (show == 0) {
                        if (tvBuyLogButton != null) {
                            tvBuyLogButton.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void forceToHomePage() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webController != null) {
                        webController.forceHomePage();
                    }
                }
            });
        }

        @JavascriptInterface
        public void login() {
            launchLogin();
        }

        @JavascriptInterface
        public void showLoadingView(final int show) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (show == 1) {
                        showLoading();
                    } else if (show == 0) {
                        hideLoading();
                    }
                }
            });
        }

        @JavascriptInterface
        public void updatePageTitle(final String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(title) && mTitleBar != null) {
                        mTitleBar.setTitle(title);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onUserPointChanged(int point) {
            // Runs on the bridge thread without posting, and forwards only positive point values.
            if (point > 0) {
                ApplicationComponent applicationComponent = PointMallActivity.this.getApplicationComponent();
                if (applicationComponent != null) {
                    applicationComponent.taskManager().updateAccountPoint(point);
                }
            }
        }

        @JavascriptInterface
        public void toTaskCenter() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Started from the context supplied by ActivityLifecycleManager, so
                    // FLAG_ACTIVITY_NEW_TASK is added.
                    Intent intent = TaskCenterActivity.createCreditMallIntent(ActivityLifecycleManager.getContext());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityLifecycleManager.getContext().startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void toBindMobile() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AccountManager2.getInstance().startBindMobile(PointMallActivity.this);
                }
            });
        }

        @JavascriptInterface
        public void toUserCenter() {

        }
    }

    class DuibaJsBridge {
        @JavascriptInterface
        public void copyCode(final String code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Copies only a non-empty code and confirms the copy with a toast.
                    if (!TextUtils.isEmpty(code)) {
                        DownloadCountFormatter.copyToClipboard(code);
                        ToastUtil.show(R.string.dialog_gift_get_copy_success);
                    }
                }
            });
        }

        @JavascriptInterface
        public void login() {
            launchLogin();
        }

        @JavascriptInterface
        public void localRefresh(final String adMatrixUrl) {

        }
    }

    /**
     * Pops and finishes every instance above index 0; for example, with 3 instances the loop runs
     * twice and leaves only the root. The popped instances are already off the stack, so their
     * later removal in onDestroy finds nothing.
     */
    public void finishToRoot() {
        if (activityStack == null) {
            return;
        }

        int count = activityStack.size();
        for (int i = 0; i < count - 1; i++) {
            PointMallActivity activity = activityStack.pop();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Removes the instance from the shared stack before finishing it, so isRootActivity gives the
     * right answer to other instances. The task-center check uses this instance's root state and
     * intent, not the activity passed in.
     */
    public void finishActivity(Activity activity) {
        if (activityStack == null || activity == null) {
            return;
        }
        if (isRootActivity() && getIntent().getIntExtra(EXTRA_FROM, 0) == FROM_TASK_CENTER) {
            Intent intent = TaskCenterActivity.createCreditMallIntent(this);
            startActivity(intent);
        }
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    private boolean isRootActivity() {
        // Root here means the only open instance, not whichever one is at index 0.
        return activityStack != null && activityStack.size() == 1;
    }

    private boolean isDuibaUrl(String url) {
        // Matches "duiba" anywhere in the URL, so a query parameter containing it also counts.
        return !TextUtils.isEmpty(url) && url.contains("duiba");
    }
}
