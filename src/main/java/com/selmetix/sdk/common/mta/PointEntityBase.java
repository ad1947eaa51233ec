package com.selmetix.sdk.common.mta;

import com.selmetix.logger.SigmobLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A tracking point of the ad SDK: named fields committed together. This build sends no tracking
 * anywhere; commit only logs the point.
 */
public class PointEntityBase {
    private final Map<String, String> fields = new LinkedHashMap<>();

    protected void put(String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
    }

    protected String get(String key) {
        return fields.get(key);
    }

    public void setAc_type(String ac_type) {
        put("ac_type", ac_type);
    }

    public void setCategory(String category) {
        put("category", category);
    }

    public void setSub_category(String sub_category) {
        put("sub_category", sub_category);
    }

    public void setLoad_id(String load_id) {
        put("load_id", load_id);
    }

    public void setAdtype(String adtype) {
        put("adtype", adtype);
    }

    public void setVlist(String vlist) {
        put("vlist", vlist);
    }

    /** Extra fields, added as they are. */
    public void setOptions(Map<String, String> options) {
        if (options != null) {
            fields.putAll(options);
        }
    }

    public void commit() {
        SigmobLog.d(getClass().getSimpleName() + " (not sent): " + fields);
    }
}
