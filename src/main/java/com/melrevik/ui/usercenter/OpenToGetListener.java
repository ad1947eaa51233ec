package com.melrevik.ui.usercenter;

/**
 * Told when the user opens an installed point-wall app to get its points.
 */
public interface OpenToGetListener {

    void onOpenToGetListener(String packageName, String taskId);
}
