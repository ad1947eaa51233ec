package com.galdetix.magician.api.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.galdetix.magician.entry.ApplicationLike;
import com.galdetix.magician.loader.api.MagicianLog;
import com.galdetix.magician.loader.shareutil.SharePatchFileUtil;
import com.galdetix.magician.reporter.DownloadReporter;
import com.galdetix.magician.service.AbstractResultService;
import com.galdetix.magician.service.PatchResult;
import com.galdetix.magician.tinker.TinkerInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Checks for, downloads and installs hot patches.
 */
public class HotPatchManager {
    private static final String TAG = "Magician.HotPatchManager";
    /** No patch server is configured in this build. */
    public static final int FAIL_TYPE_NO_SERVER = 0;
    public static final int FAIL_TYPE_NET = 1;
    public static final int FAIL_TYPE_HTTP = 2;
    public static final int FAIL_TYPE_FILE = 3;

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Told how a step goes: onStart, then onSuccess or onFail, then onFinish. */
    public interface HotPatchCallback<T> {
        void onStart();

        void onSuccess(T result);

        void onFail(int failType, int errCode);

        void onFinish();
    }

    /**
     * Asks the patch server whether a patch exists for this channel. No patch server is set up
     * for this build, so the check ends as a failure of type FAIL_TYPE_NO_SERVER.
     */
    public static void requestAndCheckPatch(String channel, String appKey, final HotPatchCallback<HotCheckBean> callback,
                                            boolean wifiOnly, boolean forceCheck) {
        MagicianLog.i(TAG, "check patch channel:%s, no patch server", channel);
        if (callback == null) {
            return;
        }
        callback.onStart();
        callback.onFail(FAIL_TYPE_NO_SERVER, 0);
        callback.onFinish();
    }

    /** Downloads the patch into the patch folder and checks its md5. */
    public static void downloadHotPatch(final HotCheckBean.Data data, final HotPatchCallback<File> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                DownloadReporter reporter = TinkerInstaller.getDownloadReporter();
                if (reporter != null) {
                    reporter.onStartDownloadPatch();
                }
                long start = System.currentTimeMillis();
                Context context = getContext();
                if (context == null || data == null || TextUtils.isEmpty(data.url)) {
                    fail(callback, reporter, null, FAIL_TYPE_FILE, 0, null);
                    return;
                }
                File dir = SharePatchFileUtil.getPatchDirectory(context);
                if (!dir.exists() && !dir.mkdirs()) {
                    fail(callback, reporter, null, FAIL_TYPE_FILE, -3, null);
                    return;
                }
                File file = new File(dir, "patch_" + data.hot_version_code + ".apk");
                Response response = null;
                try {
                    response = CLIENT.newCall(new Request.Builder().url(data.url).build()).execute();
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        fail(callback, reporter, file, FAIL_TYPE_HTTP, response.code(), null);
                        return;
                    }
                    InputStream in = body.byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        SharePatchFileUtil.closeQuietly(out);
                        SharePatchFileUtil.closeQuietly(in);
                    }
                } catch (Exception e) {
                    fail(callback, reporter, file, FAIL_TYPE_NET, 0, e);
                    return;
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }
                String md5 = SharePatchFileUtil.getLocalFileMd5(file);
                if (!TextUtils.isEmpty(data.md5) && !data.md5.equalsIgnoreCase(md5)) {
                    if (reporter != null) {
                        reporter.onDownloadFileMd5Mismatch(file, data.md5, md5);
                    }
                    SharePatchFileUtil.safeDeleteFile(file);
                    callback.onFail(FAIL_TYPE_FILE, 4);
                    callback.onFinish();
                    return;
                }
                if (reporter != null) {
                    reporter.onDownloadPatchSuccess(System.currentTimeMillis() - start);
                }
                callback.onSuccess(file);
                callback.onFinish();
            }
        });
    }

    /**
     * Keeps the downloaded patch for the next start and tells the result service, which decides
     * when the app restarts.
     */
    public static void installPatch(File patchFile, HotCheckBean.Data data) {
        Context context = getContext();
        PatchResult result = new PatchResult();
        long start = System.currentTimeMillis();
        result.rawPatchFilePath = patchFile == null ? null : patchFile.getAbsolutePath();
        result.isSuccess = SharePatchFileUtil.isLegalFile(patchFile);
        result.patchVersion = result.isSuccess ? SharePatchFileUtil.getLocalFileMd5(patchFile) : null;
        result.targetVersion = data == null ? null : data.hot_version_code;
        result.costTime = System.currentTimeMillis() - start;
        MagicianLog.i(TAG, "install patch %s", result);
        AbstractResultService.runResultService(context, result);
    }

    private static void fail(HotPatchCallback<File> callback, DownloadReporter reporter, File file,
                             int failType, int errCode, Throwable error) {
        if (reporter != null) {
            reporter.onDownloadPatchFailed(file, failType == FAIL_TYPE_HTTP ? 2 : failType == FAIL_TYPE_NET ? 3 : -3, error);
        }
        if (file != null) {
            SharePatchFileUtil.safeDeleteFile(file);
        }
        callback.onFail(failType, errCode);
        callback.onFinish();
    }

    private static Context getContext() {
        ApplicationLike appLike = TinkerInstaller.getTinkerApplicationLike();
        return appLike == null ? null : appLike.getApplication();
    }
}
