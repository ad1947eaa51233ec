/*
 * Holds one strategy's configuration: adapter class, name, channel, app credentials, ad type,
 * placement ids and an expiry window. It also carries mutable load state. setReady stamps the time
 * in milliseconds, resetReady clears it, and isExpired compares the elapsed time against the
 * window. sig_load_id and the extra close callback flag are the other fields callers may change
 * after construction.
 */
package com.selmetix.sdk.common.models;

import java.util.HashMap;
import java.util.Map;

public class ADStrategy {

    private final String adapterClass;
    private final String name;

    private final Map<String, Object> options;
    private final String channel_id;
    private final String appId;
    private final String appKey;
    private final int adType;
    private final String placement_id;
    private final String sig_placement_id;
    /**
     * Expiry window in seconds; zero or a negative value turns expiry off.
     */
    private final int expired_time;

    private String sig_load_id;

    /**
     * Epoch milliseconds recorded by setReady; zero after construction or resetReady.
     */
    private  long ready_time;

    private boolean isExtraCloseCallBack; // 是否需要手动补充关闭的回调
    public ADStrategy(String adapterClass, String name,
            Map<String, Object> options, String channel_id, String appId,
            String appKey, int adType, String placement_id, String sig_placement_id, int expired_time
    ) {

        this.adapterClass = adapterClass;
        this.name = name;

        // The map is stored as given, not copied, so addOptions writes into the caller's map and
        // getOptions returns that same instance.
        this.options = options;
        this.channel_id = channel_id;
        this.appId = appId;
        this.appKey = appKey;
        this.adType = adType;
        this.placement_id = placement_id;
        this.sig_placement_id = sig_placement_id;
        this.expired_time = expired_time;
    }

    /**
     * Needs options to be a non-null, modifiable map; keys already present are overwritten by the
     * values in map.
     */
    public void addOptions(HashMap<String, String> map) {
        options.putAll(map);
    }

    public int getAdType() {
        return adType;
    }

    public String getAdapterClass() {
        return adapterClass;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public int getExpired_time() {
        return expired_time;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public String getPlacement_id() {
        return placement_id;
    }

    public long getReadyTime() {
        return ready_time;
    }

    public String getSig_load_id() {
        return sig_load_id;
    }

    public String getSig_placement_id() {
        return sig_placement_id;
    }

    public boolean isExpired() {
        // Example: with expired_time 30 and setReady called 31000 ms ago, 31000 > 30000, so it is
        // expired. While ready_time is 0, the elapsed value is the full current epoch time, so any
        // positive window reports expired.
        return expired_time > 0 && (System.currentTimeMillis() - ready_time) > expired_time * 1000;
    }

    public boolean isExtraCloseCallBack() {
        return isExtraCloseCallBack;
    }

    public void resetReady() {
        ready_time = 0;
    }

    public void setExtraCloseCallBack(boolean extraCloseCallBack) {
        isExtraCloseCallBack = extraCloseCallBack;
    }

    public void setReady() {
        ready_time = System.currentTimeMillis();
    }

    public void setSig_load_id(String sig_load_id) {
        this.sig_load_id = sig_load_id;
    }
}
