package com.selmetix.sdk.common;

import android.content.Context;
import android.text.TextUtils;

import com.selmetix.windad.consent.WindAdConsentInformation;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Settings of the ad SDK: the app's ids, the strategy server and the load timings. The SDK is not
 * started in this build, so no app id, context or strategy server is set.
 */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();
    /** Minimum time between two loads of a placement, in milliseconds. */
    private static final long LOAD_PERIOD_TIME = 10 * 1000L;
    /** How long a loaded ad may wait to be shown, in milliseconds. */
    private static final long LOAD_EXPIRED = 30 * 60 * 1000L;
    private static final long LOAD_AD_TIMEOUT = 30 * 1000L;

    private volatile Context context;
    private volatile String appId;
    private volatile String token;
    private volatile String strategyUrl;
    private volatile String uid;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    /** The user id the strategy server handed out. */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }

    public String getStrategyUrl() {
        return strategyUrl;
    }

    public long getLoadPeriodTime() {
        return LOAD_PERIOD_TIME;
    }

    public long getLoadExpired() {
        return LOAD_EXPIRED;
    }

    public long loadAdTimeout() {
        return LOAD_AD_TIMEOUT;
    }

    /** "0" unknown, "1" accepted, "2" denied, as the strategy server takes it. */
    public String getGdprConsentStatus() {
        if (context == null) {
            return "0";
        }
        switch (WindAdConsentInformation.getInstance(context).getConsentStatus()) {
            case ACCEPT:
                return "1";
            case DENIED:
                return "2";
            default:
                return "0";
        }
    }

    /** SHA-1 of the app's signing certificate, "" without a context. */
    public String getSha1() {
        return certificateDigest("SHA-1");
    }

    public String getMd5() {
        return certificateDigest("MD5");
    }

    private String certificateDigest(String algorithm) {
        if (context == null) {
            return "";
        }
        try {
            android.content.pm.Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), android.content.pm.PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
