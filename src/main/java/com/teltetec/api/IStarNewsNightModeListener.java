/*
 * The host supplies night-mode colors and drawables as Android resource IDs, plus a JavaScript
 * string for WebView night mode. The annotations mark which getters must return color resources
 * and which must return drawable resources. The JavaScript getter returns script text rather than
 * a resource ID.
 */
package com.teltetec.api;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

public interface IStarNewsNightModeListener {
    @ColorRes
    int getA01();

    @ColorRes
    int getB011();

    @ColorRes
    int getB041();

    @ColorRes
    int getB031();

    @ColorRes
    int getB051();

    @ColorRes
    int getC011();

    @ColorRes
    int getC041();

    @ColorRes
    int getC021();

    @ColorRes
    int getC01180();

    @ColorRes
    int getB071();

    @ColorRes
    int getNightModeMaskColor();

    @ColorRes
    int getNightNewsDetailBackgroundColor();

    @DrawableRes
    int getNewDetailTopAdPlaceHolderNight();

    @DrawableRes
    int getNewsListPlaceHolderNight();

    @DrawableRes
    int getErrorPageNight();

    @DrawableRes
    int getNewsHomeIconDelete();

    @DrawableRes
    int getChannelEditorDeleteIconNight();

    @ColorRes
    int getShareDialogNight();

    @ColorRes
    int getShareDialogNightClick();

    /**
     * Returns script text rather than a resource ID.
     */
    String getWebViewNightModeJs();
}
