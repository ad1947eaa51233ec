package com.zendevan.listener;

import android.widget.ImageView;

/**
 * The host's image loader, used for avatars.
 */
public interface ImageLoaderListener {

    void loadImage(ImageView target, String imagePath);
}
