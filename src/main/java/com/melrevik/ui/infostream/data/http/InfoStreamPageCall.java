/*
 * Wraps a list request so that each send carries exactly one paging time field and a set of
 * signed, device-identifying params. Callers use next or refresh, and not enqueue directly. Each
 * one stores a mode and a time in fields, then enqueues. The library calls addParams while it
 * builds the request, and addParams reads that stored state.
 */
package com.melrevik.ui.infostream.data.http;

import com.melrevik.library.http.Callback;
import com.melrevik.library.http.ProxyCall;
import com.melrevik.library.util.DeviceInfo2;
import com.app.cache.SignUtils;

import java.util.Map;

/**
 * 资讯流请求参数中的时间参数处理
 */
public class InfoStreamPageCall<T> extends ProxyCall<InfoStreamListResponse<T>> {

    /**
     * Set by next or refresh just before enqueue; it decides which time field addParams keeps.
     */
    private boolean refresh;
    /**
     * Used only in refresh mode.
     */
    private long    min_behot_time;
    /**
     * Used only in next-page mode.
     */
    private long    max_behot_time;

    @Override
    protected void addParams(Map<String, String> paramMap) {
        super.addParams(paramMap);
        // The base class may pass a null map, and then no paging or signing params are added.
        if (paramMap == null) return;
        // The other time key is removed first, so a reused map never carries both; after next(500)
        // the map has max_behot_time=500 and no min_behot_time.
        if (refresh) {
            paramMap.remove("max_behot_time");
            paramMap.put("min_behot_time", "" + min_behot_time);
        } else {
            paramMap.remove("min_behot_time");
            paramMap.put("max_behot_time", "" + max_behot_time);
        }

        // Signing params go in after the paging field, so a key they share would replace the
        // earlier value.
        paramMap.putAll(SignUtils.buildRequestParams(true));
        paramMap.put("ac", DeviceInfo2.getDeviceId());
        paramMap.put("Ip", DeviceInfo2.getLocalIp());
    }

    /**
     * 拉取下一页内容
     */
    public void next(long max_behot_time, Callback<InfoStreamListResponse<T>> callback) {
        // State is written before enqueue because addParams reads it while building this request.
        this.refresh = false;
        this.max_behot_time = max_behot_time;
        super.enqueue(callback);
    }

    /**
     * 刷新内容
     */
    public void refresh(long min_behot_time, Callback<InfoStreamListResponse<T>> callback) {
        this.refresh = true;
        this.min_behot_time = min_behot_time;
        super.enqueue(callback);
    }

}
