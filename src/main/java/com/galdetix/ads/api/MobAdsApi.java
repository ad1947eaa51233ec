/*
 * Declares accessors for four feature APIs that an implementation provides: forwarding, recommend
 * tasks, the native coin dialog and the express draw feed.
 */
package com.galdetix.ads.api;

import com.galdetix.ads.api.coindialog.NativeCoinDialogApi;
import com.galdetix.ads.api.drawfeed.ExpressDrawFeedApi;
import com.galdetix.ads.api.forward.ForwardApi;
import com.galdetix.ads.api.recommend.RecommendTaskApi;

/**
 * 名称：MobAds相关API
 *
 */
public interface MobAdsApi {

    ForwardApi getForwardApi();

    RecommendTaskApi getRecommendTaskApi();

    NativeCoinDialogApi getNativeCoinDialogApi();

    ExpressDrawFeedApi getExpressDrawFeedApi();
}
