package com.app.cache;

import com.melrevik.ui.dumpclean.tencent.model.ListItem;

import java.util.List;

/**
 * A cache made of single files (QQ, WeChat), cleaned file by file.
 */
public class CacheFileItem extends AppCacheItem {
    public List<ListItem> files;
}
