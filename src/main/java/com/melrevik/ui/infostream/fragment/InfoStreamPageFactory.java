/*
 * Tab item that builds its page fragment: a listType of 0 gives RecomInfoStreamListFragment and
 * any other value gives DefInfoStreamListFragment, each created with channelKey and listType.
 */
package com.melrevik.ui.infostream.fragment;

import android.support.v4.app.Fragment;

import com.app.cache.BaseTabItem;

/**
 * 资讯 factory
 */
public class InfoStreamPageFactory extends BaseTabItem {
    public String category;
    public int listType;
    public String city;
    public String channelKey;


    @Override
    public Fragment createFragment() {
        return listType == 0 ? RecomInfoStreamListFragment.newInstance(channelKey, listType)
                : DefInfoStreamListFragment.newInstance(channelKey, listType);
    }
}
