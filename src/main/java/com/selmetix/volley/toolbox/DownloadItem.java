package com.selmetix.volley.toolbox;

/**
 * Result of an ad file download: status 1 success, 0 failure.
 */
public class DownloadItem {
    public int status;
    /** Download time in milliseconds. */
    public long duration;
    /** File size in bytes. */
    public long size;
    public String fileName;
}
