package com.melrevik.ui.infostream.model;

import java.io.Serializable;

/**
 * A picture of a news item.
 */
public class ImageModel implements Serializable {
    public String url;
    public int width;
    public int height;
}
