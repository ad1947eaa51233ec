/*
 * Fetches a paged list of recommended apps of one type and converts each page into an AppListDto.
 * createPageCall hands the base class a service call built from the stored type. parseBody turns a
 * raw JSON body into the typed list entity with Gson, and toDto maps that entity to a DTO carrying
 * the page and the converted apps.
 */
package com.melrevik.data.repository.applist;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.http.model.SoftListWithTopicEnity;
import com.melrevik.data.repository.applist.api.AppListApi;
import com.melrevik.library.http.AbsPageCall;
import com.melrevik.library.http.IPageCall;
import com.app.cache.AppListConverter;
import com.app.cache.AppListDto;

import java.lang.reflect.Type;

public class AppListSoftRepository extends PageBasedAppListRepository<SoftListWithTopicEnity<ListAppEntity>> {

    protected String type;

    public AppListSoftRepository(String type, String cachePath){
        super(cachePath);
        this.type = type;
    }

    @Override
    protected IPageCall createPageCall() {
        return getSoftListCall();
    }

    /**
     * A null response yields an empty AppListDto with default page and apps, not null.
     */
    protected AppListDto toListResult(SoftListWithTopicEnity<ListAppEntity> response){
        AppListDto listResult = new AppListDto();
        if (response != null) {
            listResult.page = response.getPage();
            listResult.apps = new AppListConverter.Builder().build(response.getList());
        }
        return listResult;
    }

    @Override
    protected AppListDto toDto(SoftListWithTopicEnity<ListAppEntity> response) {
        return toListResult(response);
    }

    @Override
    protected SoftListWithTopicEnity<ListAppEntity> parseBody(String body) {
        return saveCache(body);
    }

    protected AbsPageCall<SoftListWithTopicEnity<ListAppEntity>> getSoftListCall(){
        return AppListApi.getService().getSoftListByRecom(type);
    }

    /**
     * Only parses the body; nothing is written here. Returns null for a null or empty body, and
     * also when Gson throws, since the exception is only printed.
     */
    protected SoftListWithTopicEnity<ListAppEntity> saveCache(String body){
        SoftListWithTopicEnity<ListAppEntity> enity = null;
        if(TextUtils.isEmpty(body)) {
            return enity;
        }
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the ListAppEntity type argument that a class
            // literal would lose to erasure; this local also shadows the type field.
            Type type = new TypeToken<SoftListWithTopicEnity<ListAppEntity>>(){}.getType();
            enity = gson.fromJson(body, type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return enity;
    }
}
