package com.melrevik.os.interceptor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melrevik.data.model.App;
import com.melrevik.os.download.DownloadManager2;
import com.galdetix.magician.loader.api.IntentInterceptor;

/**
 * Package downloads that the Baidu ad plugin starts in a browser (a view of an .apk url) are
 * taken over by the market's own download manager.
 */
public class BDIntentInterceptor implements IntentInterceptor {

    @Override
    public boolean intercept(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            return false;
        }
        Uri uri = intent.getData();
        if (uri == null || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            return false;
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path) || !path.toLowerCase().endsWith(".apk")) {
            return false;
        }
        App app = new App();
        app.url = uri.toString();
        app.title = uri.getLastPathSegment();
        DownloadManager2.getInstance(context).startDownloads(app);
        return true;
    }
}
