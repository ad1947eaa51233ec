/*
 * Holds process-wide share settings in static state: the platforms the host marks as supported,
 * and one registered listener that does the actual sharing. setSupportShareTypes fills the list,
 * isSupportShare reads it, and onNewsShare forwards each request to the listener. A listener must
 * be registered before any share request, or the request is only logged.
 */
package com.teltetec.share.api;

import android.app.Activity;

import com.teltetec.log.NewsLog;
import com.teltetec.share.NewsShareCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 分享配置项
 */



public class NewsShareAction {

    /**
     * Starts empty, so isSupportShare stays false until setSupportShareTypes receives a non-empty
     * list.
     */
    private static List<NewsShareMedia> sSupportedMedias = new ArrayList<>();
    private static INewsShareListener sNewsShareListener;

    private static void destroyMedias() {
        if (sSupportedMedias != null) {
            sSupportedMedias.clear();
            sSupportedMedias = null;
        }
    }

    /**
     * Recreates the list lazily if the field has been set to null, so callers never receive null.
     */
    public static List<NewsShareMedia> getSupportedMedias() {
        if (sSupportedMedias == null) {
            sSupportedMedias = new ArrayList<NewsShareMedia>();
        }
        return sSupportedMedias;
    }

    public static boolean isSupportShare() {
        return (sSupportedMedias != null && sSupportedMedias.size() > 0);
    }

    /**
     * 将分享请求转发给已注册的分享接口
     */
    public static void onNewsShare(Activity context, NewsShareMedia shareMedia,
                                   String type, String title, String detailUrl, File shareImage, NewsShareCallback shareCallback) {
        // Without a listener the request is dropped here, and shareCallback is not invoked by this
        // method.
        if (sNewsShareListener != null) {
            sNewsShareListener.onNewsShare(context, shareMedia, type, title, detailUrl, shareImage, shareCallback);
        } else {
            NewsLog.error("没有设置分享接口@INewsShareListener");
        }
    }

    public static void registerNewsShareListener(INewsShareListener newsShareListener) {
        sNewsShareListener = newsShareListener;
    }

    public static void unregisterNewsShareListener() {
        if (sNewsShareListener != null) {
            sNewsShareListener = null;
        }
    }

    /**
     * 设置支持的分享标记
     * 注意: 这里会 clear 掉以后 add 这样就能解决多次调用但是不会造成数据累加的问题
     *
     * @param shareMedia 要添加的分享标记集合
     */

    public static void setSupportShareTypes(List<NewsShareMedia> shareMedia) {
        // A null or empty argument also clears the set, so isSupportShare turns false. Duplicates
        // in the input are kept, e.g. [QQ, QQ] leaves two entries.
        if ((shareMedia != null) && !shareMedia.isEmpty()) {
            getSupportedMedias().clear();
            for (NewsShareMedia media : shareMedia) {
                getSupportedMedias().add(media);
            }
        } else {
            NewsLog.error("支持分享平台不能为空");
            getSupportedMedias().clear();
        }
    }
}
