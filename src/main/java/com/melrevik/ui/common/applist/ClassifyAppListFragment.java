package com.melrevik.ui.common.applist;

import android.os.Bundle;

import com.app.cache.AppListPresenter4;
import com.app.cache.CategoryListPresenter;
import com.melrevik.ui.home.common.AdapterHost;

/**
 * The apps of one category (argument "categoryId"), page by page.
 */
public class ClassifyAppListFragment extends AppListFragment2 {

    private static final String KEY_CATEGORY_ID = "categoryId";
    private static final String KEY_SOURCE_FROM = "sourceFrom";
    private static final String KEY_SOFT_ID = "softId";

    public static ClassifyAppListFragment newInstance(String categoryId, int sourceFrom, int softId) {
        ClassifyAppListFragment fragment = new ClassifyAppListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY_ID, categoryId);
        args.putInt(KEY_SOURCE_FROM, sourceFrom);
        args.putInt(KEY_SOFT_ID, softId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected AppListPresenter4 createPresenter() {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // the presenter hands its values to CateSoftListRepository: category id, source, soft id
        return new CategoryListPresenter(args.getString(KEY_CATEGORY_ID), args.getInt(KEY_SOURCE_FROM),
                args.getInt(KEY_SOFT_ID), trackInfo, this);
    }

    @Override
    public void applyEventArgs(AdapterHost host) {
        super.applyEventArgs(host);
        Bundle args = getArguments();
        if (args != null) {
            host.listType = args.getString(KEY_CATEGORY_ID);
            host.clickEventPrefix = args.getString("mid_click_event");
        }
    }
}
