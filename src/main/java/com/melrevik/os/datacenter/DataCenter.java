package com.melrevik.os.datacenter;

public class DataCenter {
}
