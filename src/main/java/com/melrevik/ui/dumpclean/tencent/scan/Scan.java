package com.melrevik.ui.dumpclean.tencent.scan;

/**
 * One WeChat/QQ scanner; scan runs it to the end on the calling thread.
 */
public interface Scan {

    void scan();
}
