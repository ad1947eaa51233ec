package com.melrevik.os.download;

/**
 * The header row of the update list.
 */
public class UpdateHeaderItem {
}
