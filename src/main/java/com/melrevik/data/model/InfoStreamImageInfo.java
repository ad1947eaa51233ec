package com.melrevik.data.model;

public class InfoStreamImageInfo {
    public String src;
    public int imgwidth;
    public int imgheight;
}
