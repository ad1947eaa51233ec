package com.teltetec.share.api;

import android.app.Activity;

import com.teltetec.share.NewsShareCallback;

import java.io.File;

/**
 * @Description: 分享回调
 */



public interface INewsShareListener {

    /**
     * 分享回调
     */
    void onNewsShare(Activity context, NewsShareMedia
            shareMedia, String type, String title, String detailUrl, File shareImage, NewsShareCallback shareCallback);
}
