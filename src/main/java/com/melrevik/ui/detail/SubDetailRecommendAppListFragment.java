package com.melrevik.ui.detail;

import android.os.Bundle;

import com.app.cache.AppListDto;
import com.app.cache.AppListPresenter2;
import com.app.cache.AppListPresenter4;
import com.app.cache.AppListResult2;
import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.ui.applist.mvpview.AppListView;
import com.melrevik.ui.common.applist.AppListFragment2;
import com.melrevik.ui.detail.repository.DetailRecommendPageCall;

/**
 * "See more" of a detail page's recommendations: all apps of the recommendation, page by page.
 */
public class SubDetailRecommendAppListFragment extends AppListFragment2 {

    private static final String KEY_CATEGORY_ID = "categoryId";
    private static final String KEY_NAME = "name";
    private static final String KEY_CLASS_TYPE = "classType";
    private static final String KEY_TAG_ID = "tagId";
    private static final String KEY_IS_DETAIL = "isDetail";
    private static final String KEY_SOURCE_FROM = "sourceFrom";
    private static final String KEY_SOFT_ID = "softId";

    public static SubDetailRecommendAppListFragment newInstance(String categoryId, String name, String classType, int tagId,
                                                                boolean isDetail, int sourceFrom, int softId) {
        SubDetailRecommendAppListFragment fragment = new SubDetailRecommendAppListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY_ID, categoryId);
        bundle.putString(KEY_NAME, name);
        bundle.putString(KEY_CLASS_TYPE, classType);
        bundle.putInt(KEY_TAG_ID, tagId);
        bundle.putBoolean(KEY_IS_DETAIL, isDetail);
        bundle.putInt(KEY_SOURCE_FROM, sourceFrom);
        bundle.putInt(KEY_SOFT_ID, softId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected AppListPresenter4 createPresenter() {
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        final String categoryId = arguments.getString(KEY_CATEGORY_ID);
        final String name = arguments.getString(KEY_NAME);
        final String classType = arguments.getString(KEY_CLASS_TYPE);
        final int tagId = arguments.getInt(KEY_TAG_ID);
        final int isDetail = arguments.getBoolean(KEY_IS_DETAIL) ? 1 : 0;
        final int sourceFrom = arguments.getInt(KEY_SOURCE_FROM);
        final int softId = arguments.getInt(KEY_SOFT_ID);
        return new AppListPresenter2<AppListView<AppListResult2>>(trackInfo, this) {
            @Override
            protected AppListRepository<AppListDto> createRepository(String listType) {
                return new DetailRecommendPageCall(categoryId, name, classType, tagId, isDetail, sourceFrom, softId, listType);
            }
        };
    }
}
