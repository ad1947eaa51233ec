package com.melrevik.os.share;

/**
 * Result of a WeChat share.
 */
public interface IShareCallBack {

    void onSuccess();

    void onError();

    void onCancel();
}
