/*
 * Repository for recommended game-booking lists. It requests the list for recomId, parses the JSON
 * with Gson into a PageListBean of GameBookingAppEntity and maps it to an AppListResponse; paging,
 * fallback and caching come from AbstractAppListRepository.
 */
package com.melrevik.data.repository.applist;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrevik.data.http.model.GameBookingAppEntity;
import com.melrevik.data.repository.applist.api.AppListApi;
import com.melrevik.library.http.IPageCall;
import com.melrevik.library.http.bean.PageListBean;
import com.app.cache.AppListResponse;
import com.app.cache.AppMapper;

import java.util.ArrayList;

public class GameBookingRecomRepository extends AbstractAppListRepository<AppListResponse, PageListBean<GameBookingAppEntity>> {

    private String recomId;

    public GameBookingRecomRepository(String recomId, String cacheKey) {
        super(cacheKey);
        this.recomId = recomId;
    }

    @Override
    protected IPageCall createPageCall() {
        return AppListApi.getService().getBookGameListByRecom(recomId);
    }

    @Override
    protected PageListBean<GameBookingAppEntity> parseBody(String body) {
        // The base class calls this only with a non-empty body; a parse exception is printed and
        // returns null, which the base class reports as a connection error.
        try {
            Gson gson = new Gson();
            return gson.<PageListBean<GameBookingAppEntity>>fromJson(body, new TypeToken<PageListBean<GameBookingAppEntity>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected AppListResponse toDto(PageListBean<GameBookingAppEntity> pageListBean) {
        if (pageListBean == null) {
            return null;
        }
        // apps is set to an empty list, and the mapped entries go into appList together with the
        // response's page.
        AppListResponse appListResponse = new AppListResponse();
        appListResponse.apps = new ArrayList();
        appListResponse.page = pageListBean.getPage();
        appListResponse.appList = new AppMapper().map(pageListBean.getList());
        return appListResponse;
    }
}
