/*
 * Gives empty bodies for the start, success, progress, failure and header callbacks, so a subclass
 * overrides only the events it cares about.
 */
package com.melrevik.os.download.interfaces;

import java.util.List;
import java.util.Map;

public abstract class DownloadFileCallbackAdapter implements DownloadFileCallback {

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadSuccess(String path) {
    }

    @Override
    public void onDownloading(long progress, long max) {
    }

    @Override
    public void onDownloadFailure(int errCode, String errMsg) {
    }

    @Override
    public void onGetHeaderField(Map<String, List<String>> fields) {

    }
}
