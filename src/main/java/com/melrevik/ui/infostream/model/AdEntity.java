package com.melrevik.ui.infostream.model;

import java.io.Serializable;
import java.util.List;

/**
 * An ad of the news list as the app server sends it.
 */
public class AdEntity implements Serializable {
    public int id;
    public int adType;
    public int adSource;
    public int adStyle;
    public String adTitle;
    public String adContent;
    public List<String> adImage;
    public String url;
}
