package com.app.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melrevik.library.imageloader.ImageLoaderListener;

/**
 * Starts Glide requests for ImageLoadHelper. Thumbnails are small and shown first, so they load
 * with high priority.
 */
public class GlideRequestLoader {

    public static void load(Activity activity, ImageView imageView, String url, RequestOptions options, boolean thumb) {
        Glide.with(activity).load(url).apply(withPriority(options, thumb)).into(imageView);
    }

    public static void load(Fragment fragment, ImageView imageView, String url, RequestOptions options, boolean thumb) {
        Glide.with(fragment).load(url).apply(withPriority(options, thumb)).into(imageView);
    }

    public static void load(Context context, ImageView imageView, String url, RequestOptions options, boolean thumb) {
        Glide.with(context).load(url).apply(withPriority(options, thumb)).into(imageView);
    }

    /**
     * Downloads the image into the cache without showing it.
     */
    public static void preload(Context context, String url) {
        Glide.with(context).load(url).preload();
    }

    /**
     * Decodes the image and hands the bitmap to the listener on the main thread.
     */
    public static void loadBitmap(Context context, String url, final ImageLoaderListener<Bitmap> listener) {
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.loadSuccess(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (listener != null) {
                    listener.loadError();
                }
            }
        });
    }

    private static RequestOptions withPriority(RequestOptions options, boolean thumb) {
        RequestOptions base = options != null ? options : new RequestOptions();
        return base.priority(thumb ? Priority.HIGH : Priority.NORMAL);
    }
}
