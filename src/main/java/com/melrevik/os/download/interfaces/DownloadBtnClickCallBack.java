package com.melrevik.os.download.interfaces;

/**
 * Told which list position's download button was clicked.
 */
public interface DownloadBtnClickCallBack {

    void onClick(int position);
}
