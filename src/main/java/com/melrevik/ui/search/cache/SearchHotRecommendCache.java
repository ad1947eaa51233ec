package com.melrevik.ui.search.cache;

import com.melrevik.ui.search.entity.HotRecommendEntity;

/**
 * Keeps the last hot words and downloads, so the search screen can show them at once.
 */
public interface SearchHotRecommendCache {

    /**
     * The cached entity, or null when there is none or it is too old.
     */
    HotRecommendEntity get();

    void put(HotRecommendEntity entity);
}
