package com.melrevik.ui.gamebooking;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrevik.os.ActivityLifecycleManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which games (topic ids) this device has booked.
 */
public class GameBookingChecker {

    private static final String PREFS = "game_booking";
    private static final String KEY_BOOKED = "booked_topics";

    public static boolean isBooked(int topicId) {
        return prefs().getStringSet(KEY_BOOKED, new HashSet<String>()).contains(String.valueOf(topicId));
    }

    public static void markBooked(int topicId) {
        Set<String> booked = new HashSet<>(prefs().getStringSet(KEY_BOOKED, new HashSet<String>()));
        booked.add(String.valueOf(topicId));
        prefs().edit().putStringSet(KEY_BOOKED, booked).apply();
    }

    private static SharedPreferences prefs() {
        return ActivityLifecycleManager.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
