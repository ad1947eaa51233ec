package com.melrevik.data.model;

public class NotificationResponseData {
    public NotificationIconInfo icon;
    /** 服务器时间, 秒 */
    public long time;
}
