package com.teltetec.utils;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.teltetec.R;

/**
 * Image loading over Glide. In night mode pictures are drawn dimmed.
 */
public class GlideImageLoader {
    private static final float NIGHT_ALPHA = 0.6f;

    private static boolean canLoad(ImageView view) {
        return view != null && ContextUtils2.isContextAlive(view.getContext());
    }

    private static void applyNightMode(ImageView view, boolean nightMode) {
        view.setAlpha(nightMode ? NIGHT_ALPHA : 1f);
    }

    private static ColorDrawable placeholder() {
        return new ColorDrawable(ResourceUtils.getColor(R.color.news2345_dcdcdc));
    }

    /**
     * Shows a plain colour instead of a picture (no-picture mode or no url).
     */
    public static void loadColor(ImageView view, int colorRes, boolean nightMode) {
        if (!canLoad(view)) {
            return;
        }
        Glide.with(view).clear(view);
        applyNightMode(view, nightMode);
        view.setImageDrawable(new ColorDrawable(ResourceUtils.getColor(colorRes)));
    }

    /**
     * A url with the grey placeholder while loading and on failure.
     */
    public static void loadUrlWithFallback(ImageView view, String url, boolean nightMode) {
        if (!canLoad(view)) {
            return;
        }
        applyNightMode(view, nightMode);
        Glide.with(view).load(url)
                .apply(new RequestOptions().placeholder(placeholder()).error(placeholder()))
                .into(view);
    }

    /**
     * As loadUrlWithFallback, telling the listener how the load ended.
     */
    public static void loadUrlFull(ImageView view, String url, boolean nightMode, RequestListener listener) {
        if (!canLoad(view)) {
            return;
        }
        applyNightMode(view, nightMode);
        Glide.with(view).load(url)
                .apply(new RequestOptions().placeholder(placeholder()).error(placeholder()))
                .listener(listener)
                .into(view);
    }

    public static void loadResource(ImageView view, int drawableRes) {
        if (!canLoad(view)) {
            return;
        }
        Glide.with(view).load(drawableRes).into(view);
    }

    /**
     * A url with a drawable shown while loading and on failure.
     */
    public static void loadUrlWithPlaceholder(ImageView view, String url, int placeholderRes) {
        if (!canLoad(view)) {
            return;
        }
        Glide.with(view).load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes))
                .into(view);
    }

    public static void loadRoundedUrl(ImageView view, String url, int radiusPx, RequestListener listener) {
        if (!canLoad(view)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (radiusPx > 0) {
            options = options.transform(new RoundedCorners(radiusPx));
        }
        Glide.with(view).load(url).apply(options).listener(listener).into(view);
    }

    public static void loadImage(ImageView view, String url, RequestListener listener) {
        if (!canLoad(view)) {
            return;
        }
        Glide.with(view).load(url).listener(listener).into(view);
    }
}
