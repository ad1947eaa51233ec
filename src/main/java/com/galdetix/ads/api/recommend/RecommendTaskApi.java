package com.galdetix.ads.api.recommend;

public class RecommendTaskApi {
}
