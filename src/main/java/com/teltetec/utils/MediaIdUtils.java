/*
 * Compares a media id with the default id held in a static field of StarNewsSdk.
 */
package com.teltetec.utils;

import android.content.Context;
import android.text.TextUtils;

import com.teltetec.api.StarNewsSdk;

public class MediaIdUtils {
    public static boolean isDefaultMediaId(Context context, String mediaId) {
        // The context is not used in the comparison but must still be non-null. A null context or
        // an empty id gives false.
        if (context == null || TextUtils.isEmpty(mediaId)) {
            return false;
        }

        return mediaId.equals(StarNewsSdk.mDefaultMediaId);
    }
}
