package com.melrevik.os.download;

/**
 * The closing row of the update list.
 */
public class UpdateBottomItem {
}
