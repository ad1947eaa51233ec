/*
 * Repository for the recommendation list of recomKey. The JSON body is parsed with Gson into
 * RecommendListEntity and mapped to RecommendDto by TopicItemMapper; paging, fallback and caching
 * come from AbstractAppListRepository.
 */
package com.melrevik.data.repository.applist;

import com.google.gson.Gson;
import com.melrevik.data.model.RecommendListEntity;
import com.melrevik.data.repository.applist.api.AppListApi;
import com.melrevik.library.http.AbsPageCall;
import com.melrevik.library.http.IPageCall;
import com.app.cache.RecommendDto;
import com.app.cache.TopicItemMapper;

public class RecommendAppListRepository extends AbstractAppListRepository<RecommendDto, RecommendListEntity> {

    private String recomKey;

    @Override
    protected IPageCall createPageCall() {
        return createRecomCall();
    }

    /**
     * Takes cacheKey before recomKey, unlike the category, rank, latest-game and game-booking
     * repositories, which take the request key first.
     */
    public RecommendAppListRepository(String cacheKey, String recomKey) {
        super(cacheKey);
        this.recomKey = recomKey;
    }

    protected AbsPageCall<RecommendListEntity> createRecomCall() {
        return AppListApi.getService().getRecomendAppList(recomKey);
    }

    @Override
    protected RecommendListEntity parseBody(String body) {
        return parseRecommend(body);
    }

    @Override
    protected RecommendDto toDto(RecommendListEntity recommendListEntity) {
        return toRecomDto(recommendListEntity);
    }

    /**
     * Prints and then returns null on any parse exception, and the base class then emits a
     * connection error.
     */
    protected RecommendListEntity parseRecommend(String body) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(body, RecommendListEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected RecommendDto toRecomDto(RecommendListEntity recommendListEntity) {
        return new TopicItemMapper().map(recommendListEntity);
    }
}
