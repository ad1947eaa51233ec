package com.teltetec.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

/**
 * One shared Gson for the module. Parse failures give null rather than throwing.
 */
public class GsonUtils2 {
    private static volatile GsonUtils2 sInstance;
    private static final Gson UNESCAPED = new GsonBuilder().disableHtmlEscaping().create();

    private final Gson gson = new Gson();

    public static GsonUtils2 getInstance() {
        if (sInstance == null) {
            synchronized (GsonUtils2.class) {
                if (sInstance == null) {
                    sInstance = new GsonUtils2();
                }
            }
        }
        return sInstance;
    }

    /**
     * Json without HTML escaping, so "=" and "&" in urls stay as they are.
     */
    public static String toJsonUnescaped(Object object) {
        return UNESCAPED.toJson(object);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public String toJson2(Object object) {
        return toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses a json object into Gson's map (a LinkedTreeMap).
     */
    public Object fromJsonMap(String json) {
        return fromJson(json, Map.class);
    }
}
