/*
 * Parses a JSON configuration object into a plain holder with a base URL, a charset, a list of CDN
 * URL prefixes and two entry lists: routers, which are matched by regex and may carry inline page
 * content, and resources, which are matched by exact URL. fromJson builds the outer lists and
 * hands each array element to the nested fromJson factories. ConfigCache reads these fields both
 * to match request URLs and to prefetch files.
 */
package com.app.cache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置实体
 */
public class CloudConfig {
    /**
     * Router and resource entries carry a cdnIndex into cdnUrls; -1, the default when the key is
     * absent, makes the entry resolve against baseUrl instead.
     */
    public List<RouterEntry> routers;
    public String baseUrl;
    public List<ResourceEntry> resources;
    public String charset;
    public List<String> cdnUrls;

    /**
     * No list is left null, because all three are created before parsing, so an object without
     * "routers", "resources" or "cdnUrls" yields empty lists; absent strings come back as "" from
     * optString.
     */
    public static CloudConfig fromJson(JSONObject json) {
        CloudConfig cloudConfig = new CloudConfig();
        String lastModified = json.optString("lastModified");
        cloudConfig.baseUrl = json.optString("baseUrl");
        cloudConfig.resources = new ArrayList<>();
        cloudConfig.routers = new ArrayList<>();
        cloudConfig.cdnUrls = new ArrayList();
        cloudConfig.charset = json.optString("charset");
        // optJSONArray returns null when the key is missing or is not an array, hence the guard
        // before each loop.
        JSONArray cdnUrlGroup = json.optJSONArray("cdnUrls");
        if (cdnUrlGroup != null) {
            for (int i = 0; i < cdnUrlGroup.length(); i++) {
                cloudConfig.cdnUrls.add(cdnUrlGroup.optString(i));
            }
        }
        JSONArray routers = json.optJSONArray("routers");
        if (routers != null) {
            for (int i = 0; i < routers.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and
                // RouterEntry.fromJson calls optString on its argument, so each element must be an
                // object or parsing throws.
                cloudConfig.routers.add(RouterEntry.fromJson(routers.optJSONObject(i)));
            }
        }
        JSONArray resources = json.optJSONArray("resources");
        if (resources != null) {
            for (int i = 0; i < resources.length(); i++) {
                cloudConfig.resources.add(ResourceEntry.fromJson(resources.optJSONObject(i)));
            }
        }
        return cloudConfig;
    }

    public List<RouterEntry> getRouters() {
        return routers;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getCharset() {
        return charset;
    }

    public List<ResourceEntry> getResources() {
        return resources;
    }

    public List<String> getCdnUrls() {
        return cdnUrls;
    }

    public static class RouterEntry {
        public String url;
        public int cdnIndex;
        public String regx;
        public String md5;
        public String content;

        public RouterEntry(String url, String regx, String content, String md5, int cdnIndex) {
            this.url = url;
            this.regx = regx;
            this.content = content;
            this.md5 = md5;
            this.cdnIndex = cdnIndex;
        }

        public String getUrl() {
            return url;
        }

        public String getRegx() {
            return regx;
        }

        public String getMd5() {
            return md5;
        }

        public String getContent() {
            return content;
        }

        /**
         * 从 JSON 解析路由配置（url、regx、content、md5、cdnIndex）
         */
        public static RouterEntry fromJson(JSONObject json) {
            // cdnIndex defaults to -1 so that a missing key selects baseUrl rather than the first
            // CDN URL at index 0.
            return new RouterEntry(json.optString("url"), json.optString("regx"), json.optString("content"),
                    json.optString("md5"), json.optInt("cdnIndex", -1));
        }
    }

    public static class ResourceEntry {
        public String url;
        public String md5;
        public int cdnIndex;

        public ResourceEntry(String url, String md5, int cdnIndex) {
            this.url = url;
            this.md5 = md5;
            this.cdnIndex = cdnIndex;
        }

        /**
         * 从 JSON 解析静态资源配置（url、md5、cdnIndex）
         */
        public static ResourceEntry fromJson(JSONObject json) {
            // Defaults match RouterEntry: url and md5 become "" when absent, and cdnIndex -1
            // points the entry at baseUrl.
            return new ResourceEntry(json.optString("url"), json.optString("md5"), json.optInt("cdnIndex", -1));
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }
    }
}
