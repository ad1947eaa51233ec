package com.app.cache;

import android.app.Application;

import com.galdetix.magician.listener.DownloadPropertyProvider;

/**
 * Host settings for downloading patches, for the application it was made for.
 */
public class PatchDownloadPropertyProvider implements DownloadPropertyProvider {

    private final Application application;

    public PatchDownloadPropertyProvider(Application application) {
        this.application = application;
    }
}
