package com.melrevik.ui.navigation;

/**
 * Implemented by an activity that may keep the warm start ad from showing over it.
 */
public interface InterceptLauncher {
    /**
     * @return true when no warm start ad is to be shown while this activity is on top
     */
    boolean interceptLauncherAd();
}
