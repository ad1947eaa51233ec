package com.app.cache;

import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.data.repository.applist.RecommendAppListRepository;
import com.melrevik.ui.applist.mvpview.PullToRefreshAppListView;
import com.melrevik.ui.home.common.AdapterHost;

/**
 * A recommend list of one key. Subclasses may post-process each page in handleResponse and load
 * the refined-apps card in loadRefinedData.
 */
public class BaseListPresenter<V extends PullToRefreshAppListView<AppListData>>
        extends AppListPresenter3<V, RecommendDto> {

    protected V mView;
    private final String recomKey;

    public BaseListPresenter(AdapterHost host, String recomKey, V view) {
        super(host, view);
        this.recomKey = recomKey;
        this.mView = view;
    }

    @Override
    protected AppListRepository<RecommendDto> createRepository(String cacheKey) {
        return new RecommendAppListRepository(cacheKey, recomKey);
    }

    @Override
    protected AppListData toViewObject(RecommendDto dto) {
        return handleResponse(dto);
    }

    /**
     * Builds the rows of one page; null for a page without apps.
     */
    protected AppListData handleResponse(AppListResponse info) {
        return info instanceof RecommendDto ? super.toViewObject((RecommendDto) info) : null;
    }

    /**
     * Hook for the refined-apps card; nothing by default.
     */
    protected void loadRefinedData(int currentPage, int currentSize) {
    }

    /**
     * Loads the refined-apps card with the given values (page 0 loads nothing).
     */
    public void startLoad(int currentPage, int currentSize) {
        loadRefinedData(currentPage, currentSize);
    }

    /**
     * Hook for the page becoming visible or hidden; nothing by default.
     */
    public void setUserVisible(boolean userVisible) {
    }

    /**
     * Drops the view; later results are not shown.
     */
    public void release() {
        destroy();
        mView = null;
    }
}
