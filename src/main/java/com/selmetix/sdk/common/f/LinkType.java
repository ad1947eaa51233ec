package com.selmetix.sdk.common.f;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The ways an ad's url can be handled, tried in declaration order.
 */
public enum LinkType {
    /** "about:" urls are swallowed. */
    IGNORE_ABOUT_SCHEME {
        @Override
        public boolean matches(Uri uri) {
            return "about".equalsIgnoreCase(uri.getScheme());
        }

        @Override
        public void handle(LinkHandler handler, Context context, Uri uri, boolean fromUserGesture, String sourceTag) {
            // nothing to open
        }
    },

    /** Web pages open in the system browser. */
    OPEN_NATIVE_BROWSER {
        @Override
        public boolean matches(Uri uri) {
            String scheme = uri.getScheme();
            return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        }

        @Override
        public void handle(LinkHandler handler, Context context, Uri uri, boolean fromUserGesture, String sourceTag) {
            view(context, uri);
        }
    },

    /** Any other scheme is a deep link into an app. */
    FOLLOW_DEEP_LINK {
        @Override
        public boolean matches(Uri uri) {
            return uri.getScheme() != null;
        }

        @Override
        public void handle(LinkHandler handler, Context context, Uri uri, boolean fromUserGesture, String sourceTag) {
            view(context, uri);
        }
    },

    /** Handles nothing; stands for "no type" in reports. */
    NOOP {
        @Override
        public boolean matches(Uri uri) {
            return false;
        }

        @Override
        public void handle(LinkHandler handler, Context context, Uri uri, boolean fromUserGesture, String sourceTag) {
        }
    };

    public abstract boolean matches(Uri uri);

    public abstract void handle(LinkHandler handler, Context context, Uri uri, boolean fromUserGesture, String sourceTag);

    private static void view(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
