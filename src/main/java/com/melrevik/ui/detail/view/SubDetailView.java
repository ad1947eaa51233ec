package com.melrevik.ui.detail.view;

import com.melrevik.data.model.App;
import com.melrevik.ui.search.entity.RecommendAd;

import java.util.List;

/**
 * The detail tab: besides the "guess you like" apps it shows the refined apps and an ad.
 */
public interface SubDetailView extends GuessULikeView {

    void showRefinedList(List<App> apps);

    void hideRefinedList();

    void showRecommendAd(RecommendAd recommendAd);
}
