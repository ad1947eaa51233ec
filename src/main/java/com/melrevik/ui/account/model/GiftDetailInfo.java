package com.melrevik.ui.account.model;

/**
 * Plain data holder for a gift's detail screen, combining gift code and content with download data
 * such as version, minimum SDK, size, URL and certificate hash.
 */
public class GiftDetailInfo {

    /**
     * An int here, to match the int status field, while GameGift keeps its status values as
     * strings.
     */
    public static final int STATUS_EMPTY = 2;

    public String packageName;
    public String name;
    public String icon;
    public  String  userGiftCode;
    public String certMd5;
    public  String content;
    public String endDate;
    public int versionCode;
    public int minSDK;
    public String version;
    public String fileLength;
    public String tip;
    public String url;
    public String title;
    public int status;
}
