package com.melrevik.ui.dumpclean;

/**
 * Kind of an entry put on the ignore list (DumpCleanConfig stores the ordinal as file_type; keep
 * the order).
 */
public enum ITEMTYPE {
    CACHE,
    APKFILE,
    REMAIN
}
