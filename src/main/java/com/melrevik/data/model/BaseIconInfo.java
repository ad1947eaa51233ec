/*
 * Icon entry with normal and stop images, a name, a category and a typeId/typeVal jump pair.
 * Several int constants share values with NotificationIconInfo's TYPE_ codes: LIST 11, CATE 12,
 * TOPICID 18, CATETAG 19 and TAGLIST 20.
 */
package com.melrevik.data.model;

public class BaseIconInfo {

    public static final int LIST = 11;
    public static final int CATE = 12;
    public static final int TOPIC = 13;
    public static final int READER = 14;
    /*更多礼包(0:无效,1:列表)*/
    public static final int GIFT = 15;
    public static final int SINGLE = 16;
    public static final int NEWGAME = 17;
    public static final int TOPICID = 18;
    public static final int CATETAG = 19;
    public static final int TAGLIST = 20;
    public static final int TASKCENTER = 21;
    public static final int RECOMMEDGAMETOPIC = 22;

    public String src;
    public String stopImg;
    public String imgName;
    public String cate;
    // 统计需求跳转信息
    public int typeId;
    public String typeVal;
}
