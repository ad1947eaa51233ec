package com.app.cache;

import java.util.ArrayList;

/**
 * A cache of one app: the directories that make it up. installed is 0 for an app that is not
 * installed any more.
 */
public class AppCacheItem extends JunkItem {
    public String appName;
    public ArrayList<String> paths;
    public int showType;
    public int installed;
    public int type;
}
