package com.galdetix.magician.reporter;

import java.io.File;

/**
 * Told how the download of a patch goes.
 */
public interface DownloadReporter {

    void onStartDownloadPatch();

    void onDownloadPatchSuccess(long costTime);

    /**
     * errorType: -1 download, -3 file not created, 0 no path, 1 network unusable, 2 HTTP error,
     * 3 download exception, 4 file check failed.
     */
    void onDownloadPatchFailed(File file, int errorType, Throwable error);

    void onDownloadFileMd5Mismatch(File file, String rawMd5, String realMd5);

    void onIllegalFileFound(File file);
}
