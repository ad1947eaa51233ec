package com.selmetix.windad.rewardedVideo;

/**
 * What a closed rewarded video earned: the ad type, the placement and whether it was watched to
 * the end.
 */
public class WindRewardInfo {
    private final int adType;
    private final String placementId;
    private final boolean complete;

    public WindRewardInfo(int adType, String placementId, boolean complete) {
        this.adType = adType;
        this.placementId = placementId;
        this.complete = complete;
    }

    public int getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isComplete() {
        return complete;
    }
}
