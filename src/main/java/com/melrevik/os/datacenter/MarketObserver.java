package com.melrevik.os.datacenter;

public interface MarketObserver {
    void update(DataCenterEvent event, Object data);
}
