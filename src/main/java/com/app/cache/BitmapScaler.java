package com.app.cache;

import android.graphics.Bitmap;

/**
 * Scales bitmaps for notification icons.
 */
public class BitmapScaler {

    /**
     * A copy scaled to width x height with filtering; the source itself when it already has that
     * size, null for a null source or a non-positive size.
     */
    public static Bitmap scale(Bitmap source, int width, int height) {
        if (source == null || source.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        if (source.getWidth() == width && source.getHeight() == height) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
