package com.app.cache;

import java.util.List;

/**
 * The caches of one app (or the system cache), shown as a row that expands into its children.
 */
public class CacheGroupItem extends JunkItem {
    public List<JunkItem> children;
    public boolean expanded;
}
