package com.zendevan;

/**
 * The outcome of UserCenterSDK.init: 200 when ready, 401 when the app or its keys are missing.
 */
public interface UcInitCallBack {

    void initResult(int code, String message);
}
