/*
 * Fragment for one of the default channel tabs, set up from its tab position. newInstance stores
 * the category and the position in the arguments. readArguments restores the position, and
 * initContentViews then turns it into per-tab analytics event prefixes and a channel id on the
 * inherited channelConfig.
 */
package com.melrevik.ui.infostream.fragment;

import android.os.Bundle;

/**
 * 默认的推荐频道
 */
public class DefInfoStreamListFragment extends InfoStreamListFragment {

    public static final String POSITION_KEY = "bundle_key_position";
    protected int position;

    /**
     * 获取对应的页签
     *
     * @param category 页签分类
     * @param postion  页签位置
     */
    public static InfoStreamListFragment newInstance(String category, int postion) {
        // Stores the category under the literal key "bundle_key_category"; the position goes under
        // POSITION_KEY.
        InfoStreamListFragment fragment = new DefInfoStreamListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_category", category);
        bundle.putInt(POSITION_KEY, postion);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void readArguments() {
        // If there are no arguments, position keeps its default of 0.
        super.readArguments();
        if (getArguments() != null) {
            this.position = getArguments().getInt(POSITION_KEY, 0);
        }
    }

    @Override
    protected void initContentViews() {
        // The tab number is one-based: position 0 gives "hotspot_tab1_ad_show_", and position 2
        // gives "hotspot_tab3_…". Since position is read here, readArguments must have run first.
        channelConfig.showEventPrefix = "hotspot_tab" + (this.position + 1) + "_ad_show_";
        channelConfig.adClickPrefix = "hotspot_tab" + (this.position + 1) + "_ad_click_";
        channelConfig.adDownloadPrefix = "hotspot_tab" + (this.position + 1) + "_ad_download_";
        channelConfig.adClickDownloadPrefix = "hotspot_tab" + (this.position + 1) + "_ad_click_download_";
        channelConfig.clickEventPrefix = "hotspot_tab" + (this.position + 1) + "_news_click_";
        channelConfig.pageEnterEvent = "hotspot_tab" + (this.position + 1) + "_show";
        channelConfig.adDownloadOpenPrefix = "hotspot_tab" + (this.position + 1) + "_ad_download_open_";
        channelConfig.channelKey = this.position;
        //默认频道,默认情况下，是推荐、本地、今日
        if (this.position == 0) {
            channelConfig.channelId = 94;
        } else if (this.position == 1) {
            channelConfig.channelId = 95;
        } else if (this.position == 2) {
            channelConfig.channelId = 96;
        }
    }

}
