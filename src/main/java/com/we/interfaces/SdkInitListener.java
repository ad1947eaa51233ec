package com.we.interfaces;

/**
 * Result of the ad SDK initialization.
 */
public interface SdkInitListener {

    void onSuccess();

    void onFail();
}
