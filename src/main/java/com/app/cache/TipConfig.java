/*
 * Plain holder for a tip's string resource ids, cancel flag and layout style; each _ALT style
 * constant equals its base value.
 */
package com.app.cache;

import android.support.annotation.StringRes;

public class TipConfig {
    @StringRes public int titleRes;
    @StringRes public int messageRes;
    public boolean cancelable;
    @StringRes public int buttonTextRes;
    public int layoutType = STYLE_SINGLE;

    public static final int STYLE_SINGLE = 1;
    public static final int STYLE_SINGLE_ALT = STYLE_SINGLE;
    public static final int STYLE_DOUBLE = 2;
    public static final int STYLE_DOUBLE_ALT = STYLE_DOUBLE;

    public int tipType;
}
