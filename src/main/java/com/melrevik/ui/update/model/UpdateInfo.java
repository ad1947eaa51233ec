package com.melrevik.ui.update.model;

/**
 * The last self-update offered, saved as JSON: its download URL, version code and channel.
 */
public class UpdateInfo {
    public String downurl;
    public int version;
    public String channel;
}
