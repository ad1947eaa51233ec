/*
 * A rank list whose arguments carry appType, a rank type, three event-name prefixes and a
 * from_where value. onCreate copies the arguments into fields. The rank type then feeds the
 * RankDataSource, and appType and the prefixes are copied onto the AdapterHost in configureParams,
 * where binders build event keys from them. The list has no header, and its empty view is inflated
 * from a fixed layout.
 */
package com.melrevik.ui.home.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.melrevik.R;
import com.app.cache.AppListPresenter4;
import com.app.cache.RankDataSource;

public class GameSoftRankListFragment extends FastScrollAppListFragment2 {
    protected static final String KEY_APP_TYPE = "appType";
    protected static final String KEY_RANK_TYPE = "rankType";
    protected static final String KEY_ITEM_CLICK_EVENT = "itemClickEvent";
    protected static final String KEY_ITEM_DOWNLOAD_EVENT = "itemDownloadEvent";
    protected static final String KEY_ITEM_CLICK_TO_DETAIL_EVENT = "itemClickToDetailEvent";
    protected String appType = null;
    protected int rankType = -1;
    protected String itemClickEvent = null;
    protected String itemDownloadEvent = null;
    protected String itemClickToDetailEvent = null;


    public static GameSoftRankListFragment newInstance(String appType, int rankType,
                                                       String itemClickEvent,
                                                       String itemDownloadEvent,
                                                       String itemClickToDetailEvent,
                                                       int fromWhere){
        GameSoftRankListFragment fragment = new GameSoftRankListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_APP_TYPE, appType);
        args.putInt(KEY_RANK_TYPE, rankType);
        args.putString(KEY_ITEM_CLICK_EVENT, itemClickEvent);
        args.putString(KEY_ITEM_DOWNLOAD_EVENT, itemDownloadEvent);
        args.putString(KEY_ITEM_CLICK_TO_DETAIL_EVENT, itemClickToDetailEvent);
        // This key is not read by readArguments, and createRankDataSource uses the fromWhere field
        // that this class inherits.
        args.putInt("from_where",fromWhere);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    private void readArguments(){
        // The fields are read only while appType is empty and rankType is negative, which holds
        // for the defaults null and -1. getInt gives 0 when the key is missing.
        if (TextUtils.isEmpty(appType) && rankType < 0){
            if (getArguments() != null) {
                appType = getArguments().getString(KEY_APP_TYPE);
                rankType = getArguments().getInt(KEY_RANK_TYPE);
                itemClickEvent = getArguments().getString(KEY_ITEM_CLICK_EVENT);
                itemDownloadEvent = getArguments().getString(KEY_ITEM_DOWNLOAD_EVENT);
                itemClickToDetailEvent = getArguments().getString(KEY_ITEM_CLICK_TO_DETAIL_EVENT);
            }
        }
    }

    @Override
    protected AppListPresenter4 createDataSource() {
        return createRankDataSource();
    }

    @Override
    protected boolean isHeaderEnabled() {
        return false;
    }

    protected RankDataSource createRankDataSource(){
        // This uses rankType as set by readArguments. Before onCreate it is still -1.
        return new RankDataSource(rankType, fromWhere, this);
    }


    @Override
    public void configureParams(AdapterHost host) {
        if(host == null)
            return;
        // A null prefix is copied as null. FirstGameViewBinder's checks treat that the same as
        // empty for the detail event key.
        host.showRank = true;
        host.appType = appType;
        host.itemClickEvent = itemClickEvent;
        host.itemDownloadEvent = itemDownloadEvent;
        host.itemClickToDetailEvent = itemClickToDetailEvent;
    }

    @Override
    public View createEmptyView() {
        // Returns null when the fragment is not attached. Otherwise the view is inflated without a
        // parent.
        FragmentActivity activity = super.getActivity();
        if (activity == null) {
            return null;
        }
        return activity.getLayoutInflater().inflate(R.layout.layout_game_booking_interval, null);
    }
}
