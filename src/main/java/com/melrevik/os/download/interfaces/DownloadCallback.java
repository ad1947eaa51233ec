package com.melrevik.os.download.interfaces;

import android.view.View;

/**
 * Set on a download button as its R.id.download_result_click tag: told of every click with the
 * button's label, and of each download the click starts.
 */
public interface DownloadCallback {

    void clickCallback(View v, int position, String clickTitle);

    void downloadCallback();
}
