/*
 * Repository for the small-game list of smallGameKey. It parses the JSON with Gson into
 * SmallGameListEntity and maps it to SmallGameDto through TopicItemMapper; paging, fallback and
 * caching come from AbstractAppListRepository.
 */
package com.melrevik.data.repository.applist;

import com.google.gson.Gson;
import com.melrevik.data.model.SmallGameListEntity;
import com.melrevik.data.repository.applist.api.AppListApi;
import com.melrevik.library.http.IPageCall;
import com.app.cache.SmallGameDto;
import com.app.cache.TopicItemMapper;

public class SmallGameRepository extends AbstractAppListRepository<SmallGameDto, SmallGameListEntity> {

    private String smallGameKey;

    /**
     * cacheKey comes first and smallGameKey second, so swapped arguments would request the wrong
     * list and cache it under the wrong file.
     */
    public SmallGameRepository(String cacheKey, String smallGameKey) {
        super(cacheKey);
        this.smallGameKey = smallGameKey;
    }

    @Override
    protected IPageCall createPageCall() {
        return AppListApi.getService().getSmallGameAppList(smallGameKey);
    }

    @Override
    protected SmallGameListEntity parseBody(String body) {
        return parseSmallGame(body);
    }

    @Override
    protected SmallGameDto toDto(SmallGameListEntity smallGameListEntity) {
        return toSmallGameDto(smallGameListEntity);
    }

    /**
     * A parse exception is printed and becomes null, which the base class reports as
     * WebServiceConnectionException.
     */
    protected SmallGameListEntity parseSmallGame(String body) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(body, SmallGameListEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected SmallGameDto toSmallGameDto(SmallGameListEntity smallGameListEntity) {
        return new TopicItemMapper().map(smallGameListEntity);
    }
}
