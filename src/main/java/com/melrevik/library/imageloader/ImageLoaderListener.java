package com.melrevik.library.imageloader;

/**
 * Result of an image load.
 */
public interface ImageLoaderListener<T> {

    void loadSuccess(T result);

    void loadError();
}
