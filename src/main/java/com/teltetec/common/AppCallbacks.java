/*
 * Global static slots for listeners and callbacks handed in by the host app. Each field stays null
 * until assigned, so readers check for null first: NightModeResources falls back to defaults
 * without nightModeListener, and UserSession skips its login event without userCallback.
 */
package com.teltetec.common;

import com.teltetec.api.INewsDetailClickListener;
import com.teltetec.api.IReadProcessClickListener;
import com.teltetec.api.IStarNewsChangeFontSizeByUserCallback;
import com.teltetec.api.IStarNewsLoginCallback;
import com.teltetec.api.IStarNewsNightModeListener;
import com.teltetec.api.IStarNewsUserCallback;

/**
 * 需要接入方设置 的东东
 */
public class AppCallbacks {
    public static IReadProcessClickListener readProcessClickListener;
    public static IStarNewsNightModeListener nightModeListener;
    public static IStarNewsLoginCallback loginCallback;
    public static IStarNewsUserCallback userCallback;
    public static IStarNewsChangeFontSizeByUserCallback fontSizeCallback;
    public static INewsDetailClickListener newsDetailClickListener;
}
