package com.melrevik.ui.search.model;

import com.melrevik.data.model.ActItem;
import com.melrevik.ui.search.entity.HotRecommendEntity;

/**
 * Hot words and downloads shown before a search, with the activity shown beside them.
 */
public class HotRecommendWordModel {
    public HotRecommendEntity hotRecommendWords;
    public ActItem topicData;
}
