package com.melrevik.os.washpackage;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.app.cache.ThreadHelper;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.util.ToastUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Takes the downloads web pages offer and runs them in the app's own download manager instead
 * of the browser. markWp marks a download of a "wash package" page (a page whose downloads the
 * server flagged) in the statistics.
 */
public class WashPackageManager {
    private static volatile WashPackageManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private WashPackageManager() {
    }

    public static WashPackageManager getInstance() {
        if (instance == null) {
            synchronized (WashPackageManager.class) {
                if (instance == null) {
                    instance = new WashPackageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Follows the redirects of the offered link with the given user agent (pages often hand out a
     * link that only redirects to the package), then downloads the address it ends at. When the
     * link cannot be followed the download starts from it as given.
     */
    public void startDownload(final String url, final String userAgent, final boolean markWp) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                final String target = resolve(url, userAgent);
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDownload(target, markWp, true);
                    }
                });
            }
        });
    }

    private String resolve(String url, String userAgent) {
        Response response = null;
        try {
            Request.Builder builder = new Request.Builder().url(url).head();
            if (!TextUtils.isEmpty(userAgent)) {
                builder.header("User-Agent", userAgent);
            }
            response = client.newCall(builder.build()).execute();
            if (response.isSuccessful()) {
                return response.request().url().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return url;
    }

    /**
     * Hands the download to DownloadManager2, named after the site it comes from (as the links
     * opened from a browser are). With showTip a toast tells the user it started.
     */
    public void handleDownload(String url, boolean markWp, boolean showTip) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        StatisticReporter.reportEvent(markWp ? "webview_download_wash" : "webview_download");
        Context context = ActivityLifecycleManager.getContext();
        App app = new App();
        app.url = url;
        app.sid = -1000;
        String host = Uri.parse(url).getAuthority();
        app.title = context.getString(R.string.url_from) + (host == null ? "" : host);
        app.packageName = url;
        DownloadManager2.getInstance(context).startDownloads(app);
        if (showTip) {
            ToastUtil.show(context.getString(R.string.download_bubble_normal_one_app, app.title));
        }
    }
}
