/*
 * Presenter for a category app list. It keeps the keyword, category id and page size given at
 * construction and hands them, with the game id, to a new CateSoftListRepository each time the
 * base class asks for a repository.
 */
package com.app.cache;

import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.data.repository.applist.CateSoftListRepository;
import com.melrevik.ui.applist.mvpview.AppListView;
import com.melrevik.ui.home.common.AdapterHost;

public class CategoryListPresenter extends AppListPresenter2<AppListView<AppListResult2>>{
    /**
     * These filters are never changed after construction, so every repository this presenter makes
     * uses the same values.
     */
    private String keyword;
    private int categoryId;
    private int pageSize;

    public CategoryListPresenter(String keyword, int categoryId, int pageSize, AdapterHost host, AppListView<AppListResult2> view) {
        super(host, view);
        this.keyword = keyword;
        this.categoryId = categoryId;
        this.pageSize = pageSize;
    }

    @Override
    protected AppListRepository<AppListDto> createRepository(String gameId) {
        return new CateSoftListRepository(keyword,categoryId,pageSize,gameId);
    }
}
