package com.selmetix.windad.consent;

/**
 * The user's answer about personalized ads.
 */
public enum ConsentStatus {
    UNKNOWN, ACCEPT, DENIED
}
