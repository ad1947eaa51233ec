package com.selmetix.windad.consent;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored consent of the user about personalized ads.
 */
public class WindAdConsentInformation {
    private static final String PREFS = "windad_consent";
    private static final String KEY_STATUS = "consent_status";
    private static final String KEY_AD_FREE = "ad_free";

    private static volatile WindAdConsentInformation instance;

    private final SharedPreferences prefs;

    private WindAdConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static WindAdConsentInformation getInstance(Context context) {
        if (instance == null) {
            synchronized (WindAdConsentInformation.class) {
                if (instance == null) {
                    instance = new WindAdConsentInformation(context);
                }
            }
        }
        return instance;
    }

    /** Stores the user's answer. */
    public void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString(KEY_STATUS, status.name()).apply();
    }

    /** Stores whether the user prefers to pay for no ads. */
    public void setAdFree(boolean adFree) {
        prefs.edit().putBoolean(KEY_AD_FREE, adFree).apply();
    }

    /** The stored consent as the form page reads it. */
    public JSONObject getConsentInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("consent_status", getConsentStatus().name());
            json.put("ad_free", prefs.getBoolean(KEY_AD_FREE, false));
        } catch (JSONException e) {
            // the empty object tells nothing is stored
        }
        return json;
    }

    public ConsentStatus getConsentStatus() {
        try {
            return ConsentStatus.valueOf(prefs.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
        } catch (IllegalArgumentException e) {
            return ConsentStatus.UNKNOWN;
        }
    }

    /**
     * Whether the user may be in the EEA, where consent is required. The location is not looked
     * up, so it counts as unknown.
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    /** Refreshes the consent; with no consent server the stored answer is the current one. */
    public void requestConsentInfoUpdate(String publisherId, ConsentInfoUpdateListener listener) {
        if (listener != null) {
            listener.onConsentInfoUpdated(getConsentStatus());
        }
    }
}
