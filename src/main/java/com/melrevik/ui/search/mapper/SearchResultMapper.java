/*
 * Converts a paged search response into a SearchResultEntity. App entities become App objects
 * through AppConverter, and recommended ads are filtered and rebuilt before being attached.
 */
package com.melrevik.ui.search.mapper;

import android.annotation.SuppressLint;

import com.melrevik.data.model.App;
import com.melrevik.library.http.bean.AbsPageListResponse;
import com.melrevik.ui.search.entity.RecommendAd;
import com.melrevik.ui.search.entity.SearchAppEntity;
import com.melrevik.ui.search.entity.SearchListEntity;
import com.melrevik.ui.search.entity.SearchResultEntity;
import com.app.cache.AppConverter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultMapper {
    /**
     * A null response yields null, but a response whose data is null yields an empty entity from
     * toSearchResultEntity.
     */
    @SuppressLint("NULL_DEREFERENCE")
    public SearchResultEntity toSearchResult(AbsPageListResponse<SearchListEntity> listResponse) {
        return listResponse != null ? toSearchResultEntity(listResponse.getData()) : null;
    }

    private SearchResultEntity toSearchResultEntity(SearchListEntity result) {
        SearchResultEntity entity = new SearchResultEntity();
        if (result == null) {
            return entity;
        }
        entity.list = toAppList(result.getList());
        entity.listRise = toAppList(result.soft);
        entity.word = result.word;
        // The off-app notice is copied only for the first page or when no page info exists; for
        // example nowPage 2 leaves it unset.
        if (result.getPage() == null || (result.getPage() != null && result.getPage().getNowPage() == 1)) {
            entity.offAppNotice = result.offAppNotice;
        }
        // Ads are kept only when adPosition is positive and a list exists; each copied ad needs
        // both material and app info, so three ads with one missing appInfo give an adList of two.
        if (result.adPosition > 0 && result.adList != null) {
            entity.adPosition = result.adPosition;
            entity.supScript = result.supScript;
            List<RecommendAd> adList = new ArrayList<>();
            for (RecommendAd recommendAd : result.adList) {
                if (recommendAd != null && recommendAd.materialInfo != null && recommendAd.appInfo != null) {
                    RecommendAd otherRecommendAd = new RecommendAd();
                    otherRecommendAd.materialInfo = recommendAd.materialInfo;
                    otherRecommendAd.mApp = toApp(recommendAd.appInfo);
                    adList.add(otherRecommendAd);
                }
            }
            entity.adList = adList;
        }

        return entity;
    }

    /**
     * A null input becomes an empty list, so list and listRise are non-null whenever a non-null
     * result is mapped.
     */
    private ArrayList<App> toAppList(List<SearchAppEntity> appList) {
        ArrayList<App> list = new ArrayList<>();
        if (appList == null) {
            return list;
        }
        for (SearchAppEntity soft : appList) {
            list.add(toApp(soft));
        }
        return list;
    }

    /**
     * A new AppConverter is created for each app converted.
     */
    private App toApp(SearchAppEntity soft) {
        return new AppConverter().convert(soft);
    }
}
