package com.pelvivia;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device identifiers for the statistics. Hardware ids (IMEI, IMSI, ICCID, MAC) are not readable
 * by apps on current systems, so the caller's default comes back for them.
 */
public class WlbInfoUtils {
    private static final String PREFS = "wlb_info";
    private static final String KEY_UUID = "wlb_uuid";

    public static String getIMEI(Context context, String def) {
        return def;
    }

    public static String getIMSI(Context context, String def) {
        return def;
    }

    public static String getICCID(Context context, String def) {
        return def;
    }

    public static String getMAC(Context context, String def) {
        return def;
    }

    public static String getAndroidID(Context context, String def) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return TextUtils.isEmpty(id) ? def : id;
        } catch (Exception e) {
            return def;
        }
    }

    /** A random id made on first use and kept, standing for this install. */
    public static String getWlbUUid(Context context, String def) {
        if (context == null) {
            return def;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /** The install id without dashes, as the statistics user id. */
    public static String getWlbUid(Context context, String def) {
        String uuid = getWlbUUid(context, null);
        return uuid == null ? def : uuid.replace("-", "");
    }
}
