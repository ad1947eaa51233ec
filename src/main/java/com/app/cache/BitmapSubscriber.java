package com.app.cache;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

/**
 * Receives the bitmap of a Fresco image request. The bitmap is only valid inside onBitmapLoaded;
 * Fresco releases it afterwards, so keep a copy if it is needed later.
 */
public abstract class BitmapSubscriber extends BaseBitmapDataSubscriber {

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        onLoadFailed(dataSource);
    }

    protected abstract void onBitmapLoaded(Bitmap bitmap);

    /**
     * Called when the image could not be loaded; nothing happens unless overridden.
     */
    protected void onLoadFailed(DataSource<CloseableReference<CloseableImage>> dataSource) {
    }
}
