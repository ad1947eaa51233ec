/*
 * Receives patch download callbacks, writes them to the log, reports failures and removes files
 * from failed downloads. A start event is sent only when the report switch for the context reads
 * 0. Failed downloads and MD5 mismatches both end in onIllegalFileFound, which deletes the file
 * once SharePatchFileUtil accepts it as legal. Errors judged to be network failures skip the error
 * log.
 */
package com.app.cache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melrevik.library.http.exception.ConvertException;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.hotpatch.HotPatchReportSwitch;
import com.melrevik.util.NumberFormatter;
import com.galdetix.magician.loader.api.MagicianLog;
import com.galdetix.magician.loader.shareutil.SharePatchFileUtil;
import com.galdetix.magician.reporter.DownloadReporter;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class PatchDownloadReporter implements DownloadReporter {
    private static final String TAG = "Magician.DownloadReporter";
    private Context context;

    public PatchDownloadReporter(Context context) {
        this.context = context;
    }

    @Override
    public void onStartDownloadPatch() {
        MagicianLog.i(TAG, "Start download");
        if (HotPatchReportSwitch.getReportSwitch(this.context) == 0) {
            StatisticReporter.reportEventWithClient("download_patch_start", this.context);
        }
    }

    @Override
    public void onDownloadPatchSuccess(long costTime) {
        HookLogger.logInfo(TAG, "download_patch_success\r\nCost time horizon:" + NumberFormatter.formatTime(costTime));
    }

    @Override
    public void onDownloadPatchFailed(File file, int errorType, Throwable error) {
        MagicianLog.i(TAG, "Download failed with code " + errorType);
        // Code -2 gets its own memory message and every other code becomes a label: 2 with a
        // non-null error gives download_patch_error_caused_by_HTTP_ERROR, then CRLF and the error
        // text, and codes outside -3..4 become unknown.
        if (errorType == -2) {
            HookLogger.logError(TAG, "download_patch_memory_insufficient");
        } else {
            String causedBy = errorType == -1 ? "download" : errorType == -3 ? "create_file" : errorType == 0 ? "NO_PATH" : errorType == 1 ? "NET_UNUSABLE" : errorType == 2 ? "HTTP_ERROR" : errorType == 3 ? "DOWNLOAD_EXCEPTION" : errorType == 4 ? "FILE_CHECK_ERROR" : "unknown";
            if (!isNetworkError(error)) {
                String tag = TAG;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("download_patch_error_caused_by_");
                stringBuilder.append(error != null ? causedBy + "\r\n" + error : causedBy);
                HookLogger.logError(tag, stringBuilder.toString());
            }
        }
        // Runs for every error type, including network failures that were not logged.
        onIllegalFileFound(file);
    }

    // Network failures are expected and not reported
    private boolean isNetworkError(Throwable error) {
        // A null error counts as not network, so failures without a Throwable are still logged.
        if (error != null) {
            if (!(error instanceof SocketTimeoutException)) {
                if (!(error instanceof ConvertException)) {
                    String str = error.toString();
                    // Checks use instanceof, so subclasses match too: a ConnectException is also a
                    // SocketException and an IOException, so its text is tried against each of
                    // those phrase groups, while an empty toString never counts as network.
                    if (TextUtils.isEmpty(str) || !(((error instanceof ConnectException) && str.contains("Failed to connect to")) || ((error instanceof SocketException) && (str.contains("recvfrom failed") || str.contains("Connection reset") || str.contains("sendto failed"))) || ((error instanceof UnknownHostException) && str.contains("Unable to resolve host")) || ((error instanceof IOException) && (str.contains("do not have active network") || str.contains("unexpected end of stream on okhttp3"))))) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDownloadFileMd5Mismatch(@NonNull File file, String rawMd5, String realMd5) {
        MagicianLog.i(TAG, "File Md5 Mismatch Raw md5:" + rawMd5 + " Real md5:" + realMd5);
        HookLogger.logError(TAG, "download_patch_md5_mismatch\r\nRaw md5:" + rawMd5 + " Real md5:" + realMd5);
        onIllegalFileFound(file);
    }

    @Override
    public void onIllegalFileFound(@NonNull File file) {
        MagicianLog.i(TAG, "Download file illegal!");
        // Deletion happens only when isLegalFile accepts the file; otherwise it is left in place.
        if (SharePatchFileUtil.isLegalFile(file)) {
            SharePatchFileUtil.safeDeleteFile(file);
        }
    }
}
