package com.selmetix.sdk.common.request;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.selmetix.sdk.common.SdkConfig;

/**
 * Urls and bodies of the SDK's requests.
 */
public class RequestUtils {

    /** The url with the app id added as a query parameter, when one is set. */
    public static String buildUrl(String url) {
        String appId = SdkConfig.getInstance().getAppId();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appId)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("appid", appId).build().toString();
    }

    /** A POST sends the url's query as its body; other methods send none. */
    public static String buildBody(int method, String url) {
        if (method != Request.Method.POST || TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getEncodedQuery();
    }

    /** Whether the host can be asked at all. */
    public static boolean isHostAvailable(String host) {
        return !TextUtils.isEmpty(host);
    }
}
