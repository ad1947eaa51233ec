package com.galdetix.magician.listener;

/**
 * Host settings for downloading patches (request properties of the patch server).
 */
public interface DownloadPropertyProvider {
}
