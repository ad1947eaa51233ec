package com.melrevik.os.download.interfaces;

/**
 * Told once the network check before a batch of downloads is over; waitForWifi is true when, on
 * mobile data, the user chose to let the downloads wait for Wi-Fi.
 */
public interface DownloadCheckNetCallBack {

    void completed(boolean waitForWifi);
}
