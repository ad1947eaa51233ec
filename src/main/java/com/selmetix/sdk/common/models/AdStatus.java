package com.selmetix.sdk.common.models;

/**
 * Where an ad of a placement stands.
 */
public enum AdStatus {
    AdStatusNone, AdStatusLoading, AdStatusReady, AdStatusPlaying, AdStatusClick, AdStatusClose
}
