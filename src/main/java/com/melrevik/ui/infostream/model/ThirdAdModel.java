/*
 * Base class for third-party ad wrappers that keep the original AdModel and track one request
 * through integer states.
 */
package com.melrevik.ui.infostream.model;

public abstract class ThirdAdModel {

    public AdModel mOriginAdModel;//原始的AdModel

    /**
     * 0 by default means not started, then 1 started, 2 succeeded and 3 failed. Only state 2
     * counts as success.
     */
    public int requestStatus;

    public void requestSuccess() {
        requestStatus = 2;
    }

    public void requestFail() {
        requestStatus = 3;
    }

    public void requestStart() {
        requestStatus = 1;
    }

    public boolean isSuccess() {
        return requestStatus == 2;
    }

    public abstract boolean isAvailable();
}
