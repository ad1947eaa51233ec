package com.galdetix.magician.tinker;

/**
 * What the loader did at this start.
 */
public class TinkerLoadResult {
    /** Version of the patch loaded, null when none. */
    public String currentVersion;
}
