/*
 * Shows an ad landing page in a web view and, when an App object is supplied, the download
 * controls for that app. loadArguments reads URL, app, id, deeplink whitelist, wash flag and
 * amount from the arguments, and finishes the page when the bundle or URL is missing. It calls
 * initManager last, which passes settings to the topic handler according to its concrete type.
 * initData then installs the download listener, loads the URL by GET or POST and binds the app.
 * Clicks on the app item open its detail page, and download clicks and deeplink mismatches are
 * reported as statistics events.
 */
package com.melrevik.ui.infostream.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melrevik.data.model.App;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.ui.base.activity.WebViewAppFragment;
import com.melrevik.ui.detail.DetailLauncher;
import com.melrevik.ui.topic.manager.DefaultTopicHandler;
import com.melrevik.ui.topic.manager.GameTopicHandler;
import com.melrevik.util.ToastUtil;

public class WebViewAdFragment extends WebViewAppFragment {
    private static final String LOG_TAG = "WebViewAdFragment";

    public static final String KEY_AD_URL = "key_ad_url";
    public static final String KEY_AD_APP = "key_ad_app";
    public static final String KEY_AD_ID = "key_ad_id";
    public static final String KEY_AD_WASHPACKAGE = "key_ad_washpackage";
    public static final String KEY_AVAILABLE_AMOUNT = "key_available_amount";
    public static final String KEY_AD_DEEPLINKER_WHITE = "key_ad_deeplinker_white";
    public static final String KEY_AD_URL_SOURCE = "key_ad_url_source";
    public static final String KEY_HIDE_TITLE = "key_hide_title";
    public static final String KEY_TIME_LIMIT_DOWNLOAD_ACTIVITY_ID = "key_time_limit_download_activity_id";
    public static final String KEY_AD_POST_URL = "key_ad_post_url";
    public static final String KEY_FROM_XQ_TASK_PAGE = "key_from_xq_task_page";

    private String adUrl;
    private App adApp;
    private int adId;

    /**
     * Passed only to a DefaultTopicHandler in initManager.
     */
    private float availableAmount = 0f;
    /**
     * Only a positive id makes postUrl and fromXqTaskPage get read. Otherwise both stay false.
     */
    private int timeLimitActivityId;
    private boolean postUrl;
    private boolean fromXqTaskPage;

    /**
     * Passed to setupDownloadListener in initData.
     */
    private boolean washPackage;

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        // Hides the loading indicator right after the base class binds its views.
        hideLoading();
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();
        Bundle extra = getArguments();
        // Without arguments every field keeps its default and the page closes.
        if (extra == null) {
            ToastUtil.showToast("信息不存在!");
            finishPage();
            return;
        }
        adUrl = extra.getString(KEY_AD_URL);
        adApp = (App) extra.getSerializable(KEY_AD_APP);
        adId = extra.getInt(KEY_AD_ID, -1);
        parseWhitelist(extra.getString(KEY_AD_DEEPLINKER_WHITE));
        washPackage = extra.getBoolean(KEY_AD_WASHPACKAGE, false);
        availableAmount = extra.getFloat(KEY_AVAILABLE_AMOUNT, 0f);

        // Checked after the whitelist and flags are parsed. An empty or null URL closes the page
        // before the download mode or manager is set up.
        if (TextUtils.isEmpty(adUrl)) {
            ToastUtil.showToast("信息不存在!");
            finishPage();
            return;
        }

        timeLimitActivityId = extra.getInt(KEY_TIME_LIMIT_DOWNLOAD_ACTIVITY_ID, 0);
        if (timeLimitActivityId > 0) {
            postUrl = extra.getBoolean(KEY_AD_POST_URL, false);
            fromXqTaskPage = extra.getBoolean(KEY_FROM_XQ_TASK_PAGE, false);
        }

        // An App object switches to download mode 1 and becomes the inherited app. A plain URL
        // uses mode 0.
        if (adApp != null) {
            // 封装成App对象的，就以下载应用来处理
            downloadMode = 1;
            app = adApp;
        } else {
            downloadMode = 0;
        }
        if (extra.getBoolean(KEY_HIDE_TITLE)) {
            titleBar.setVisibility(View.GONE);
        }
        // Runs last so that availableAmount, timeLimitActivityId and fromXqTaskPage are already
        // set when the handler is configured.
        initManager(extra.getInt(KEY_AD_URL_SOURCE, 0));
    }

    @Override
    protected void initManager(final int from) {
        super.initManager(from);
        // The handler's concrete type decides which settings it receives. Any other type gets only
        // the base setup.
        if (topicManager instanceof DefaultTopicHandler) {
            DefaultTopicHandler pageManager = (DefaultTopicHandler) topicManager;
            pageManager.setAvailableAmount(availableAmount);
        } else if (topicManager instanceof GameTopicHandler) {
            GameTopicHandler gameTopicManager = (GameTopicHandler) topicManager;
            gameTopicManager.configure(timeLimitActivityId, fromXqTaskPage);
        }
    }


    @Override
    protected void initData() {
        // 是否需要删包
        setupDownloadListener(washPackage);
        // Installs the download listener first, then loads the URL.
        if (!TextUtils.isEmpty(adUrl) && webView != null) {
            // POST is used only for a GameTopicHandler with postUrl set. When the handler has no
            // post data for the activity, the page falls back to a plain GET.
            if(postUrl && topicManager instanceof GameTopicHandler) {
                GameTopicHandler gameTopicHandler = (GameTopicHandler) topicManager;
                byte[] postData = gameTopicHandler.getPostData(timeLimitActivityId);
                if (postData == null) {
                    webView.loadUrl(adUrl);
                } else {
                    // Gives webLayout the same URL and body that the web view then posts.
                    webLayout.setPostData(adUrl, postData);
                    webView.postUrl(adUrl, postData);
                }
            } else {
                webView.loadUrl(adUrl);
            }
        }
        if (adApp != null) {
            bindApp(adApp);
        }
    }

    @Override
    protected int getPageSourceId() {
        // Gives the app's sid, or -1 for a plain URL ad.
        return adApp != null ? adApp.sid : -1;
    }

    @Override
    protected void onAppLoaded(final App app) {
        // 绑定item click
        appStatusItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing source id (-1) is passed to the detail page as 0.
                int sourceId = (getSourceId() != -1) ? getSourceId() : 0;
                DetailLauncher.openDetailWithFrom(app,
                        -1, sourceId, clickToEvent, "");
                StatisticReporter.reportEvent(itemClickEvent);
            }
        });
    }

    @Override
    protected DownloadCallback createDownloadCallback() {
        return new DownloadCallback() {
            @Override
            public void clickCallback(View v, int type, String from) {
                // Only clicks whose origin label is the download label report the click event.
                if ("下载".equals(from)) {
                    StatisticReporter.reportEvent(clickToEvent);
                }
            }

            @Override
            public void downloadCallback() {
            }
        };
    }

    @Override
    protected void onDeeplinkMismatch() {
        // The event name ends with the ad id, which is -1 when the arguments lacked it.
        StatisticReporter.reportEvent("hotspot_pullapp_forbidden_" + adId);
    }
}
