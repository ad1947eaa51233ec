package com.app.cache;

/**
 * A file found by the file browser's scan.
 */
public class FileInfo {
    public String fileName;
    public String filePath;
    /** Size in bytes. */
    public long fileSize;
    /** Last modification time in ms. */
    public long modifiedDate;
}
