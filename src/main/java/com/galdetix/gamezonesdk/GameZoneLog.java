/*
 * Writes debug and error lines to the Android log, but only while GameZoneSdk.isDebugEnabled()
 * returns true. A null or empty argument list logs nothing. Each argument is followed by one
 * space, so ("a", "b") logs "a b " and a null argument appears as "null". debug and debugTagged
 * behave identically; error differs only in using the error level.
 */
package com.galdetix.gamezonesdk;

import android.util.Log;

public final class GameZoneLog {

    public static final String TAG = "GameZone";
    public static final String GAME_TAG = "GameZone.GAME";
    public static final String STEP_TAG = "GameZone.STEP";

    public static void debug(String tag, String... args) {
        if (!GameZoneSdk.isDebugEnabled()) {
            return;
        }

        if (args == null || args.length <= 0) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for(String arg : args) {
            builder.append(arg).append(" ");
        }
        Log.d(tag, builder.toString());
    }

    public static void debugTagged(String tag, String... args) {
        if (!GameZoneSdk.isDebugEnabled()) {
            return;
        }

        if (args == null || args.length <= 0) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for(String arg : args) {
            builder.append(arg).append(" ");
        }
        Log.d(tag, builder.toString());
    }

    public static void error(String tag, String... args) {
        if (!GameZoneSdk.isDebugEnabled()) {
            return;
        }

        if (args == null || args.length <= 0) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for(String arg : args) {
            builder.append(arg).append(" ");
        }
        Log.e(tag, builder.toString());
    }

}
