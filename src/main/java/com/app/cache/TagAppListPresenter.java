package com.app.cache;

import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.data.repository.applist.AppListTagRepository;
import com.melrevik.ui.applist.mvpview.AppListView;
import com.melrevik.ui.home.common.AdapterHost;

/**
 * The apps of one tag (from a category or an app's detail page).
 */
public class TagAppListPresenter extends AppListPresenter2<AppListView<AppListResult2>> {

    private final String tag;
    private final String classType;
    private final int tagId;
    private final boolean isDetail;
    private final int sourceFrom;
    private final int softId;

    public TagAppListPresenter(String tag, String classType, int tagId, boolean isDetail, int sourceFrom,
                               int softId, AdapterHost host, AppListView<AppListResult2> view) {
        super(host, view);
        this.tag = tag;
        this.classType = classType;
        this.tagId = tagId;
        this.isDetail = isDetail;
        this.sourceFrom = sourceFrom;
        this.softId = softId;
    }

    @Override
    protected AppListRepository<AppListDto> createRepository(String cacheKey) {
        return new AppListTagRepository(tag, classType, tagId, isDetail ? 1 : 0, sourceFrom, softId, cacheKey);
    }
}
