package com.melrevik.ui.infostream.model;

import java.io.Serializable;

/**
 * A picture of a Kuyu ad.
 */
public class KuyuAdImgEntity implements Serializable {
    public String src;
    public int width;
    public int height;
}
