/*
 * Repository for a recommended soft list that also carries topics. The body is parsed into
 * SoftListWithTopicEnity of ListAppEntity and mapped by TopicItemMapper to the same RecommendDto
 * type that RecommendAppListRepository produces. Paging, fallback and caching come from
 * AbstractAppListRepository.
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
import com.app.cache.RecommendDto;
import com.app.cache.TopicItemMapper;

public class SoftListWithTopicRepository extends AbstractAppListRepository<RecommendDto, SoftListWithTopicEnity<ListAppEntity>> {

    /**
     * Protected, so subclasses that build their own request can read the key.
     */
    protected String softKey;

    @Override
    protected IPageCall createPageCall() {
        return createSoftCall();
    }

    public SoftListWithTopicRepository(String cacheKey, String softKey) {
        super(cacheKey);
        this.softKey = softKey;
    }

    /**
     * createPageCall delegates here, so overriding this method changes the request without
     * touching the base class.
     */
    protected AbsPageCall<SoftListWithTopicEnity<ListAppEntity>> createSoftCall() {
        return AppListApi.getService().getSoftListByRecom(softKey);
    }

    @Override
    protected SoftListWithTopicEnity<ListAppEntity> parseBody(String body) {
        return parseSoftList(body);
    }

    @Override
    protected RecommendDto toDto(SoftListWithTopicEnity<ListAppEntity> appEntity) {
        return toSoftDto(appEntity);
    }

    protected SoftListWithTopicEnity<ListAppEntity> parseSoftList(String body) {
        // An empty body yields null before Gson runs. The TypeToken keeps the ListAppEntity
        // element type, and parse exceptions are printed and also return null.
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.<SoftListWithTopicEnity<ListAppEntity>>fromJson(body, new TypeToken<SoftListWithTopicEnity<ListAppEntity>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected RecommendDto toSoftDto(SoftListWithTopicEnity<ListAppEntity> appEntity) {
        return new TopicItemMapper().map(appEntity);
    }
}
