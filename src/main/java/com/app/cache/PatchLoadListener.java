package com.app.cache;

import android.app.Application;

import com.galdetix.magician.listener.LoadListener;

/**
 * Listens to patch loading of the application it was made for.
 */
public class PatchLoadListener implements LoadListener {

    private final Application application;

    public PatchLoadListener(Application application) {
        this.application = application;
    }
}
