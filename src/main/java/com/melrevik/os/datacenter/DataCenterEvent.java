package com.melrevik.os.datacenter;

public class DataCenterEvent {
}
