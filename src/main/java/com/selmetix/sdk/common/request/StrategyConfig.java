package com.selmetix.sdk.common.request;

/**
 * Limits the strategy server sets for loading ads.
 */
public class StrategyConfig {
    /** Networks asked at once; 0 keeps the default. */
    public int maxConcurrent;
    /** Timeout of one network, in seconds; 0 keeps the default. */
    public int timeoutSeconds;
}
