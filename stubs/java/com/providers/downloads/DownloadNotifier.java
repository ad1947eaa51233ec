// Stand-in for com.providers.downloads.DownloadNotifier (a download-provider library): what a
// download tells its listener, always on the main thread. Statuses are DownloadManager's STATUS_*.
package com.providers.downloads;

public interface DownloadNotifier {

    void notifyProgress(long totalBytes, long currentBytes, long speed);

    /** The file the bytes go to, once it is known. */
    void notifyPathChange(String path);

    /** errorCode is one of DownloadManager's ERROR_* (or the HTTP status) when status is STATUS_FAILED, else 0. */
    void notifyStatus(int status, int errorCode);
}
