/*
 * Writes the share bitmap to a file off the main thread, then passes that file to
 * NewsShareAction.onNewsShare with the title, content, URL and callback. A loading dialog is shown
 * in onPreExecute and dismissed in onPostExecute. The file is named after the current time in
 * milliseconds. The activity is held weakly: if it is gone or finishing when the write completes,
 * nothing more happens.
 */
package com.teltetec.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.teltetec.share.api.NewsShareAction;
import com.teltetec.share.api.NewsShareMedia;
import com.teltetec.share.utils.ShareFileUtil;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 图片分享时先将图片写入私有目录，再执行分享
 */

public class ShareImageCompressTask extends AsyncTask<Bitmap, String, File> {
    /**
     * Weak, so a pending write does not keep a closed activity in memory.
     */
    private WeakReference<Activity> mActivityWeak;
    private ShareLoadingDialog mLoadingDialog;
    private NewsShareMedia mMedia;
    private NewsShareCallback mCallback;
    private String mTitle;
    private String mUrl;
    private String mContent;


    ShareImageCompressTask(Activity activity, NewsShareMedia media, String title, String content, String url, NewsShareCallback callback) {
        mLoadingDialog = new ShareLoadingDialog(activity);
        mActivityWeak = new WeakReference<>(activity);
        mMedia = media;
        mTitle = title;
        mUrl = url;
        mContent = content;
        mCallback = callback;
    }

    @Override
    protected File doInBackground(Bitmap... params) {
        String fileName = String.valueOf(System.currentTimeMillis());
        // Only the first argument is used, so execute must be given at least one bitmap.
        return ShareFileUtil.writeShareBitmapToPrivate(fileName, params[0]);

    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        if (mActivityWeak == null) {
            return;
        }
        Activity activity = mActivityWeak.get();
        // Returns without dismissing the loading dialog or calling the callback.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        NewsShareAction.onNewsShare(activity, mMedia, mTitle, mContent, mUrl, file, mCallback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
    }
}
