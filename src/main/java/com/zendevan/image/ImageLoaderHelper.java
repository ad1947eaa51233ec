/*
 * Forwards image loading to the listener registered on the library singleton; a null view, null
 * path or missing listener makes the call do nothing.
 */
package com.zendevan.image;

import android.widget.ImageView;

import com.zendevan.listener.ImageLoaderListener;
import com.zendevan.sdk.UserCenter2345Library;

public class ImageLoaderHelper {
    /**
     * 调用外部图片加载接口进行加载
     */
    public static void loadImage(ImageView target, String imagePath) {
        if (target == null || imagePath == null) return;

        ImageLoaderListener imageLoaderListener = UserCenter2345Library.getInstance().getImageLoaderListener();
        if (imageLoaderListener != null) {
            imageLoaderListener.loadImage(target, imagePath);
        }
    }
}
