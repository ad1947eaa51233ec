package com.melrevik.os.download.interfaces;

/**
 * Told once the network check before a batch of downloads is over; isShowDialog tells whether
 * the mobile-data dialog was shown.
 */
public interface DownloadCheckNetCallBack {

    void completed(boolean isShowDialog);
}
