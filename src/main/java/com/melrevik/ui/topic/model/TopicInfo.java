package com.melrevik.ui.topic.model;

import java.io.Serializable;

/**
 * A topic page: its web address, the app it promotes (softId) and how links and downloads on it
 * are handled.
 */
public class TopicInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public String title;
    public String third_url;
    public int softId;
    public String packageName;
    public int sourceFrom;
    /** 1 禁止页面内跳转 */
    public int disable_link;
    /** 允许唤起的应用包名, 逗号分隔 */
    public String deeplinkWhitePackages;
    public String url_source;
    public int useapp_activity_id;
    /** 1 下载的应用需洗包 */
    public int washPackage;

    public boolean isWashPackage() {
        return washPackage == 1;
    }
}
