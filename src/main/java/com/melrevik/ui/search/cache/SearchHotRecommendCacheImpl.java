package com.melrevik.ui.search.cache;

import com.melrevik.ui.search.entity.HotRecommendEntity;

import javax.inject.Inject;

/**
 * Holds the hot recommend data in memory for EXPIRE_MS after it was fetched.
 */
public class SearchHotRecommendCacheImpl implements SearchHotRecommendCache {

    private static final long EXPIRE_MS = 30 * 60 * 1000L;

    private HotRecommendEntity entity;
    private long cachedAt;

    @Inject
    public SearchHotRecommendCacheImpl() {
    }

    @Override
    public synchronized HotRecommendEntity get() {
        if (entity != null && System.currentTimeMillis() - cachedAt > EXPIRE_MS) {
            entity = null;
        }
        return entity;
    }

    @Override
    public synchronized void put(HotRecommendEntity entity) {
        this.entity = entity;
        this.cachedAt = System.currentTimeMillis();
    }
}
