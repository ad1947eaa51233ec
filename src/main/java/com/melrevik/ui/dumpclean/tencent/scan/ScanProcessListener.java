package com.melrevik.ui.dumpclean.tencent.scan;

/**
 * Progress of a WeChat/QQ scanner: update while items are found, updateEnd with the scan type
 * when one scanner is done.
 */
public interface ScanProcessListener {

    void update();

    void updateEnd(int scanType);
}
