/*
 * Mutable bundle of title and background colors, primary color, back icon and status-bar flag,
 * held in GameSDKConfig. It has plain getters and setters with no validation.
 */
package com.galdetix.gamezonesdk.bean;

import android.graphics.drawable.Drawable;

public class UIConfig {

    private int titleTextColor;

    /**
     * The only color with a non-zero default. titleTextColor and backgroundColor start at 0, which
     * as an Android color int is fully transparent.
     */
    private int primaryColor = 0xFFFF5140;

    private int backgroundColor;

    private Drawable backDrawable;

    /**
     * Defaults to true, unlike the other fields, which start at zero or null.
     */
    private boolean statusBarHignLight = true;

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Drawable getBackDrawable() {
        return backDrawable;
    }

    public void setBackDrawable(Drawable backDrawable) {
        this.backDrawable = backDrawable;
    }

    public boolean isStatusBarHignLight() {
        return statusBarHignLight;
    }

    public void setStatusBarHignLight(boolean statusBarHignLight) {
        this.statusBarHignLight = statusBarHignLight;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }
}
