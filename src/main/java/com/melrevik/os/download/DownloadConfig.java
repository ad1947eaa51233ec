package com.melrevik.os.download;

/**
 * Where the market keeps the packages it downloads.
 */
public class DownloadConfig {
    /** Folder name of the downloaded packages, inside the app's files folder. */
    public static final String DOWNLOAD_DIR = "market_download";
}
