/*
 * Collects three optional host callbacks for the custom browser: image actions, URL redirect
 * interception and bookmarks. Each setter stores one listener and returns this builder so calls
 * can be chained. The getters return null for any listener that was never set, so callers must
 * check for null. The bookmarks listener is stored through setToolbarShowBottom; no setter of that
 * name exists for it.
 */
package com.teltetec.api;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.webkit.WebView;

public class BrowseCustomSettingBuild {

    /**
     * Written only by setToolbarShowBottom and read back by getBookmarksListener.
     */
    private BookmarksListener mBookmarksListener;
    private ImgOperatorListener mImgOperatorListener;
    private RedirectUrlListener mRedirectUrlListener;

    public BookmarksListener getBookmarksListener() {
        return mBookmarksListener;
    }

    public ImgOperatorListener getImgOperatorListener() {
        return mImgOperatorListener;
    }

    public RedirectUrlListener getRedirectUrlListener() {
        return mRedirectUrlListener;
    }

    public BrowseCustomSettingBuild setImgOperatorListener(@NonNull ImgOperatorListener mImgOperatorListener) {
        this.mImgOperatorListener = mImgOperatorListener;
        return this;
    }

    public BrowseCustomSettingBuild setRedirectUrlListener(@NonNull RedirectUrlListener mRedirectUrlListener) {
        this.mRedirectUrlListener = mRedirectUrlListener;
        return this;
    }

    /**
     * Despite its name, this stores the bookmarks listener.
     */
    public BrowseCustomSettingBuild setToolbarShowBottom(@NonNull BookmarksListener mBookmarksListener) {
        this.mBookmarksListener = mBookmarksListener;
        return this;
    }

    /**
     * The host implements this to handle taps on page images: show, save or share the image at the
     * given URL, with getImgOperatorType reporting which operation type applies.
     */
    public interface ImgOperatorListener {
        /**
         * image 的操作类型
         */
        int getImgOperatorType();

        /**
         * 打开图片
         */
        void showImg(final Activity activity, final String url);

        /**
         * 保存图片
         */
        void saveImg(final Activity activity, final String url);

        /**
         * 分享图片
         */
        void shareImg(final Activity activity, final String url);
    }

    /**
     * Per its documented contract, returning true means the host has taken over the URL and the
     * browser should not handle it, and false lets the browser continue.
     */
    public interface RedirectUrlListener {
        /**
         * newsGo 跳转url，是否拦截不做处理<br><br>
         *
         * @param activity 上下文
         * @param webView  webView
         * @param url      跳转的url
         * @return boolean 默认返回false，表示不拦截（true表示拦截）
         */
        boolean redirectUrl(Activity activity, WebView webView, String url);
    }

    /**
     * The two boolean callbacks that save or cancel a bookmark use the same true-means-intercept
     * convention as redirectUrl; isSaveBookmarks instead decides whether the bookmark control is
     * shown.
     */
    public interface BookmarksListener {
        /**
         * 收藏回调<br><br>
         *
         * @param activity
         * @param url
         * @return boolean 默认返回false（true表示拦截）
         */
        boolean saveBookmarks(Activity activity, String url, String title, String encode);

        /**
         * 取消收藏回调<br><br>
         *
         * @param activity
         * @param url
         * @return boolean 默认返回false（true表示拦截）
         */
        boolean cancelBookmarks(Activity activity, String url);

        /**
         * 判断浏览器收藏<p/>
         * 默认为不显示收藏（false不显示，true显示）<br><br>
         *
         * @param activity
         * @param url
         * @return
         */
        boolean isSaveBookmarks(Activity activity, String url);
    }
}
