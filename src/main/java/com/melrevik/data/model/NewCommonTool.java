package com.melrevik.data.model;

/**
 * Server texts for a tool entry; name is the tool's key.
 */
public class NewCommonTool {
    public String name;
    public String title;
    public String desc;
    public String icon;
    public String buttonName;
}
