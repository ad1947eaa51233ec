package com.app.cache;

import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.library.http.bean.PageListBean;

/**
 * Maps a page of app entities into an AppListDto.
 */
public class AppListMapper {

    /**
     * Null for a null page.
     */
    public AppListDto map(PageListBean<ListAppEntity> pageListBean) {
        if (pageListBean == null) {
            return null;
        }
        AppListDto dto = new AppListDto();
        dto.page = pageListBean.getPage();
        dto.apps = new AppListConverter.Builder().build(pageListBean.getList());
        return dto;
    }
}
