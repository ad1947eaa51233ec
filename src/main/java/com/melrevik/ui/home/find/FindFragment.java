/*
 * Shows a game-center web page in a bridge web fragment. readArguments resolves the URL, falling
 * back to the server base URL plus a fixed path, and loadData loads it into webView once both are
 * present. bindViews hides the loading view and title bar and installs a reload action that checks
 * connectivity first. The download-callback and app-data hooks return null or do nothing.
 */
package com.melrevik.ui.home.find;

import android.text.TextUtils;
import android.view.View;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.library.http.ServerConfig;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.ui.base.activity.bridge.BaseBridgeWebFragment;
import com.melrevik.util.AppUtil;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.ToastUtil;

public class FindFragment extends BaseBridgeWebFragment {
    /**
     * Path appended to ServerConfig.getBaseUrl() when AppUtil supplies no URL.
     */
    public static final String GAME_CENTER_URL = "/template/h5/game-center/game-center.html";
    private String gameCenterUrl;

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    protected boolean isAutoLoadEnabled() {
        return false;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        hideLoading();
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
        setReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, only a toast is shown; otherwise the loading view is shown before
                // loadData retries the page.
                if (!NetworkUtils2.isConnected(ActivityLifecycleManager.getContext())) {
                    ToastUtil.show(R.string.net_error_later_try);
                } else {
                    showLoading();
                    loadData();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // topicManager may be null, so onResume is forwarded only when it exists.
        if (topicManager != null) {
            topicManager.onResume();
        }
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        gameCenterUrl = AppUtil.getGameCenterUrl();
        // Example: a null or empty value from AppUtil becomes the base URL followed by
        // GAME_CENTER_URL.
        if (TextUtils.isEmpty(gameCenterUrl)) {
            gameCenterUrl = ServerConfig.getBaseUrl() + GAME_CENTER_URL;
        }
    }

    @Override
    protected void loadData() {
        // Does nothing while webView is null or the URL is empty.
        if (!TextUtils.isEmpty(gameCenterUrl) && webView != null) {
            webView.loadUrl(gameCenterUrl);
        }
    }

    @Override
    protected DownloadCallback createDownloadCallback() {
        // No download callback is supplied to the base fragment.
        return null;
    }

    @Override
    protected void bindAppData(App appData) {

    }

    @Override
    protected void onAppForbidden() {

    }
}
