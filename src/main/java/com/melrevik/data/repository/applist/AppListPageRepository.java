/*
 * Completes the page-based repository for lists of ListAppEntity: it parses the JSON with Gson and
 * maps the result through AppListMapper, so subclasses only have to supply the page call.
 */
package com.melrevik.data.repository.applist;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.library.http.bean.PageListBean;
import com.app.cache.AppListDto;
import com.app.cache.AppListMapper;

public abstract class AppListPageRepository extends PageBasedAppListRepository<PageListBean<ListAppEntity>> {


    public AppListPageRepository(String cacheKey) {
        super(cacheKey);
    }

    @Override
    protected AppListDto toDto(PageListBean<ListAppEntity> pageListBean) {
        return new AppListMapper().map(pageListBean);
    }

    @Override
    protected PageListBean<ListAppEntity> parseBody(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so Gson builds ListAppEntity items;
            // any parse exception is printed and yields null, which the base class treats as an
            // invalid response.
            return gson.<PageListBean<ListAppEntity>>fromJson(body, new TypeToken<PageListBean<ListAppEntity>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
