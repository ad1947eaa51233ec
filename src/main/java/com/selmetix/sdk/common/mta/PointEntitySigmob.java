package com.selmetix.sdk.common.mta;

/**
 * A point about an ad of the Sigmob network: its request, response and use.
 */
public class PointEntitySigmob extends PointEntityBase {

    /** A tracking point of the category; the sub-category and placement may be null. */
    public static PointEntitySigmob SigmobTracking(String category, String subCategory, String placementId) {
        PointEntitySigmob point = new PointEntitySigmob();
        point.setAc_type("12");
        point.setCategory(category);
        point.setSub_category(subCategory);
        point.setPlacement_id(placementId);
        return point;
    }

    public String getTarget_url() {
        return get("target_url");
    }

    public void setUrl(String url) {
        put("url", url);
    }

    public void setRetry(String retry) {
        put("retry", retry);
    }

    public void setRequest_id(String request_id) {
        put("request_id", request_id);
    }

    public void setTimestamp(String timestamp) {
        put("timestamp", timestamp);
    }

    public void setSource(String source) {
        put("source", source);
    }

    public void setResponse(String response) {
        put("response", response);
    }

    public void setHttp_code(String http_code) {
        put("http_code", http_code);
    }

    public void setTime_spend(String time_spend) {
        put("time_spend", time_spend);
    }

    public void setContent_type(String content_type) {
        put("content_type", content_type);
    }

    public void setContent_length(String content_length) {
        put("content_length", content_length);
    }

    public void setCampaign_id(String campaign_id) {
        put("campaign_id", campaign_id);
    }

    public void setCreative_id(String creative_id) {
        put("creative_id", creative_id);
    }

    public void setPlacement_id(String placement_id) {
        put("placement_id", placement_id);
    }

    public void setPlay_mode(String play_mode) {
        put("play_mode", play_mode);
    }

    public void setCreative_type(String creative_type) {
        put("creative_type", creative_type);
    }

    public void setPrice(String price) {
        put("price", price);
    }

    public void setProduct_id(String product_id) {
        put("product_id", product_id);
    }

    public void setTarget_url(String target_url) {
        put("target_url", target_url);
    }

    public void setAd_source_channel(String ad_source_channel) {
        put("ad_source_channel", ad_source_channel);
    }

    public void setIssuccess(String issuccess) {
        put("issuccess", issuccess);
    }

    public void setIscached(String iscached) {
        put("iscached", iscached);
    }

    public void setDuration(String duration) {
        put("duration", duration);
    }

    public void setFile_size(String file_size) {
        put("file_size", file_size);
    }

    public void setFile_name(String file_name) {
        put("file_name", file_name);
    }

    public void setError_message(String error_message) {
        put("error_message", error_message);
    }

    public void setFinal_url(String final_url) {
        put("final_url", final_url);
    }

    public void setCoordinate(String coordinate) {
        put("coordinate", coordinate);
    }

    public void setIs_deeplink(String is_deeplink) {
        put("is_deeplink", is_deeplink);
    }

    public void setVtime(String vtime) {
        put("vtime", vtime);
    }
}
