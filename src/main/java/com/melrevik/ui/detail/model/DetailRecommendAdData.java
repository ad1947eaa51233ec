package com.melrevik.ui.detail.model;

import com.melrevik.ui.search.entity.RecommendAd;

import java.util.List;

/**
 * Ads for apps related to a detail page (also used for pushed ads).
 */
public class DetailRecommendAdData {
    public List<RecommendAd> adList;
}
