package com.melrevik.ui.dumpclean.scan;

/**
 * Progress of a junk scanner: the path being scanned, and state changes (5 ends the reports).
 */
public interface IScanResult {

    void scanning(String path);

    void scanState(int state);
}
