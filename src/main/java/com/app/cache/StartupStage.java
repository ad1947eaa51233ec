package com.app.cache;

/**
 * The single startup-stage marker the application keeps while block monitoring runs.
 */
public class StartupStage {

    public static final StartupStage INSTANCE = new StartupStage();

    private StartupStage() {
    }
}
