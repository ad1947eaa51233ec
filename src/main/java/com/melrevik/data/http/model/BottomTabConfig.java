package com.melrevik.data.http.model;

import android.text.TextUtils;

/**
 * One bottom tab from the server: which tab (orderName), its title, icons and colours.
 */
public class BottomTabConfig {
    public String orderName;
    public String buttonName;
    public String unClickPicPath;
    public String clickedPicPath;
    public String unClickColor;
    public String clickedColor;

    /**
     * A tab needs its kind, title and both icons to be shown.
     */
    public boolean isValidate() {
        return !TextUtils.isEmpty(orderName) && !TextUtils.isEmpty(buttonName)
                && !TextUtils.isEmpty(unClickPicPath) && !TextUtils.isEmpty(clickedPicPath);
    }
}
