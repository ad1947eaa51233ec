package com.melrevik.os.download.model;

/**
 * Answer to a reported download hijack: the url to download the package from instead.
 */
public class HijackModel {
    public String url;
}
