package com.selmetix.sdk.common.mta;

/**
 * A point of the rewarded video flow: requests, filters, plays.
 */
public class PointEntityWind extends PointEntityBase {

    public static PointEntityWind WindTracking(String category, String placementId, String adType) {
        PointEntityWind point = new PointEntityWind();
        point.setAc_type("wind");
        point.setCategory(category);
        point.setPlacement_id(placementId);
        point.setAdtype(adType);
        return point;
    }

    public void setAd_scene(String ad_scene) {
        put("ad_scene", ad_scene);
    }

    public void setGdpr_filters(String gdpr_filters) {
        put("gdpr_filters", gdpr_filters);
    }

    public void setInit_filters(String init_filters) {
        put("init_filters", init_filters);
    }

    public void setInterval_filters(String interval_filters) {
        put("interval_filters", interval_filters);
    }

    public void setLoad_count(String load_count) {
        put("load_count", load_count);
    }

    public void setLoading_filters(String loading_filters) {
        put("loading_filters", loading_filters);
    }

    public void setPlaying_filters(String playing_filters) {
        put("playing_filters", playing_filters);
    }

    public void setPlacement_id(String placement_id) {
        put("placement_id", placement_id);
    }
}
