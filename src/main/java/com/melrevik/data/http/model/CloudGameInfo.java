package com.melrevik.data.http.model;

import java.util.List;

public class CloudGameInfo {
    public String name;
    /** 图标地址, 取第一个 */
    public List<String> icon;
    public String url;
}
