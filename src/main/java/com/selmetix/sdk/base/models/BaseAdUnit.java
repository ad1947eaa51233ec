package com.selmetix.sdk.base.models;

/**
 * An ad the Sigmob network delivered, with what the tracking points report of it.
 */
public class BaseAdUnit {
    private int ad_type;
    private String camp_id;
    private String crid;
    private String request_id;
    private String adslot_id;
    private String load_id;
    private int playMode;
    private int creativeType;
    private String landing_page;
    private String ad_source_channel;
    private final AdInfo ad = new AdInfo();
    private final MaterialMeta material = new MaterialMeta();

    /** Pricing and product of the ad. */
    public static class AdInfo {
        public String settlement_price_enc;
        public String product_id;
    }

    /** The ad's creative. */
    public static class MaterialMeta {
        public int creative_type;
    }

    public int getAd_type() {
        return ad_type;
    }

    public String getCamp_id() {
        return camp_id;
    }

    public String getCrid() {
        return crid;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getadslot_id() {
        return adslot_id;
    }

    public String getLoad_id() {
        return load_id;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public String getLanding_page() {
        return landing_page;
    }

    public String getAd_source_channel() {
        return ad_source_channel;
    }

    public AdInfo getAd() {
        return ad;
    }

    public MaterialMeta getMaterial() {
        return material;
    }
}
