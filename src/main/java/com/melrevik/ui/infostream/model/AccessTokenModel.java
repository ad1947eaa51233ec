package com.melrevik.ui.infostream.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.cache.ChannelHelper;

/**
 * The access token of the news feed server; kept in SharedPreferences until it expires.
 */
public class AccessTokenModel {
    private static final String PREFS_NAME = "info_stream_token";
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
        SharedPreferences prefs = prefs();
        access_token = prefs.getString("access_token", null);
        expires_in = prefs.getLong("expires_in", 0);
        save_time = prefs.getLong("save_time", 0);
    }

    public void save() {
        save_time = System.currentTimeMillis();
        prefs().edit().putString("access_token", access_token).putLong("expires_in", expires_in)
                .putLong("save_time", save_time).apply();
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

    private static SharedPreferences prefs() {
        return ChannelHelper.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
