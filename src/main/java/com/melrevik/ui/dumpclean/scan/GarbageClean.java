package com.melrevik.ui.dumpclean.scan;

/**
 * A junk scanner: scan(true) only previews, scan(false) scans for cleaning.
 */
public interface GarbageClean {

    void setIScanResult(IScanResult scanResult);

    void scan(boolean preview);
}
