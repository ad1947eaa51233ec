package com.galdetix.ads.api.recommend;

/**
 * An ad feature of the ad module (recommend); this build ships no ad networks.
 */
public class RecommendTaskApi {
}
