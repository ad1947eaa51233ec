package com.selmetix.windad.consent;

/**
 * Result of refreshing the stored consent.
 */
public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
