package com.melrevik.os.download.interfaces;

/**
 * A download button whose current label tells the download manager what a click means.
 */
public interface DownloadBtnStatus {

    String getViewText();
}
