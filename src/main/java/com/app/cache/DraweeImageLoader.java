package com.app.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads images through Fresco, into drawee views or as bitmaps.
 */
public class DraweeImageLoader {

    /**
     * Shows the url in the view; an empty url clears it.
     */
    public static void displayImage(SimpleDraweeView view, String url) {
        if (view == null) {
            return;
        }
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    /**
     * Loads the url into the view, playing animated images (gif/webp) once loaded.
     */
    public static void loadImage(SimpleDraweeView view, String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageURI((Uri) null);
            return;
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * Like loadImage, decoding the image at most sizePx wide and high.
     */
    public static void loadImage(SimpleDraweeView view, int sizePx, String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url) || sizePx <= 0) {
            loadImage(view, url);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(sizePx, sizePx))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * Fetches the decoded bitmap of the url; the subscriber is called on the main thread. An empty
     * url is reported as a failure.
     */
    public static void loadBitmap(String url, BitmapSubscriber subscriber) {
        if (subscriber == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            subscriber.onLoadFailed(null);
            return;
        }
        ImagePipeline pipeline = Fresco.getImagePipeline();
        ImageRequest request = ImageRequest.fromUri(url);
        pipeline.fetchDecodedImage(request, null)
                .subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }
}
