/*
 * The host implements sharing for the SDK. It receives link and image share requests tagged with a
 * StarNewsShareType. It also receives the Activity result, which its documentation says QQ sharing
 * needs, so it must be forwarded.
 */
package com.teltetec.api;

import android.app.Activity;
import android.content.Intent;

import com.teltetec.utils.INoProGuard;

import java.io.File;

public interface IStarNewsShareCallback extends INoProGuard {

    /**
     * QQ分享回调必须调用
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 分享回调
     */
    void share(Activity activity, StarNewsShareType shareType, String url, String title, String content, String imgUrl,StarNewsShareType sharePic);
    /**
     * 分享图片
     */
    void sharePic(Activity activity, File file, StarNewsShareType shareWxPyqPic);

}
