/*
 * Callback that receives the share platform when a share starts, succeeds, fails or is cancelled.
 */
package com.teltetec.share;

import com.teltetec.share.api.NewsShareMedia;

/**
 * 分享回调
 */

public interface NewsShareCallback {


    void onCancel(NewsShareMedia share_media);

    void onFail(NewsShareMedia share_media);

    void onStart(NewsShareMedia share_media);

    void onSuccess(NewsShareMedia share_media);
}
