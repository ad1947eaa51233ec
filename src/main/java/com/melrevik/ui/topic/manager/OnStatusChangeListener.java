package com.melrevik.ui.topic.manager;

/**
 * Told about the status and progress of a download the page watches.
 */
public interface OnStatusChangeListener {

    void onStatusChange(String status, String packageName, String downloadUrl, boolean isSlientDownload, float progress);
}
