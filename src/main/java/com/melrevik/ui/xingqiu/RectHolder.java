/*
 * Eagerly created singleton that holds two public mutable Rect fields, bounds and clipRect, for
 * sharing between callers.
 */
package com.melrevik.ui.xingqiu;

import android.graphics.Rect;

public class RectHolder {
    public static RectHolder getInstance() {
        return INSTANCE;
    }

    private static final RectHolder INSTANCE = new RectHolder();

    public Rect bounds;
    public Rect clipRect;

    private RectHolder() {

    }
}
