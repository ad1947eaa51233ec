package com.selmetix.sdk.common.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Collections as JSON text.
 */
public class JsonUtils {

    public static String toJson(List<Object> list) {
        return list == null ? "[]" : new JSONArray(list).toString();
    }

    public static String toJson(Map<String, Object> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }
}
