package com.melrevik.util;

import android.content.Context;

/**
 * Deep link checks (see {@link DeepLinkUtil}).
 */
public class DeepLinkUtils {

    public static boolean canHandle(Context context, String deepLink) {
        return DeepLinkUtil.canOpen(context, deepLink);
    }
}
