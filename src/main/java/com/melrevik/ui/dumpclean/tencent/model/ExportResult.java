package com.melrevik.ui.dumpclean.tencent.model;

/**
 * Counts of one export run: files copied, files that failed, files skipped (already exported or
 * already in the export directory).
 */
public class ExportResult {
    public int success;
    public int failed;
    public int skipped;
}
