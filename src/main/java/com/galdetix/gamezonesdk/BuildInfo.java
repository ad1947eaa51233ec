/*
 * Fixed build values held as compile-time constants. DEBUG is false here and is separate from the
 * runtime flag returned by GameZoneSdk.isDebugEnabled.
 */
package com.galdetix.gamezonesdk;

public final class BuildInfo {

    public static final String PACKAGE_NAME = "com.galdetix.gamezonesdk";
    public static final String FLAVOR = "";
    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    public static final boolean DEBUG = false;
}
