/*
 * Shows a topic page in a WebView and, when the topic is tied to an app, an app download item for
 * that app. loadArguments creates the TopicPresenter and reads either a topic id or a ready
 * TopicInfo. initData then either loads that TopicInfo at once or asks the presenter, which
 * answers through showTopicInfo or showError. loadTopic sets the title, loads or posts the topic
 * URL and, for a positive softId, asks the presenter for the app, whose reply arrives in
 * showAppDetail. The presenter exists only after loadArguments, so that call must come before
 * initData or any retry click.
 */
package com.melrevik.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.library.util.statistic.StatisticUtil;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.ui.base.activity.WebViewAppActivity;
import com.melrevik.ui.base.activity.WebViewAppFragment;
import com.melrevik.ui.detail.DetailLauncher;
import com.melrevik.ui.topic.manager.SearchTopicHandler;
import com.melrevik.ui.topic.model.TopicInfo;
import com.melrevik.ui.topic.view.TopicInfoView;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.ToastUtil;
import com.app.cache.Logger3;
import com.app.cache.TopicPresenter;

public class WebViewTopicFragment extends WebViewAppFragment implements View.OnClickListener, TopicInfoView {

    private static final String TAG = "WebViewTopicFragment";
    public static final String KEY_TOPIC = "key_topic";
    public static final String OPEN_NEW_PAGE_METHOD = "open_new_page_method";
    /**
     * Created in loadArguments and attached to this fragment, so its replies come back through the
     * TopicInfoView methods below.
     */
    private TopicPresenter presenter;
    /**
     * Stays -1 when the arguments lack "topicId", and is appended to every statistic event name
     * sent from this fragment.
     */
    private int topicId;
    private boolean hideTitleBar;
    /**
     * May arrive through the arguments; it is replaced whenever loadTopic accepts a topic, and
     * openNewWebview changes it only for a moment.
     */
    private TopicInfo topicInfo;
    private String extraInfo;

    @Override
    protected boolean isEnabledByDefault() {
        return false;
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();
        presenter = new TopicPresenter();
        presenter.attachView(this);
        Bundle arguments = getArguments();
        if (arguments == null) {
            ToastUtil.show("专题不存在!");
        } else {
            topicId = arguments.getInt("topicId", -1);
            topicInfo = (TopicInfo) arguments.get(KEY_TOPIC);
            extraInfo = arguments.getString("key_topic_extrainfo", "");
            // Only a toast is shown when both id and topic are missing; loading still goes ahead
            // with id -1.
            if (topicId == -1 && topicInfo == null) {
                ToastUtil.show("专题不存在!");
            }
            hideTitleBar = arguments.getBoolean("key_hidden_titlebar", false);
        }
        if (hideTitleBar) {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // A topic that already carries a third_url, such as one passed in by openNewWebview, skips
        // the network request; otherwise the presenter fetches it by id and answers through
        // showTopicInfo or showError.
        if (topicInfo == null || TextUtils.isEmpty(topicInfo.third_url)) {
            StatisticUtil.onEvent("zhuanti_startrequest_" + topicId);
            showLoading();
            presenter.loadTopic(topicId, sourceFrom, extraInfo);
            return;
        }
        loadTopic(topicInfo);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        bindClickListeners();
    }

    private void bindClickListeners() {
        loadFailView.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    @Override
    protected int getPageSourceId() {
        // Gives -1 until a topic is known.
        return topicInfo == null ? -1 : topicInfo.softId;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_loaded_fail:
            case R.id.btn_retry:
                // Retrying reruns initData, so it repeats either the topic request or the direct
                // load.
                if (NetworkUtils2.isNetworkAvailable(ActivityLifecycleManager.getContext())) {
                    initData();
                } else {
                    ToastUtil.show("网络异常,请稍后再试");
                }
                break;
        }
    }

    private void loadTopic(TopicInfo topicInfo) {
        // A topic without a title counts as a failed load and shows the error view instead.
        if (topicInfo == null || TextUtils.isEmpty(topicInfo.title)) {
            showError();
            return;
        }
        if (titleBar != null) {
            titleBar.setTitle(topicInfo.title);
        }
        this.topicInfo = topicInfo;
        reportDeeplinkSuccess(topicInfo.url_source);
        // The handler is told about the topic only if it implements TopicInfoView.
        if (topicManager instanceof TopicInfoView) {
            ((TopicInfoView) topicManager).showTopicInfo(topicInfo);
        }
        Logger3.log(TAG, (Object) ("type " + topicInfo.type));
        Logger3.log(TAG, (Object) ("title " + topicInfo.title));
        Logger3.log(TAG, (Object) ("url " + topicInfo.third_url));
        Logger3.log(TAG, (Object) ("softId " + topicInfo.softId));
        Logger3.log(TAG, (Object) ("disable_link " + topicInfo.disable_link));
        parseWhitelist(topicInfo.deeplinkWhitePackages);
        if (!TextUtils.isEmpty(topicInfo.third_url) && webView != null) {
            StatisticUtil.onEvent("zhuanti_web_requestload_" + topicId);
            // statsId, pageStarted and pageFinished are reset before each new URL load.
            statsId = topicId;
            pageStarted = false;
            pageFinished = false;
            if (topicManager instanceof SearchTopicHandler) {
                Bundle bundle = getArguments();
                // An argument of "get" forces a plain GET even for the search handler; otherwise
                // the handler's post data for useapp_activity_id is sent, and null post data falls
                // back to GET.
                if (bundle != null && "get".equals(bundle.getString(OPEN_NEW_PAGE_METHOD))) {
                    webView.loadUrl(topicInfo.third_url);
                } else {
                    byte[] postData = ((SearchTopicHandler) topicManager).getPostData(topicInfo.useapp_activity_id);
                    if (postData == null) {
                        webView.loadUrl(topicInfo.third_url);
                    } else {
                        // webLayout is given the same URL and body that are posted.
                        webLayout.setPostData(topicInfo.third_url, postData);
                        webView.postUrl(topicInfo.third_url, postData);
                    }
                }
            } else {
                webView.loadUrl(topicInfo.third_url);
            }
        }
        setupDownloadListener(topicInfo.isWashPackage());
        // 未关联应用时只加载专题页面
        if (topicInfo.softId <= 0) {
            downloadMode = 0;
            hideLoading();
        } else {
            downloadMode = 1;
            Logger3.log(TAG, (Object) "softId > 0");
            presenter.loadAppByPackage(topicInfo.softId, topicInfo.packageName, topicInfo.sourceFrom);
        }
    }

    @Override
    protected void onAppLoaded(final App app) {
        appStatusItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtil.onEvent("zhuanti_singleapp_click_" + topicId);
                // A from-page id of -1 is replaced by 84 before opening the detail page.
                int pageSourceId = getFromPageId() == -1 ? 84 : getFromPageId();
                DetailLauncher.openDetailWithFrom(app, topicId, pageSourceId, clickToEvent, "zhuanti_singleapp_click_detaildownload_" + topicId);
                if (!TextUtils.isEmpty(itemClickEvent)) {
                    StatisticUtil.onEvent(itemClickEvent + "1");
                }
            }
        });
    }

    @Override
    protected DownloadCallback createDownloadCallback() {
        return new DownloadCallback() {
            @Override
            public void downloadCallback() {
            }

            @Override
            public void clickCallback(View view, int status, String name) {
                // Events are sent only when the clicked button's name is "下载"; other states are
                // ignored.
                if ("下载".equals(name)) {
                    StatisticUtil.onEvent("zhuanti_singleapp_download_" + topicId);
                    StatisticUtil.onEvent("zhuanti_download_" + topicId);
                    StatisticUtil.onEvent(clickToEvent);
                }
            }
        };
    }

    @Override
    protected void onDeeplinkMismatch() {
        StatisticUtil.onEvent("zhuanti_pullapp_forbidden_" + topicId);
    }

    @Override
    public void showTopicInfo(TopicInfo topicInfo) {
        // The success event is counted even when the fragment is detached, but the topic is loaded
        // only while it is added.
        StatisticUtil.onEvent("zhuanti_requestsucess_" + topicId);
        if (isAdded()) {
            loadTopic(topicInfo);
        }
    }

    @Override
    public void showAppDetail(App app) {
        // Replies that arrive after the fragment is detached are dropped, so no views are touched.
        if (isAdded()) {
            hideLoading();
            currentApp = app;
            bindApp(app);
        }
    }

    @Override
    public void showError() {
        StatisticUtil.onEvent("zhuanti_requestfail_" + topicId);
        if (isAdded()) {
            showErrorView();
        }
    }

    /*
     * 取当前的topic，修改里面的url，启动打开新页面的activity，之后恢复原来的url和标题
     */
    @Override
    public void openNewWebview(String third_url, String title, String open_page_method) {
        // Without a target URL or a current topic there is nothing to hand over, so no page is
        // opened.
        if (TextUtils.isEmpty(third_url) || topicInfo == null) {
            return;
        }
        String oldUrl = topicInfo.third_url;
        String oldTitle = topicInfo.title;
        if (!TextUtils.isEmpty(title)) {
            topicInfo.title = title;
        }
        topicInfo.third_url = third_url;
        Intent intent = new Intent(getActivity(), WebViewAppActivity.class);
        Bundle bundle = new Bundle();
        // The new activity receives this same TopicInfo object, with the new URL and title set on
        // it while the bundle is built.
        bundle.putSerializable(KEY_TOPIC, topicInfo);
        if (!TextUtils.isEmpty(open_page_method)) {
            bundle.putString(OPEN_NEW_PAGE_METHOD, open_page_method);
        }
        intent.putExtras(bundle);
        startActivity(intent);

        // The old URL and title are put back after startActivity, so this fragment's topic keeps
        // its own values.
        topicInfo.third_url = oldUrl;
        topicInfo.title = oldTitle;
    }
}
