package com.app.cache;

import android.net.Uri;

/**
 * A tool card shown after a clean (shortcut, push permission, WeChat clean, ...). key matches the
 * server's tool config, which may replace the texts and icon.
 */
public class CleanOverItem {
    public int type;
    public String key;
    public Uri icon;
    public String title;
    public String desc;
    public String buttonName;
    /** While false the server text does not replace buttonName. */
    public boolean buttonEnabled = true;
    public String showEvent;
    public String clickEvent;
    public boolean visible;
}
