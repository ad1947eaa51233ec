package com.galdetix.ads.core;

/**
 * Loads the classes of the ad plugin. No ad plugin ships with this build: it is never ready and
 * none of its classes is found.
 */
public class PluginModel {
    private static final PluginModel INSTANCE = new PluginModel();

    public static PluginModel get() {
        return INSTANCE;
    }

    public static boolean checkReady() {
        return false;
    }

    public Class loadPluginClass(String className) throws ClassNotFoundException {
        throw new ClassNotFoundException("no ad plugin: " + className);
    }
}
