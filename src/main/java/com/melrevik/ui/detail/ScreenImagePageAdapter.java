/*
 * Supplies the pages of a ViewPager, one per position, each inflated to show a large image fetched
 * by URL. A looping loading animation plays until the fetch succeeds or fails. The page view
 * itself is the key object, so destroyItem removes it and isViewFromObject compares against it.
 * The page count comes from the constructor, not from the URL arrays.
 */
package com.melrevik.ui.detail;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrevik.R;
import com.melrevik.library.imageloader.ImageLoaderListener;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.os.ActivityLifecycleManager;
import com.app.cache.ImageLoadHelper;

import java.lang.ref.WeakReference;

public class ScreenImagePageAdapter extends PagerAdapter {

    private final String[] imageUrls;
    private final String[] thumbUrls;
    /**
     * Returned by getCount as is, so positions at or past imageUrls.length still get a page.
     */
    private final int pageCount;
    /**
     * Read only in instantiateItem, so pages created before setTouchListener keep the earlier
     * listener.
     */
    private View.OnTouchListener touchListener;

    ScreenImagePageAdapter(String[] imageUrls, String[] thumbUrls, int pageCount) {
        this.imageUrls = imageUrls;
        this.thumbUrls = thumbUrls;
        this.pageCount = pageCount;
    }

    public void setTouchListener(View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // attachToRoot is false because the page is added to the container explicitly below, at
        // index 0.
        final View pager = LayoutInflater.from(ActivityLifecycleManager.getContext()).inflate(R.layout.details_pager_screen_item, container, false);
        final WeakReference<View> pagerReference = new WeakReference<View>(pager);
        final ImageView imageView = (ImageView) pager.findViewById(R.id.iv_big_img);
        final View loadingLayout = pager.findViewById(R.id.rl_loading);
        final ImageView loadingImageView = (ImageView) pager.findViewById(R.id.iv_loading);
        pager.setOnTouchListener(touchListener);
        // With null imageUrls or a position past the array, no load starts and the page stays as
        // inflated.
        if (imageUrls != null && imageUrls.length > position) {
            final String imageUrl = imageUrls[position];
            if (pagerReference.get() != null) {
                loadingImageView.setVisibility(View.VISIBLE);
                // The cast requires iv_loading's background to be an AnimationDrawable;
                // setOneShot(false) keeps it looping until the loading layout is hidden.
                AnimationDrawable loadingAnimationDrawable = (AnimationDrawable) loadingImageView.getBackground();
                loadingAnimationDrawable.setOneShot(false);
                loadingAnimationDrawable.start();
                ImageLoadHelper.preloadImage(imageView.getContext(), imageUrl, new ImageLoaderListener() {

                    @Override
                    public void loadSuccess(Object object) {
                        // The loaded bitmap is not shown directly; applyBitmap loads the same URL
                        // again into imageView through loadRoundedCornerImage.
                        applyBitmap((Bitmap) object);
                    }

                    @Override
                    public void loadError() {
                        if (loadingLayout != null) {
                            // On failure only the loading layout is hidden, leaving imageView
                            // empty.
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }

                    public void applyBitmap(Bitmap bitmap) {
                        if (loadingLayout == null) {
                            return;
                        }
                        if (imageView != null) {
                            ImageLoadHelper.loadRoundedCornerImage(imageView.getContext(), imageView, imageUrl, "", 0.0F, 0);
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        if (!EmptyChecker.isEmpty(container)) {

            container.addView(pager, 0);
        }
        return pager;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Identity test, matching the page view that instantiateItem returns as its key.
        return view.equals(object);
    }

    @Override
    public Parcelable saveState() {

        // Returning null means the pager saves no state for this adapter.
        return null;
    }

}
