package com.melrevik.data.model;

/**
 * Management page config; nothing reads its fields yet.
 */
public class ManagementConfigData {
}
