// Stand-in for com.providers.downloads.DownloadNotifierAdapter: a DownloadNotifier with empty
// events, plus notifyStart (the download began) and notifyEntity (the whole record after each
// change of status or progress).
package com.providers.downloads;

public class DownloadNotifierAdapter implements DownloadNotifier {

    public void notifyStart() {
    }

    public void notifyEntity(DownloadEntity entity) {
    }

    @Override
    public void notifyProgress(long totalBytes, long currentBytes, long speed) {
    }

    @Override
    public void notifyPathChange(String path) {
    }

    @Override
    public void notifyStatus(int status, int errorCode) {
    }
}
