/*
 * Glide RequestListener that reports each failed image load, with the requested URL and its
 * NewsItem, through ReportHelper.reportLoadFail.
 */
package com.teltetec.news.list.listener;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.report.ReportHelper;

/**
 * 图片加载失败时上报
 */
public class ImageLoadListener implements RequestListener {
    private String imageUrl;
    private NewsItem item;
    public ImageLoadListener(String url, NewsItem data) {
        imageUrl = url;
        item = data;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        ReportHelper.reportLoadFail(imageUrl, item);
        // Returning false in both callbacks leaves Glide's normal handling in place: the error
        // placeholder on failure and setting the image on the target on success.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
