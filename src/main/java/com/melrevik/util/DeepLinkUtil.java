package com.melrevik.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Deep links into other apps.
 */
public class DeepLinkUtil {

    /**
     * Whether an installed app handles the deep link.
     */
    public static boolean canOpen(Context context, String deepLink) {
        Intent intent = toIntent(deepLink);
        return context != null && intent != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Opens the deep link; false when no app handles it.
     */
    public static boolean open(Context context, String deepLink) {
        Intent intent = toIntent(deepLink);
        if (context == null || intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean openDeepLink(Context context, String deepLink) {
        return open(context, deepLink);
    }

    private static Intent toIntent(String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return null;
        }
        try {
            return deepLink.startsWith("intent:") ? Intent.parseUri(deepLink, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        } catch (Exception e) {
            return null;
        }
    }
}
