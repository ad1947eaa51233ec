package com.app.cache;

import com.melrevik.util.SharedPrefsUtils;

/**
 * Per-user values kept in the "user_prefs" preferences.
 */
public class UserPrefs {

    private static final String PREFS = "user_prefs";
    private static final String KEY_LAST_UPLOAD_TIME = "last_game_upload_time";
    private static final String KEY_LAST_NICKNAME_CHANGE_TIME = "last_nickname_change_time";
    private static final String KEY_GAME_RANK_JSON = "game_rank_json";

    /** When the game list was last uploaded (ms), 0 if never. */
    public static long getLastUploadTime() {
        return SharedPrefsUtils.getValue(PREFS, KEY_LAST_UPLOAD_TIME, 0L);
    }

    public static void setLastUploadTime(long time) {
        SharedPrefsUtils.applyValue(PREFS, KEY_LAST_UPLOAD_TIME, time);
    }

    /** When the nickname was last changed (ms), 0 if never. */
    public static long getLastNickNameChangeTime() {
        return SharedPrefsUtils.getValue(PREFS, KEY_LAST_NICKNAME_CHANGE_TIME, 0L);
    }

    public static void setLastNickNameChangeTime(long time) {
        SharedPrefsUtils.applyValue(PREFS, KEY_LAST_NICKNAME_CHANGE_TIME, time);
    }

    /** The user's game rank as JSON, empty when none is stored. */
    public static String getGameRankJson() {
        return SharedPrefsUtils.getValue(PREFS, KEY_GAME_RANK_JSON, "");
    }

    /** Stores the user's game rank (the fields of GameRankData) as JSON. */
    public static void setGameRankJson(String json) {
        SharedPrefsUtils.applyValue(PREFS, KEY_GAME_RANK_JSON, json == null ? "" : json);
    }
}
