/*
 * Repository for the latest-game list of latestKey. The whole JSON body is parsed into
 * LatestGameEntity and mapped to LatestGameDto by AppMapper; paging, fallback and caching come
 * from AbstractAppListRepository.
 */
package com.melrevik.data.repository.applist;

import com.google.gson.Gson;
import com.melrevik.data.http.model.LatestGameEntity;
import com.melrevik.data.repository.applist.api.AppListApi;
import com.melrevik.library.http.IPageCall;
import com.app.cache.AppMapper;
import com.app.cache.LatestGameDto;

public class LatestGameRepository extends AbstractAppListRepository<LatestGameDto, LatestGameEntity> {

    private String latestKey;

    public LatestGameRepository(String latestKey, String cacheKey) {
        super(cacheKey);
        this.latestKey = latestKey;
    }

    @Override
    protected IPageCall createPageCall() {
        return AppListApi.getService().getGameListByRecom(latestKey);
    }

    @Override
    protected LatestGameEntity parseBody(String body) {
        return parseLatestGame(body);
    }

    @Override
    protected LatestGameDto toDto(LatestGameEntity listEntity) {
        return toLatestDto(listEntity);
    }

    /**
     * Parses into a concrete class, so no TypeToken is needed; on failure it prints the exception
     * and returns null, and the base class then treats the page as invalid.
     */
    protected LatestGameEntity parseLatestGame(String body) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(body, LatestGameEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected LatestGameDto toLatestDto(LatestGameEntity listEntity) {
        return new AppMapper().map(listEntity);
    }
}
