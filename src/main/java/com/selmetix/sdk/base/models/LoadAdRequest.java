package com.selmetix.sdk.base.models;

/**
 * A request to load an ad of a placement.
 */
public class LoadAdRequest {
    private final String placementId;
    private final int adType;

    public LoadAdRequest(String placementId, int adType) {
        this.placementId = placementId;
        this.adType = adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getAdType() {
        return adType;
    }
}
