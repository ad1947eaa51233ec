package com.zendevan.sdk;

import com.zendevan.listener.ImageLoaderListener;

/**
 * What the host plugs into the user centre: its image loader (for avatars).
 */
public class UserCenter2345Library {
    private static final UserCenter2345Library INSTANCE = new UserCenter2345Library();
    private ImageLoaderListener imageLoaderListener;

    public static UserCenter2345Library getInstance() {
        return INSTANCE;
    }

    public void addImageLoaderListener(ImageLoaderListener listener) {
        imageLoaderListener = listener;
    }

    public ImageLoaderListener getImageLoaderListener() {
        return imageLoaderListener;
    }
}
