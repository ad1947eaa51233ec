package com.melrevik.library.http;

/**
 * Desc: 服务器地址配置
 */
public class ServerConfig {
    private static final String HOST = "api.example";

    public static String getBaseUrl() {
        return getBaseUrl(false);
    }

    /**
     * @param secure true时使用https地址
     */
    public static String getBaseUrl(boolean secure) {
        return (secure ? "https://" : "http://") + HOST;
    }

    public static boolean isAbsoluteUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
