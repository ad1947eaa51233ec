/*
 * Mutable holder for one game's package, name, foreground time and app.
 */
package com.melrevik.ui.mygame.model;

import com.melrevik.data.model.App;

public class GameUseInfo {
    public String mPackageName;
    public String mAppName;
    public long mTotalTimeInForeground;
    public App mGame;
}
