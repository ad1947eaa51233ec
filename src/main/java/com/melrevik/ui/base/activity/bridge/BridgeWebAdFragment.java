/*
 * Ad page fragment that reads an ad URL, an optional App, an ad id, a deep-link whitelist and a
 * wash-package flag from its arguments. It then loads the URL and shows the app card when an App
 * was given. In hide-all mode it hides the title bar and progress and loads nothing.
 */
package com.melrevik.ui.base.activity.bridge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melrevik.data.model.App;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.ui.detail.DetailLauncher;
import com.melrevik.util.ToastUtil;

/**
 * Description :专门用于广告的显示
 */

public class BridgeWebAdFragment extends BaseBridgeWebFragment {

    private static final String TAG2 = "BridgeWebAdFragment";
    private String adUrl;
    private int adId;//标注广告ID
    private App app2; //应用的实体对象

    private boolean washPackage;

    private boolean hideAll; //隐藏所有

    //提供外部的传值的常量
    public static final String KEY_AD_URL = "key_ad_url";
    public static final String KEY_AD_APP = "key_ad_app";
    public static final String KEY_AD_ID = "key_ad_id";
    public static final String KEY_AD_HIDE_ALL = "key_ad_hide_all";
    public static final String KEY_AD_WASHPACKAGE = "key_ad_washpackage";
    public static final String KEY_AD_DEEPLINK_WHITE="key_ad_deeplinker_white";

    @Override
    protected void bindViews(View contentView) {
        super.bindViews(contentView);
        // Hides the loading view as soon as the views are bound, instead of waiting for the page
        // to load.
        hideLoading();
    }

    @Override
    protected void onAppForbidden() {
        // The event name carries the ad id, which is -1 when the arguments gave none.
        StatisticReporter.reportEvent("hotspot_pullapp_forbidden_" + adId);
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        Bundle args = getArguments();
        if (args == null) {
            ToastUtil.showText("信息不存在!");
            showError();
            return;
        }
        // Returns before reading the other keys, so adUrl stays null, contentMode stays -1, and
        // loadData returns at once.
        hideAll = args.getBoolean(KEY_AD_HIDE_ALL) ;
        if(hideAll){ //如果隐藏
            titleBar.setVisibility(View.GONE);
            webLayout.hideProgress();
            return ;
        }
        adUrl = args.getString(KEY_AD_URL);
        app2 = (App) args.getSerializable(KEY_AD_APP);
        adId = args.getInt(KEY_AD_ID, -1);
        setDeeplinkWhiteList(args.getString(KEY_AD_DEEPLINK_WHITE));
        //是否清洗，默认不清洗
        washPackage = args.getBoolean(KEY_AD_WASHPACKAGE,false);
        // Pages whose URL contains "my-comment" are flagged on the topic manager, which only
        // exists for a BridgeWebView2.
        if (adUrl != null && adUrl.contains("my-comment") && topicManager != null) {
            topicManager.setMyCommentPage(true);
        }
        // When the URL is empty, the error view is shown and no app or content mode is set.
        if (TextUtils.isEmpty(adUrl)) {
            ToastUtil.showText("信息不存在!");
            showError();
            return;
        }
        // An App argument turns on the download card and app-card refreshes; without one,
        // refreshes go to the page.
        if (app2 != null) {
            contentMode = MODE_APP;
            app = app2;
        } else {
            contentMode = MODE_TOPIC;
        }
    }

    @Override
    protected void loadData() {
        if(hideAll) { //如果是隐藏的页面
            return ;
        }
        // 网页内的下载交给清洗器处理
        setupDownloadListener(washPackage);

        if (webView != null && !TextUtils.isEmpty(adUrl)) {
            webView.loadUrl(adUrl);
        }
        if (app2 != null) {
            bindAppInfo(app2);
        }

    }


    @Override
    protected void bindAppData(App app) {
        appStatusItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to source 0 here, while the download button's tag falls back to 84.
                int source = getPageSource() != -1 ? getPageSource() : 0;
                DetailLauncher.openDetail(app2, source,clickToEvent, "");
                StatisticReporter.reportEvent(clickEvent);
            }
        });
    }


    @Override
    protected DownloadCallback createDownloadCallback() {
        return new DownloadCallback() {
            @Override
            public void clickCallback(View v, int type, String l) {
                //这种情况统计下载按钮
                if ("下载".equals(l)) {
                    StatisticReporter.reportEvent(downloadEvent);
                }
            }

            @Override
            public void downloadCallback() {
            }
        };
    }

}
