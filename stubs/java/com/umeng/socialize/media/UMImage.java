// Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK): the image of a share, here
// only holding the picture's URL; sharing itself goes through the app's own ShareHelper.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
