package com.galdetix.minivideoplayer;

import android.app.Application;

/**
 * The short video player module. Its videos come from an ad content network this build does not
 * ship, so it only keeps its settings.
 */
public class MiniVideoSDK {
    private static final MiniVideoSDK INSTANCE = new MiniVideoSDK();

    private Application application;
    private boolean debug;

    public static MiniVideoSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean debug) {
        this.application = application;
        this.debug = debug;
    }
}
