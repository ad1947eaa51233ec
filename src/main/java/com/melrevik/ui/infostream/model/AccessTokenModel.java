package com.melrevik.ui.infostream.model;

import com.app.cache.NewsKeys;
import com.melrevik.util.SharedPrefsUtils;

/**
 * The access token of the news feed server; kept in the default preferences (where SignUtils
 * reads it for every request) until it expires.
 */
public class AccessTokenModel {
    /** renew a little before the server's expiry */
    private static final long EXPIRE_MARGIN_SECONDS = 60;

    public String access_token;
    /** lifetime in seconds, counted from the time the token was saved */
    public long expires_in;
    /** when the token was saved, in milliseconds */
    public long save_time;

    /**
     * Loads the saved token.
     */
    public void fillData() {
        access_token = SharedPrefsUtils.getDefaultValue(NewsKeys.KEY_RECOM_ACCESS_TOKEN, "");
        expires_in = SharedPrefsUtils.getDefaultValue(NewsKeys.KEY_RECOM_TOKEN_EXPIRY_TIME, 0L);
        save_time = SharedPrefsUtils.getDefaultValue(NewsKeys.KEY_RECOM_TOKEN_SAVE_TIME, 0L);
    }

    public void save() {
        save_time = System.currentTimeMillis();
        SharedPrefsUtils.applyDefaultValue(NewsKeys.KEY_RECOM_ACCESS_TOKEN, access_token != null ? access_token : "");
        SharedPrefsUtils.applyDefaultValue(NewsKeys.KEY_RECOM_TOKEN_EXPIRY_TIME, expires_in);
        SharedPrefsUtils.applyDefaultValue(NewsKeys.KEY_RECOM_TOKEN_SAVE_TIME, save_time);
    }

    /**
     * Whether there is no token or it (almost) expired.
     */
    public boolean needRefreshToken() {
        if (access_token == null || access_token.length() == 0) {
            return true;
        }
        long expireAt = save_time + (expires_in - EXPIRE_MARGIN_SECONDS) * 1000L;
        return System.currentTimeMillis() >= expireAt;
    }
}
