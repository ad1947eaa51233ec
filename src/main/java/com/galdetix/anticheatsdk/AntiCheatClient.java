package com.galdetix.anticheatsdk;

import android.content.Context;

import com.galdetix.anticheatsdk.anticheat.AntiCheat;
import com.galdetix.anticheatsdk.anticheat.shumei.ShumeiAntiCheat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry of the anti-fraud module.
 */
public class AntiCheatClient {
    private static volatile AntiCheat antiCheat;
    private static volatile EventReporter eventReporter;

    public static void init(boolean debug, Context context, EventReporter reporter) {
        Logger.debug = debug;
        eventReporter = reporter;
        if (context == null) {
            return;
        }
        antiCheat = new ShumeiAntiCheat();
        antiCheat.init(context.getApplicationContext());
        report("anticheat_init");
    }

    private static void report(String event) {
        EventReporter reporter = eventReporter;
        if (reporter == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("event", event);
            reporter.onReport(json);
        } catch (JSONException e) {
            Logger.e("report", e.getMessage());
        }
    }
}
