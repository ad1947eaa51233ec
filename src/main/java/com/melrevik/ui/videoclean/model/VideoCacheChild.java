package com.melrevik.ui.videoclean.model;

/**
 * One row of up to three video previews; the later slots may be null.
 */
public class VideoCacheChild {
    public VideoCache videoCache1;
    public VideoCache videoCache2;
    public VideoCache videoCache3;
}
