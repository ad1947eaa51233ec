package com.melrevik.util;

import android.graphics.Rect;
import android.view.View;

/**
 * View visibility checks.
 */
public class ViewUtils {

    /**
     * Whether at least part of the view is visible on the screen.
     */
    public static boolean isViewVisible(View view) {
        return view != null && view.isShown() && view.getLocalVisibleRect(new Rect());
    }
}
