package com.galdetix.anticheatsdk.network;

/**
 * Result of a request of the anti-fraud module.
 */
public interface NetworkCallback {

    void onSuccess(String result);

    void onError(int code, Throwable t);
}
