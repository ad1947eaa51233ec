/*
 * Plain data holder for an app's name, package and path, with optional sub-items keyed by integer.
 */
package com.melrevik.os;

import android.support.v4.util.ArrayMap;

public class AppInfoHolder {
    public String name;
    public String packageName;
    public String packagePath;
    public boolean hasExtras = false;
    public ArrayMap<Integer, SubItem> itemsByKey;

    public static class SubItem {
        public String key;
        public String value;
        public String description = "";
    }
}
