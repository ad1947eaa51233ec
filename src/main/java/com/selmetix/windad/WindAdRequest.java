package com.selmetix.windad;

/**
 * A request for a rewarded video ad of a placement.
 */
public class WindAdRequest {
    private final String placementId;
    private final String userId;
    private final int adType;
    private String loadId;

    public WindAdRequest(String placementId, String userId, int adType) {
        this.placementId = placementId;
        this.userId = userId;
        this.adType = adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public int getAdType() {
        return adType;
    }

    public String getLoadId() {
        return loadId;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }
}
