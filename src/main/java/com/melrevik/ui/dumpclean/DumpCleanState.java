package com.melrevik.ui.dumpclean;

/**
 * State of the cleaning pages kept for the running process.
 */
public class DumpCleanState {

    /** Set once the user cleaned all APK files from the APK management page. */
    public static boolean cleanedApk;
}
