package com.melrevik.data.repository.management;

public class ManagementItem {
}
