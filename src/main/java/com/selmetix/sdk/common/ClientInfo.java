package com.selmetix.sdk.common;

import android.view.WindowInsets;

import com.selmetix.windad.consent.ConsentStatus;
import com.selmetix.windad.consent.WindAdConsentInformation;

/**
 * Facts about the client the ads are shown on.
 */
public class ClientInfo {
    private static final ClientInfo INSTANCE = new ClientInfo();

    private volatile WindowInsets windowInsets;

    public static ClientInfo getInstance() {
        return INSTANCE;
    }

    /** The insets of the ad page's window (cut-outs, bars). */
    public void setWindowInsets(WindowInsets insets) {
        windowInsets = insets;
    }

    /** Ads may be requested unless the user denied consent. */
    public static boolean isGdprAllowed() {
        if (SdkConfig.getInstance().getContext() == null) {
            return true;
        }
        return WindAdConsentInformation.getInstance(SdkConfig.getInstance().getContext()).getConsentStatus()
                != ConsentStatus.DENIED;
    }
}
