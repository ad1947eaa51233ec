package com.galdetix.magician.loader.hotplug;

/**
 * The activity class the loader stands in for when a patch adds an activity; null when none.
 */
public class HotPlugConfig {
    public static volatile String hookedActivityClassName;
}
