package com.app.cache;

import android.app.Application;

import com.galdetix.magician.listener.LoadConfigProvider;

/**
 * Host settings for loading patches, for the application it was made for.
 */
public class PatchLoadConfigProvider implements LoadConfigProvider {

    private final Application application;

    public PatchLoadConfigProvider(Application application) {
        this.application = application;
    }
}
