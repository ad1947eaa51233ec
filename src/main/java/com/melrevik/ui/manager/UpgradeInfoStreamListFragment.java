/*
 * Fits the shared info-stream list to the update-finished screen. The factory puts the tag in the
 * fragment arguments, configureStatistics gives every ad and news event an "update_finish_"
 * prefix, and the event getters return fixed names with the same prefix. The header reuses the
 * apk-clean result layout with the update icon, hides its result section and shows the "all up to
 * date" text.
 */
package com.melrevik.ui.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.dumpclean.FunctionInfoStreamListFragment;

/**
 * 更新完成页面的资讯流列表fragment
 */
public class UpgradeInfoStreamListFragment extends FunctionInfoStreamListFragment {

    public static UpgradeInfoStreamListFragment newInstance(String moreTag) {
        // Storing the tag in the arguments lets Android restore it when it recreates the fragment.
        UpgradeInfoStreamListFragment fragment = new UpgradeInfoStreamListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_tag", moreTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void configureStatistics() {
        // These are prefixes, so each key ends with "_" for the base class to add a suffix to.
        statConfig.adShowKey = "update_finish_ad_show_";
        statConfig.adClickKey = "update_finish_ad_click_";
        statConfig.adDownloadKey = "update_finish_ad_download_";
        statConfig.adClickDownloadKey = "update_finish_ad_click_download_";
        statConfig.newsClickKey = "update_finish_news_click_";
        statConfig.adDownloadOpenKey = "update_finish_ad_download_open_";
        statConfig.maxCount = 99;
        statConfig.spanCount = 3;
    }

    @Override
    protected String getCleanWeChatEvent() {
        return "update_finish_cleanwechat";
    }

    @Override
    protected String getCleanQqEvent() {
        return "update_finish_cleanqq";
    }

    @Override
    protected String getNotificationCleanEvent() {
        return "update_finish_notificationclean";
    }

    @Override
    protected String getVideoCleanEvent() {
        return "update_finish_videoclean";
    }

    @Override
    protected String getClearEvent() {
        return "update_finish_clear";
    }

    @Override
    protected String getCleanAppEvent() {
        return "update_finish_cleanapp";
    }

    @Override
    protected View createHeaderView() {
        // Passing headerParent with attach set to false gives the view the parent's layout params
        // without adding it, so the caller decides where it goes.
        View result = LayoutInflater.from(ActivityLifecycleManager.getContext()).inflate(
                R.layout.apk_clean_over_head, headerParent, false);
        ((ImageView) result.findViewById(R.id.iv_done))
                .setImageResource(R.drawable.update_noupdate);

        // 隐藏结果容器
        result.findViewById(R.id.result_container).setVisibility(View.GONE);

        // 显示已是最新的提示
        TextView textView = (TextView) result.findViewById(R.id.tv_no_apk);
        textView.setText(R.string.all_new);
        textView.setVisibility(View.VISIBLE);

        return result;
    }

}
