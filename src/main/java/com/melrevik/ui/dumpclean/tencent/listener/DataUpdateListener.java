package com.melrevik.ui.dumpclean.tencent.listener;

/**
 * Told by TencentDataManager when its data changes: during a scan or clean (update), when a scan
 * ends (updateEnd) and when a removal ends (removeEnd).
 */
public interface DataUpdateListener {

    void update(boolean isClean);

    void updateEnd();

    void removeEnd();
}
