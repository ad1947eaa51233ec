package com.selmetix.sdk.common.mta;

/**
 * A point about an installed app.
 */
public class PointEntityApp extends PointEntityBase {

    public void setApp_name(String app_name) {
        put("app_name", app_name);
    }

    public void setApp_version(String app_version) {
        put("app_version", app_version);
    }

    public void setPackage_name(String package_name) {
        put("package_name", package_name);
    }

    public void setUpdate(String update) {
        put("update", update);
    }
}
