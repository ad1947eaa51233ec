package com.melrevik.ui.infostream.model;

/**
 * A Kuyu ad slot of the news list; mEntity is filled when the ad arrived. An ad is shown only
 * within {@link #VALID_MILLIS} after it was fetched.
 */
public class KuyuAdModel extends ThirdAdModel {
    private static final long VALID_MILLIS = 30 * 60 * 1000L;

    public int id;
    public KuyuAdEntity mEntity;
    public long pullTime;

    @Override
    public boolean isAvailable() {
        return mEntity != null && System.currentTimeMillis() - pullTime < VALID_MILLIS;
    }
}
