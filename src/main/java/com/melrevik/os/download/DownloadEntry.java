package com.melrevik.os.download;

/**
 * An entry of the download lists.
 */
public interface DownloadEntry {
}
