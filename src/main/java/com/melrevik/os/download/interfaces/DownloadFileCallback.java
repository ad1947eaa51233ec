package com.melrevik.os.download.interfaces;

import java.util.List;
import java.util.Map;

/**
 * Events of a plain file download.
 */
public interface DownloadFileCallback {

    void onDownloadStart();

    void onDownloadSuccess(String path);

    void onDownloading(long progress, long max);

    void onDownloadFailure(int errCode, String errMsg);

    void onGetHeaderField(Map<String, List<String>> fields);
}
